// Stand-in for the Google ads SDK's interstitial listener, in the shrunk form the code overrides
// (a, b, c). The stand-in ads never fill, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
