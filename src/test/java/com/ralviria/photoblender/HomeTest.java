/*
 * Checks the home screen, the exit screen and push registration under Robolectric, with server
 * replies supplied through replies and keyed by request path. SPLASH_JSON and EXIT_JSON are built
 * from the app and adSlot helpers. startHomeWithApps waits for the list to fill, because the rows
 * appear in the background. The tests cover showing the app list and storing it in ConfigStore,
 * falling back to the stored copy offline, ignoring a broken reply, the More, privacy, rate and
 * share actions, house ads, the exit flow and the device token. Static AppConfig and
 * SplashActivity fields carry state that the assertions read directly.
 */
package com.ralviria.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralviria.photoblender.Utility.AppConfig;
import com.ralviria.photoblender.activities.ExitActivityNew;
import com.ralviria.photoblender.activities.SplashActivity;
import com.ralviria.photoblender.activities.WebActivity;
import com.ralviria.photoblender.gcm_notification.ConfigStore;
import com.ralviria.photoblender.gcm_notification.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {
    /**
     * Request paths whose replies fill the home app list and the exit screen's list.
     */
    static final String SPLASH = "/app_link/photovideo_splash1";
    static final String EXIT = "/app_link/photovideo_exit1";
    /**
     * ac_link is what More opens and privacy_link is what the privacy page loads. The tests
     * compare the stored copy with this exact string.
     */
    static final String SPLASH_JSON = "{\"ac_link\":\"market://search?q=blend\",\"privacy_link\":\"http://127.0.0.1/privacy\","
            + "\"data\":[" + app("Collage", "market://details?id=a.collage") + "," + app("Frames", "market://details?id=a.frames") + "]}";
    static final String EXIT_JSON = "{\"data\":[" + app("Sketch", "market://details?id=a.sketch") + ","
            + app("Mirror", "market://details?id=a.mirror") + "," + app("Crop", "market://details?id=a.crop") + "]}";

    static String app(String name, String link) {
        return "{\"app_name\":\"" + name + "\",\"app_icon\":\"" + name + ".png\",\"app_link\":\"" + link + "\"}";
    }

    /**
     * Builds a comma-led pair of fields to splice into one ad object. For example, adSlot("2", "",
     * "none.png") gives ,"ads_link2":"","banner2":"none.png", and an n of "" names the unnumbered
     * first slot.
     */
    static String adSlot(String n, String link, String banner) {
        return ",\"ads_link" + n + "\":\"" + link + "\",\"banner" + n + "\":\"" + banner + "\"";
    }

    /**
     * Puts a ';' after each child row's txtname text, so two rows give "Collage;Frames;" and no
     * rows give an empty string. Only rows that are currently children count.
     */
    private static String names(ViewGroup list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txtname)).getText()).append(';');
        }
        return names.toString();
    }

    private SplashActivity startHomeWithApps() throws InterruptedException {
        // The reply is queued before the screen starts, so the screen's first request gets it.
        replies.put(SPLASH, SPLASH_JSON);
        SplashActivity home = startHome();
        ViewGroup list = home.findViewById(R.id.rvApplist);
        // The list fills in the background, so this waits for both rows instead of checking at
        // once.
        waitFor(() -> list.getChildCount() == 2);
        return home;
    }

    @Test
    public void homeShowsServerAppsKeepsThemAndOpensTheirLinks() throws Exception {
        SplashActivity home = startHomeWithApps();
        ViewGroup list = home.findViewById(R.id.rvApplist);
        assertEquals("Collage;Frames;", names(list));
        // The raw reply is kept under splash1_json, and the offline tests read the rows back from
        // it.
        assertEquals(SPLASH_JSON, ConfigStore.getInstance(home).getString("splash1_json"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_More).getVisibility());
        // The ad stand-ins put their banner in place and never fill.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.llAdContainer)).getChildCount());

        // Tapping the second row's logo must start the Frames store link.
        list.getChildAt(1).findViewById(R.id.imglogo).performClick();
        assertEquals(Uri.parse("market://details?id=a.frames"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void offlineHomeShowsKeptAppsAndHidesMore() throws Exception {
        startHomeWithApps();
        // Clearing the in-memory list means the rows shown offline can only come from the stored
        // splash1_json copy.
        AppConfig.splashApps.clear();
        goOffline();
        SplashActivity home = startHome();
        assertEquals("Collage;Frames;", names(home.findViewById(R.id.rvApplist)));
        // Offline, More and the privacy entry are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_More).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_privacy).getVisibility());
    }

    @Test
    public void badReplyKeepsWhatIsShownAndKept() throws Exception {
        SplashActivity home = startHomeWithApps();
        // A reply cut off mid-JSON. The connectivity broadcast makes home fetch again, and
        // waitServed waits until SPLASH has been served twice.
        replies.put(SPLASH, "{\"ac_link\":\"market://other\",\"data\":");
        sendConnectivityChange();
        waitServed(SPLASH, 2);
        assertEquals("Collage;Frames;", names(home.findViewById(R.id.rvApplist)));
        assertEquals(SPLASH_JSON, ConfigStore.getInstance(home).getString("splash1_json"));
        // Neither the rows, nor the stored copy, nor AC_LINK take anything from the broken reply,
        // not even its readable ac_link.
        assertEquals("market://search?q=blend", AppConfig.AC_LINK);
    }

    @Test
    public void moreOpensTheStoreLinkOnlyOnline() throws Exception {
        SplashActivity home = startHomeWithApps();
        home.findViewById(R.id.ll_More).performClick();
        // More opens ac_link both from its button and from the popup menu's more item.
        assertEquals(Uri.parse("market://search?q=blend"), shadowOf(home).getNextStartedActivity().getData());

        home.findViewById(R.id.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.more, 0);
        assertEquals(Uri.parse("market://search?q=blend"), shadowOf(home).getNextStartedActivity().getData());

        goOffline();
        home.findViewById(R.id.ll_More).performClick();
        // Offline, the same button only shows a toast and starts nothing.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyShowsTheServersPageOnlyOnline() throws Exception {
        SplashActivity home = startHomeWithApps();
        home.findViewById(R.id.txtPrivacyPolicy).performClick();
        WebActivity web = started(home, WebActivity.class);
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        // The page loaded is the privacy_link from the reply.
        assertEquals("http://127.0.0.1/privacy", shadowOf(page).getLastLoadedUrl());
        // With activity checks on, Robolectric throws when a started intent matches no activity.
        // The client must still return true for a tel: link with no dialer present, so the
        // exception must not escape it.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5550100"));

        goOffline();
        home.findViewById(R.id.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuRatesAndSharesTheApp() throws Exception {
        SplashActivity home = startHome();
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate opens the store page of the app's own package.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());

        // Share is given storage read permission first, and it must send a file that exists and is
        // not empty.
        shadowOf(home).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        popup.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new java.io.File(image.getPath()).length() > 0);
    }

    @Test
    public void houseAdsSkipBadSlotsShowTheBannerAndRotate() throws Exception {
        // Of the six slots, only the first and the a.four one are usable. The app's own link, an
        // empty link, an empty banner and the all-empty slot are dropped, which leaves two
        // adItems.
        replies.put("/ads/" + AppConfig.adsId, "{\"status\":\"true\",\"data\":[{\"ads_name\":\"x.png\""
                + adSlot("", "market://details?id=a.one", "one.png")
                + adSlot("1", "market://details?id=com.ralviria.photoblender", "own.png")
                + adSlot("2", "", "none.png") + adSlot("3", "market://details?id=a.three", "")
                + adSlot("4", "market://details?id=a.four", "four.png") + adSlot("5", "", "") + "}]}");
        SplashActivity home = startHome();
        ImageView adButton = home.findViewById(R.id.ivAd);
        // The ad button becomes visible once the ads reply is handled, and it must carry an
        // animation.
        waitFor(() -> adButton.getVisibility() == View.VISIBLE);
        assertNotNull(adButton.getAnimation());
        assertEquals(2, AppConfig.adItems.size());
        // Banner titles are the banner name prefixed with AppConfig.imageBaseUrl.
        assertEquals(AppConfig.imageBaseUrl + "four.png", AppConfig.adItems.get(1).getTitle());

        adButton.performClick();
        // A click first shows a waiting dialog, which a second dialog holding the ad then follows.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() != wait);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.set_banner).performClick();
        // Runs the main-thread tasks that the banner click posted, before checking the started
        // link and the index.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=a.one"), shadowOf(home).getNextStartedActivity().getData());
        // Showing item 0 moved adIndex on to 1.
        assertEquals(1, SplashActivity.adIndex);

        // With adClickState at 1, dismissing the next ad moves adIndex from 1 back to 0, the start
        // of the two-item list.
        SplashActivity.adClickState = 1;
        adButton.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SplashActivity.adIndex);
    }

    @Test
    public void backOpensExitScreenWhoseYesClosesHomeAndNoReturns() throws Exception {
        replies.put(EXIT, EXIT_JSON);
        SplashActivity home = startHome();
        // The exit list loads in the background during home start-up, so this waits until all
        // three apps are in.
        waitFor(() -> AppConfig.exitApps.size() == 3);

        home.onBackPressed();
        // Back starts the exit screen for a result, with request code 2.
        assertEquals(2, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ExitActivityNew exit = started(home, ExitActivityNew.class);
        ViewGroup list = exit.findViewById(R.id.rvApplist);
        assertEquals("Sketch;Mirror;Crop;", names(list));

        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());

        // The first exit screen is already finishing, so Yes is pressed on a freshly built one.
        exit = Robolectric.buildActivity(ExitActivityNew.class).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // The exit screen's result is handed back to home by hand; RESULT_OK must finish home.
        shadowOf(home).receiveResult(new Intent(home, ExitActivityNew.class), Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineExitScreenShowsTheKeptAppsOrNone() throws Exception {
        goOffline();
        ExitActivityNew exit = Robolectric.buildActivity(ExitActivityNew.class).setup().get();
        // With no stored exit_json and no network, the exit list is hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.rvApplist).getVisibility());

        // Once a copy is stored, a new exit screen shows its three apps offline.
        ConfigStore.getInstance(app).putString("exit_json", EXIT_JSON);
        exit = Robolectric.buildActivity(ExitActivityNew.class).setup().get();
        assertEquals("Sketch;Mirror;Crop;", names(exit.findViewById(R.id.rvApplist)));
    }

    @Test
    public void pushRegistrationGivesHomeTheDeviceToken() throws Exception {
        SplashActivity home = startHome();
        // Home starts RegistrationIntentService at start-up, and the token stays null until the
        // service runs.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        assertNull(AppConfig.device_token);

        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        // The token arrives in the background. It must match the copy under device_token in the
        // default SharedPreferences and must not be empty.
        waitFor(() -> AppConfig.device_token != null);
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", null), AppConfig.device_token);
        assertFalse(AppConfig.device_token.isEmpty());
    }
}
