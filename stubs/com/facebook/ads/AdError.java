// Stand-in for the Facebook Audience Network's ad error (an ad service is not rebuilt).
package com.facebook.ads;

public class AdError {
}
