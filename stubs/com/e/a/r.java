// Stand-in for an image-loading library that the code calls in a shrunk form (com.e.a.r), which
// no served package has: r.a(context).a(drawableId).a(imageView) shows that drawable.
package com.e.a;

import android.content.Context;
import android.widget.ImageView;

public class r {
    public static r a(Context context) {
        return new r();
    }

    public Load a(int drawableId) {
        return new Load(drawableId);
    }

    public static class Load {
        private final int drawableId;

        Load(int drawableId) {
            this.drawableId = drawableId;
        }

        public void a(ImageView view) {
            view.setImageResource(drawableId);
        }
    }
}
