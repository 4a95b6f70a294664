// Stand-in for the Google ads SDK's banner view (an ad service is not rebuilt): an empty view that
// never fills, so a load shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void a(AdRequest request) {
    }
}
