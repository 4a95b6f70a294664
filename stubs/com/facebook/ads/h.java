// Stand-in for the Facebook Audience Network's interstitial listener, in the shrunk form the code
// overrides. The stand-in ads never fill, so nothing calls it.
package com.facebook.ads;

public interface h extends d {
    void d(Ad ad);

    void e(Ad ad);
}
