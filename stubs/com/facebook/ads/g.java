// Stand-in for the Facebook Audience Network's interstitial (an ad service is not rebuilt). It
// never fills: a() loads nothing and calls no listener, b() answers false, c() does nothing.
package com.facebook.ads;

import android.content.Context;

public class g implements Ad {
    public g(Context context, String placementId) {
    }

    public void a(h listener) {
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
