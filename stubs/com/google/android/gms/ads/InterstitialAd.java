// Stand-in for the Google ads SDK's interstitial (an ad service is not rebuilt). It never fills:
// a load shows nothing and calls no listener, isLoaded() answers false, b() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
    }

    public void a(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void b() {
    }
}
