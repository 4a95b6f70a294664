// Stand-in for the Facebook Audience Network's native ad (an ad service is not rebuilt). It never
// fills: b() loads nothing and calls no listener, and its texts and image are empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void a(d listener) {
    }

    public void b() {
    }

    public Image d() {
        return null;
    }

    public String f() {
        return "";
    }

    public String g() {
        return "";
    }

    public String h() {
        return "";
    }

    public String i() {
        return "";
    }

    public static void a(Image image, ImageView view) {
    }

    public void a(View view, List<View> clickableViews) {
    }
}
