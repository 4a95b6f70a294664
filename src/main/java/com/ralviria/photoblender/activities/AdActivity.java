/*
 * Holds ad helpers on an Activity base: a native ad from com.facebook.ads drawn into an inflated
 * layout, two Google Mobile Ads interstitials, one com.facebook.ads interstitial, and banners
 * placed into fixed containers. initAdIds builds the three interstitial objects and their
 * listeners, and the request, load and show methods then act on those fields. Some listener
 * callbacks call the request or load method again, so the same object gets a fresh request after
 * that callback. googleInterstitial is static, so every instance shares one object and the last
 * initGoogleInterstitial call replaces it.
 */
package com.ralviria.photoblender.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.g;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralviria.photoblender.R;

import java.util.ArrayList;
import java.util.List;

public class AdActivity extends Activity {

    private InterstitialAd fullScreenInterstitial;
    /**
     * Created by initFbInterstitial; loadFbInterstitialAd uses it without a null check, while
     * showFbInterstitial checks first.
     */
    private g fbInterstitial;
    /**
     * Set true in callback d and false in callback e of the listener built in initFbInterstitial;
     * read only through getFbAdShown.
     */
    private boolean fbAdShown;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;
    /**
     * Static, so it outlives this activity and is shared by all instances; requestGoogleAd throws
     * NullPointerException until initGoogleInterstitial has run once.
     */
    public static InterstitialAd googleInterstitial;

    //Native Ad for FB
    public void loadNativeAd(final Context context, final LinearLayout parent) {
        // Each call makes a new NativeAd and overwrites the field, so the callback below reads
        // whichever object was assigned last.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.a(new com.facebook.ads.d() {

            @Override
            public void a(Ad ad) {

                LayoutInflater inflater = LayoutInflater.from(context);
                // attachToRoot is false, so parent only supplies layout params and the addView
                // below does the attaching; each time this callback runs, one more unit is added
                // to parent.
                nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.ad_unit, parent, false);
                parent.addView(nativeAdContainer);

                ImageView nativeAdIcon = (ImageView) nativeAdContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdContainer.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdContainer.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdContainer.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdContainer.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.f());
                nativeAdSocialContext.setText(nativeAd.i());
                nativeAdBody.setText(nativeAd.g());
                nativeAdCallToAction.setText(nativeAd.h());

                NativeAd.a(nativeAd.d(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                // Looked up in the activity's view tree, not in nativeAdContainer; if no view has
                // this id, addView below throws NullPointerException.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button go in this list; the icon, media,
                // body and social text are left out.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.a(parent, clickableViews);
            }

            @Override
            public void a(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

        });
        nativeAd.b();
    }

    public void setFbAdShown(boolean shown) {
        fbAdShown = shown;
    }

    public boolean getFbAdShown() {
        return fbAdShown;
    }


    public void initGoogleInterstitial() {
        googleInterstitial = new InterstitialAd(this);
        googleInterstitial.a(getString(R.string.trigger_inter_google));
        googleInterstitial.a(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            // Calls requestGoogleAd from callback c, so the shared static googleInterstitial gets
            // a new request each time c fires.
            @Override
            public void c() {
                requestGoogleAd();

            }
        });
    }

    public void requestGoogleAd() {
        googleInterstitial.a(new AdRequest.Builder().a());

    }

    /**
     * Does nothing before init or while isLoaded() returns false. SplashActivity.adClickState rises
     * only when b() is actually called.
     */
    public void showGoogleInterstitial() {
        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
            googleInterstitial.b();
            // Counts shows in a static field of SplashActivity; nothing in this class lowers it.
            SplashActivity.adClickState = SplashActivity.adClickState + 1;


        }
    }

    public void initFullScreenInterstitial() {
        fullScreenInterstitial = new InterstitialAd(this);
        fullScreenInterstitial.a(getString(R.string.interstitial_full_screen));

        fullScreenInterstitial.a(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {
                // Callback c starts another request on the same fullScreenInterstitial.
                requestFullScreenAd();

            }
        });
    }


    /**
     * initFullScreenInterstitial must run first, or fullScreenInterstitial is null and this
     * throws.
     */
    public void requestFullScreenAd() {
        fullScreenInterstitial.a(new AdRequest.Builder().a());

    }

    public void showFullScreenAd() {
        if (fullScreenInterstitial != null && fullScreenInterstitial.isLoaded()) {
            fullScreenInterstitial.b();
        }
    }

    public void initFbInterstitial() {
        fbInterstitial = new g(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitial.a(new com.facebook.ads.h() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void a(Ad ad, AdError adError) {
            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {
            }

            @Override
            public void d(Ad ad) {
                setFbAdShown(true);

            }

            @Override
            public void e(Ad ad) {
                // Clearing the flag first means the check below passes, so loadFbInterstitialAd
                // runs every time e fires.
                setFbAdShown(false);
                if (!getFbAdShown()) {
                    loadFbInterstitialAd();
                }
            }
        });
    }

    public void loadFbInterstitialAd() {
        // Needs initFbInterstitial first; otherwise fbInterstitial is null and this throws
        // NullPointerException.
        fbInterstitial.a();
    }

    public void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.b()) {
            fbInterstitial.c();

        }
    }

    /**
     * Sets up the three interstitials with their ad ids; each load below needs this first.
     */
    public void initAdIds() {
        initGoogleInterstitial();
        initFullScreenInterstitial();
        initFbInterstitial();
    }

    public void loadInterstitialAd() {
        requestGoogleAd();
    }

    public void loadSecondaryInterstitialAd() {
        // Runs both requests in order, so initFullScreenInterstitial and initFbInterstitial must
        // both have run; if the first throws, the second is never reached.
        requestFullScreenAd();
        loadFbInterstitialAd();
    }

    /**
     * Shows the full-screen interstitial if it is loaded, otherwise the FB one if that is.
     */
    public void showActionInterstitial() {
        if (fullScreenInterstitial != null && fullScreenInterstitial.isLoaded()) {
            showFullScreenAd();
        } else {
            showFbInterstitial();
        }
    }

    public void loadBannerAd() {
        // The id must resolve in the current content view; a null container makes loadBannerInto
        // throw at removeAllViews.
        loadBannerInto((ViewGroup) findViewById(R.id.llAdContainer));
    }

    public void loadSecondaryBannerAd() {
        loadBannerInto((ViewGroup) findViewById(R.id.ll_banner));
    }

    /**
     * Replaces what the container holds with a new banner and requests an ad for it.
     */
    private void loadBannerInto(ViewGroup container) {
        AdView banner = new AdView(this);
        // Clearing first keeps repeated calls from stacking banners in the same container.
        container.removeAllViews();
        container.addView(banner);
        banner.a(new AdRequest.Builder().a());
    }

    /**
     * Starts a native ad load ahead of loadNativeAd.
     */
    public void preloadNativeAd() {
        // This NativeAd is not kept, and loadNativeAd builds its own instance, so the two share
        // only the id from R.string.native_fb.
        new NativeAd(this, getResources().getString(R.string.native_fb)).b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



}
