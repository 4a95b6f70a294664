// Stand-in for the Facebook Audience Network's ad type (an ad service is not rebuilt).
package com.facebook.ads;

public interface Ad {
}
