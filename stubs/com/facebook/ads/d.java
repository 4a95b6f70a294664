// Stand-in for the Facebook Audience Network's ad listener, in the shrunk form the code overrides.
// The stand-in ads never fill, so nothing calls it.
package com.facebook.ads;

public interface d {
    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
