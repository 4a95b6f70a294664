/*
 * Runs the app's home screen. onCreate binds the views and starts a device-token registration
 * service, and onResume registers the token and connectivity receivers that onPause unregisters
 * again, so the two must stay paired. loadHomeContent requests the inherited ad units, then either
 * fetches the house-ad list and promoted-app lists from the server or, when offline, falls back to
 * splash JSON kept in ConfigStore. Fetched house ads go into the shared AppConfig.adItems list,
 * each banner is downloaded asynchronously by its index, and the static adIndex cycles through
 * that list each time the full-screen ad dialog closes. Clicks on the buttons, popup menu and ad
 * icon route to the image picker, the creations screen, external links or the ad dialog, and back
 * press opens an exit screen whose OK result finishes this activity.
 */
package com.ralviria.photoblender.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.b.a.g_2;
import com.crashlytics.android.Crashlytics;
import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConfig;
import com.ralviria.photoblender.adapter.AppStoreAdapter;
import com.ralviria.photoblender.gcm_notification.ConfigStore;
import com.ralviria.photoblender.gcm_notification.RegistrationIntentService;
import com.ralviria.photoblender.multiselect.ImagePickerActivity;
import com.ralviria.photoblender.multiselect.PickerConfig;
import com.ralviria.photoblender.parser.ApplicationParser;
import com.ralviria.photoblender.parser.NetworkChangeReceiver;
import com.ralviria.photoblender.parser.model.AppInfo;
import com.ralviria.photoblender.parser.model.ByteArrayRequest;
import com.ralviria.photoblender.parser.model.ItemInfo;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AdActivity implements View.OnClickListener, ApplicationParser.ParserCallback {
    /**
     * Static, so the picked images outlive this activity instance; openImagePicker hands the list
     * to the picker as the "image_uris" extra.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Set to true in loadHomeContent after both interstitial loads have been requested and before
     * the banner loads.
     */
    public static boolean initialized;
    /**
     * Position in AppConfig.adItems of the ad that showAdDialog shows next. The dismiss listener
     * advances it and wraps it back to 0, and every caller checks that the list is non-empty
     * before indexing with it.
     */
    public static int adIndex = 0;
    /**
     * While this is 0, tapping the ad icon shows the wait dialog, and its dismissal picks the ad.
     * Any other value shows the house-ad dialog directly. Nothing in this class changes it.
     */
    public static int adClickState = 0;
    public static int sessionCount = 0;
    private ImageView dialogBanner;
    private FrameLayout adContainer;
    private LinearLayout startLayout;
    private LinearLayout myCreationLayout;
    private LinearLayout moreLayout;
    private LinearLayout bannerContainer;
    private LinearLayout privacyContainer;
    LinearLayout nativeAdContainer;
    private ProgressDialog waitDialog;
    private ApplicationParser appParser;
    private RecyclerView appList;
    private AppStoreAdapter appAdapter;
    /**
     * Becomes true only when onSplashLoaded receives a non-empty list.
     */
    private boolean hasAppList = false;
    private ConfigStore configStore;
    private ImageView adImage;
    private ImageView menuButton;
    private static boolean adDialogShown = false;
    Animation blinkAnimation;
    private BroadcastReceiver tokenReceiver;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Static guard that keeps loadNativeAd to one call per process, even when the activity is
     * recreated.
     */
    private static boolean nativeAdShown;
    /**
     * Each loadAdBanner call overwrites this, so only the most recent banner request stays
     * referenced.
     */
    private ByteArrayRequest imageRequest;

    /**
     * Only creates the receiver. onResume registers it for "registrationComplete", so this must
     * run in onCreate before onResume, or registration would get a null receiver.
     */
    private void startTokenService() {
        tokenReceiver = new BroadcastReceiver() {
            @SuppressLint("LongLogTag")
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The token is copied into AppConfig only when the flag says it reached the
                // server. Otherwise AppConfig.device_token keeps its previous value.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    AppConfig.device_token = sharedPreferences.getString("device_token", null);
                    Log.d("TAG", "onReceive() called: device token received");

                }
            }
        };
        // Starts the registration service on every onCreate. The receiver above picks up its
        // completion broadcast once onResume has registered it.
        startService(new Intent(this, RegistrationIntentService.class));
    }
    /**
     * Returns true only if an active network is connected or connecting and, in addition, the
     * Wi-Fi or mobile network is. An active network of any other type, with both of those down,
     * gives false.
     */
    private boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = conMgr.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = conMgr.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);

            // Either transport being connected or still connecting is enough. Both NetworkInfo
            // lookups can return null, hence the null checks.
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else
                return false;
        } else
            return false;
    }
    /**
     * The activity is passed in and implements ParserCallback. The parsed list comes back through
     * onSplashLoaded.
     */
    private void requestSplashApps() {
        appParser.requestSplash(this, "/app_link/photovideo_splash1");
    }
    /**
     * The result arrives through onExitLoaded, which caches it in AppConfig.exitApps.
     */
    private void requestExitApps() {
        appParser.requestExit(this, "/app_link/photovideo_exit1");
    }

    /**
     * Offline fallback that rebuilds links and the app list from the JSON cached under
     * "splash1_json". An empty or missing value does nothing at all.
     */
    private void loadSplashJson() {
        String splashJson = configStore.getString("splash1_json");
        if (!TextUtils.isEmpty(splashJson)) {
            try {
                JSONObject jsonObject = new JSONObject(splashJson);
                // optString returns an empty string for a missing key, so the emptiness test is
                // what keeps the existing AC_LINK when the cached JSON has no link.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConfig.AC_LINK = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConfig.PRIVACY_LINK = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws when "data" is absent or not an array. The catch below then
                // skips the list, but any links already assigned above stay set.
                JSONArray array = jsonObject.getJSONArray("data");
                // An empty array leaves the RecyclerView as it was, so no empty adapter is
                // installed.
                if (array.length() != 0) {
                    ArrayList<AppInfo> itemList = appParser.parseApps(array);
                    showAppList(itemList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void setupRecyclerView() {

        appList.setHasFixedSize(true);
        // A horizontal grid with span 2 lays the apps out in two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        appList.setLayoutManager(manager);
        appList.setLayoutManager(manager);
        appList.setHasFixedSize(true);
    }

    /**
     * The config is stored statically on ImagePickerActivity before the launch, so the picker can
     * read it when it starts.
     */
    private void openImagePicker(PickerConfig config) {
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (selectedImageUris != null)
            intent.putParcelableArrayListExtra("image_uris", selectedImageUris);
        // Request code 100 is not handled in onActivityResult, which acts only on code 2. The
        // picker's result is therefore ignored here.
        startActivityForResult(intent, 100);
        // The inherited interstitial call comes right after the picker is launched.
        showActionInterstitial();
    }

    /**
     * Queues a request for each banner on the app's one queue. The index ties the asynchronous
     * response back to the ad slot that asked for it.
     */
    private void loadAdBanner(String appIcon, final int index) {
        // Every banner request goes to the queue that AppConfig hands out.
        RequestQueue mImageQueue = AppConfig.requestQueue(this);

        imageRequest = new ByteArrayRequest(Request.Method.GET, appIcon, new Response.Listener<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                if (response != null) {
                    try {

                        // decodeByteArray returns null for bytes that are not an image. In that
                        // case showAdDialog sees no bitmap and takes its other branch. If adItems
                        // no longer has this index, the exception is caught and logged below.
                        AppConfig.adItems.get(index).setBitmap(BitmapFactory.decodeByteArray(response, 0, response.length));

                    } catch (Exception e) {
                        Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE" + e.getMessage());
                        e.printStackTrace();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse may be null, and it prints as "null" in this message.
                Log.e("Tag", "Volley error: " + error.getMessage() + ", code: " + error.networkResponse);
            }
        }, null);

        mImageQueue.add(imageRequest);


    }

    /**
     * Builds a fresh adapter on every call, replacing whatever list was shown before.
     */
    private void showAppList(ArrayList<AppInfo> apps) {
        appList.setVisibility(View.VISIBLE);
        appAdapter = new AppStoreAdapter(this, apps);
        appList.setAdapter(appAdapter);
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. All click
     * listeners point at this activity's onClick.
     */
    private void findViews() {
        bannerContainer = (LinearLayout) findViewById(R.id.ll_banner);
        privacyContainer = (LinearLayout) findViewById(R.id.ll_privacy);
        adImage = (ImageView) findViewById(R.id.ivAd);
        adImage.setOnClickListener(this);
        // The blink animation is loaded here and started on the ad icon once fetchAds reports an
        // active status.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        menuButton = (ImageView) findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.llAdContainer);
        startLayout = (LinearLayout) findViewById(R.id.ll_Start);
        myCreationLayout = (LinearLayout) findViewById(R.id.ll_Mycreation);
        moreLayout = (LinearLayout) findViewById(R.id.ll_More);
        startLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        privacyText = (TextView) findViewById(R.id.txtPrivacyPolicy);
        privacyText.setOnClickListener(this);
        appList = (RecyclerView) findViewById(R.id.rvApplist);

    }

    private TextView privacyText;

    /**
     * Collects only the permissions among camera, read storage and write storage that are not yet
     * granted, and asks for all of them in one dialog with request code 4. It returns false
     * whenever it had to ask, because the answer arrives asynchronously. The picker opens only on
     * a later tap, once all three are granted.
     */
    private boolean hasStoragePermissions() {

        boolean hasPermission = true;
        int storagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int storageWritePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (storageWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            hasPermission = false;
        }
        return hasPermission;
    }


    private void shareApp() {

        // Writes the bundled banner drawable as a full-quality PNG to "image.png" in the external
        // cache, overwriting any earlier copy.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.banner);
        File file = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // A failed write becomes an unchecked exception, so the share intent is never sent
            // with a missing file.
            throw new RuntimeException(e);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The shared text is the store page for this package, and the image goes along as the
        // stream extra.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * AC_LINK may come from the splash JSON. When no activity can handle the link, a toast is
     * shown instead of crashing.
     */
    private void openAcLink() {
        Uri uri = Uri.parse(AppConfig.AC_LINK);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the current house ad full-screen. The window is sized to the display's full pixel
     * width and height, because the factor is 1.0.
     */
    private void showAdDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dialogHeight = (int) (dm.heightPixels * 1.0);
        int dialogWidth = (int) (dm.widthPixels * 1.0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.setCanceledOnTouchOutside(true);
        dialogBanner = (ImageView) dialog.findViewById(R.id.set_banner);
        // Uses the bitmap that loadAdBanner already downloaded. If none exists yet, the banner URL
        // kept in the item's title goes to g_2 together with the ImageView.
        if (AppConfig.adItems.get(adIndex).getBitmap() != null) {
            dialogBanner.setImageBitmap(AppConfig.adItems.get(adIndex).getBitmap());
        } else {
            g_2.b(getApplicationContext()).a(AppConfig.adItems.get(adIndex).getTitle()).a(dialogBanner);
        }
        dialogBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the ad's link before dismissing, and the dismissal then runs the rotation
                // below.
                openUrl(AppConfig.adItems.get(adIndex).getUrl());
                dialog.dismiss();
            }
        });


        // Rotate to the next ad for the next time the dialog is shown
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Worked example with three ads: adIndex goes 0 to 1 to 2, then back to 0. With a
                // single ad, index 0 already equals size - 1, so it stays at 0.
                if (adIndex == AppConfig.adItems.size() - 1) {
                    adIndex = 0;
                } else {
                    if (AppConfig.adItems.size() > 1) {
                        adIndex++;
                    }
                }
            }
        });
        // The listeners are attached either way, but the dialog only appears when the server
        // status is "true" and the item has a banner URL. matches with this literal behaves like
        // equals.
        if (AppConfig.adStatus.matches("true") && !AppConfig.adItems.get(adIndex).getTitle().matches("")) {
            dialog.show();
            Log.i("morgan", "setLayoutForAd: dialog show");
        }

    }

    /**
     * Fetches the house-ad list with a GET to baseUrl/ads/adsId. The list is parsed only while
     * AppConfig.adItems is empty, so it is built once per process. Later calls only refresh the
     * status and the visibility of the ad icon and the More button.
     */
    public void fetchAds(final Context context) {
        try {
            RequestQueue requestQueue = AppConfig.requestQueue(context);
            // volley request
            String url = AppConfig.baseUrl + "/ads/" + AppConfig.adsId;
            Log.e("url", " " + url);
            JSONObject requestBody = new JSONObject();

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, requestBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse", response.toString());
                        // getString throws when "status" is missing. The catch below then skips
                        // everything after it, including the visibility changes.
                        AppConfig.adStatus = response.getString("status");
                        if (AppConfig.adStatus != null && AppConfig.adStatus.equals("true")) {
                            if (AppConfig.adItems.size() <= 0) {
                                JSONArray jsonArrayData = response.getJSONArray("data");
                                AppConfig.adItems.clear();
                                // Each data element can produce up to six ads, from the pairs
                                // ads_link/banner through ads_link5/banner5. A pair is skipped
                                // when its link or banner is empty, or when the link contains this
                                // app's own package name. Example: an element with only the first
                                // and third pairs filled adds two items.
                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    // A missing key makes getString throw, which ends the loop.
                                    // Items added before that point stay in the list, but their
                                    // banners are never requested, because the download loop below
                                    // is skipped.
                                    if (!jsonArrayData.getJSONObject(i).getString("ads_link").equals("") && !jsonArrayData.getJSONObject(i).getString("banner").equals("") && !jsonArrayData.getJSONObject(i).getString("ads_link").contains(getPackageName())) {
                                        ItemInfo itemInfo = new ItemInfo();
                                        itemInfo.setUrl(jsonArrayData.getJSONObject(i).getString("ads_link"));
                                        itemInfo.setIconUrl(jsonArrayData.getJSONObject(i).getString("ads_name"));
                                        // The title holds the full banner image URL, imageBaseUrl
                                        // plus the banner path. showAdDialog and loadAdBanner read
                                        // it as that URL.
                                        itemInfo.setTitle(AppConfig.imageBaseUrl + jsonArrayData.getJSONObject(i).getString("banner"));
                                        AppConfig.adItems.add(itemInfo);
                                    }
                                    if (!jsonArrayData.getJSONObject(i).getString("ads_link1").equals("") && !jsonArrayData.getJSONObject(i).getString("banner1").equals("") && !jsonArrayData.getJSONObject(i).getString("ads_link1").contains(getPackageName())) {
                                        ItemInfo itemInfo1 = new ItemInfo();
                                        itemInfo1.setUrl(jsonArrayData.getJSONObject(i).getString("ads_link1"));
                                        itemInfo1.setTitle(AppConfig.imageBaseUrl + jsonArrayData.getJSONObject(i).getString("banner1"));
                                        AppConfig.adItems.add(itemInfo1);
                                    }
                                    if (!jsonArrayData.getJSONObject(i).getString("ads_link2").equals("") && !jsonArrayData.getJSONObject(i).getString("banner2").equals("") && !jsonArrayData.getJSONObject(i).getString("ads_link2").contains(getPackageName())) {
                                        ItemInfo itemInfo2 = new ItemInfo();
                                        itemInfo2.setUrl(jsonArrayData.getJSONObject(i).getString("ads_link2"));
                                        itemInfo2.setTitle(AppConfig.imageBaseUrl + jsonArrayData.getJSONObject(i).getString("banner2"));
                                        AppConfig.adItems.add(itemInfo2);
                                    }
                                    if (!jsonArrayData.getJSONObject(i).getString("ads_link3").equals("") && !jsonArrayData.getJSONObject(i).getString("banner3").equals("") && !jsonArrayData.getJSONObject(i).getString("ads_link3").contains(getPackageName())) {
                                        ItemInfo itemInfo3 = new ItemInfo();
                                        itemInfo3.setUrl(jsonArrayData.getJSONObject(i).getString("ads_link3"));
                                        itemInfo3.setTitle(AppConfig.imageBaseUrl + jsonArrayData.getJSONObject(i).getString("banner3"));
                                        AppConfig.adItems.add(itemInfo3);
                                    }
                                    if (!jsonArrayData.getJSONObject(i).getString("ads_link4").equals("") && !jsonArrayData.getJSONObject(i).getString("banner4").equals("") && !jsonArrayData.getJSONObject(i).getString("ads_link4").contains(getPackageName())) {
                                        ItemInfo itemInfo4 = new ItemInfo();
                                        itemInfo4.setUrl(jsonArrayData.getJSONObject(i).getString("ads_link4"));
                                        itemInfo4.setTitle(AppConfig.imageBaseUrl + jsonArrayData.getJSONObject(i).getString("banner4"));
                                        AppConfig.adItems.add(itemInfo4);
                                    }
                                    if (!jsonArrayData.getJSONObject(i).getString("ads_link5").equals("") && !jsonArrayData.getJSONObject(i).getString("banner5").equals("") && !jsonArrayData.getJSONObject(i).getString("ads_link5").contains(getPackageName())) {
                                        ItemInfo itemInfo5 = new ItemInfo();
                                        itemInfo5.setUrl(jsonArrayData.getJSONObject(i).getString("ads_link5"));
                                        itemInfo5.setTitle(AppConfig.imageBaseUrl + jsonArrayData.getJSONObject(i).getString("banner5"));
                                        AppConfig.adItems.add(itemInfo5);
                                    }
                                }
                                // Banners are requested only after the list is complete, so each
                                // index passed to loadAdBanner matches the item's final position.
                                if (AppConfig.adItems != null && AppConfig.adItems.size() > 0) {
                                    for (int i = 0; i < AppConfig.adItems.size(); i++) {
                                        loadAdBanner(AppConfig.adItems.get(i).getTitle(), i);
                                    }
                                }

                            }
                            if (AppConfig.adStatus != null && AppConfig.adStatus.equals("true")) {
                                adImage.startAnimation(blinkAnimation);
                                adImage.setVisibility(View.VISIBLE);
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                adImage.clearAnimation();
                                adImage.setVisibility(View.GONE);
                                moreLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A status other than "true" hides the ad icon and the More button.
                            adImage.clearAnimation();
                            adImage.setVisibility(View.GONE);
                            moreLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Failure Callback
                    Log.e("Error", "Error: " + error.getMessage());

                }
            });
            requestQueue.add(objectRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens any URL with ACTION_VIEW. The ad dialog uses it for the clicked ad's link.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only non-empty lists are cached in AppConfig.splashApps and displayed. Null or empty results
     * leave the current list on screen.
     */
    @Override
    public void onSplashLoaded(ArrayList<AppInfo> apps) {
        if (apps != null && apps.size() > 0) {
            hasAppList = true;
            AppConfig.splashApps = apps;
            showAppList(apps);
        }
    }


    /**
     * Non-empty lists are cached. loadHomeContent stops requesting the exit list once this cache
     * is filled.
     */
    @Override
    public void onExitLoaded(ArrayList<AppInfo> apps) {
        if (apps != null && apps.size() > 0) {
            AppConfig.exitApps = apps;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, the exit screen, acts on RESULT_OK, by finishing this activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    finish();
                    break;
            }
        }
    }

    /**
     * super is not called, so back never closes this screen directly. The exit screen's OK result
     * does it through onActivityResult.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ExitActivityNew.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAd:

                // A background thread waits 2 seconds and then dismisses the wait dialog. The
                // dismiss listener set in onResume then shows the Google interstitial if it is
                // loaded, or the house-ad dialog otherwise.
                if (adClickState == 0) {
                    waitDialog.setMessage("Please wait ...");
                    waitDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2000);

                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // The size check comes before get(adIndex), so an empty list never gets
                    // indexed.
                    if (AppConfig.adStatus != null && AppConfig.adStatus.matches("true") && AppConfig.adItems != null && AppConfig.adItems.size() > 0 && !AppConfig.adItems.get(adIndex).getTitle().matches("")) {
                        showAdDialog();

                    }
                }


                break;
            case R.id.menu:
                showPopup(v);

                break;

            case R.id.ll_Start:
                try {
                    // Runtime permission checks only exist from API 23. Older versions open the
                    // picker directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // A false result means the permission dialog has just been shown, so the
                        // toast appears alongside it and the picker is not opened.
                        if (hasStoragePermissions()) {
                            openImagePicker(new PickerConfig());
                        } else {
                            Toast.makeText(this, "you dont allow to permission of access galllery ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        openImagePicker(new PickerConfig());
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.ll_Mycreation:
                try {
                    Intent intent = new Intent(this, MyCreationActivity.class);
                    // Launched with request code 100, whose result onActivityResult ignores.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_More:
                // Needs both a connection and a non-null AC_LINK. Otherwise the no-connection
                // toast appears, even when only the link is missing.
                if (AppConfig.hasInternet(this) && AppConfig.AC_LINK != null) {
                    openAcLink();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtPrivacyPolicy:
                // Uses isOnline, while the More button and the popup menu use
                // AppConfig.hasInternet.
                if (isOnline() && AppConfig.PRIVACY_LINK != null) {
                    Intent privacyIntent = new Intent(this, WebActivity.class);
                    startActivity(privacyIntent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before anything else in creation, so later failures in this
        // method are covered.
        Fabric.with(this, new Crashlytics());
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        appParser = new ApplicationParser();
        configStore = ConfigStore.getInstance(this);


        // The native ad container is looked up outside the try block, unlike the views bound in
        // findViews.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // An exception here is swallowed. Views that were not bound stay null, and later handlers
        // that use them would then fail.
        try {
            findViews();
            setupRecyclerView();
        } catch (Exception e) {

        }
        startTokenService();
    }

    @Override
    protected void onPause() {
        // Undoes both registrations made in onResume. Calling unregisterReceiver for a receiver
        // that is not registered throws IllegalArgumentException, so the pair must stay matched.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);

        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so token broadcasts arrive only
        // while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("registrationComplete"));
        // A new connectivity receiver is created on each resume, because onPause unregistered the
        // old one.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE")); // broadcast receiver start

        // A new wait dialog is built on each resume. Its dismissal is what the ad-icon path in
        // onClick uses to show an ad.
        waitDialog = new ProgressDialog(this);
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Prefers the loaded Google interstitial. The house-ad dialog is the fallback,
                // under the same guard as in onClick.
                if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                    Log.e("SplashActivity", "onDismiss: true");
                    showGoogleInterstitial();

                } else {
                    if (AppConfig.adStatus != null && AppConfig.adStatus.matches("true") && AppConfig.adItems != null && AppConfig.adItems.size() > 0 && !AppConfig.adItems.get(adIndex).getTitle().matches("")) {
                        showAdDialog();
                    }

                }
            }
        });

    }



    /**
     * Inflates main_menu over the tapped view and sends each item to a rate, share, more-apps or
     * privacy action.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());

        try {
            Class.forName(popup.getClass().getName()).getDeclaredField("mPopup").setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Menu m = popup.getMenu();
        for (int i = 0; i < m.size(); i++) {
            SubMenu group = m.getItem(i).getSubMenu();
            if (group != null && group.size() > 0) {
                for (int j = 0; j < group.size(); j++) {
                    MenuItem term = group.getItem(j);
                }
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.rate:
                        rateApp();
                        break;
                    case R.id.share:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and later, sharing needs READ_EXTERNAL_STORAGE. Without
                            // it, only the permission request with code 1 is made and nothing is
                            // shared, so the user must choose Share again.
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                shareApp();
                            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }

                        } else {
                            shareApp();
                        }

                        break;
                    case R.id.more:
                        if (AppConfig.hasInternet(SplashActivity.this) && AppConfig.AC_LINK != null) {
                            openAcLink();
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.privacy_policy:
                        // The privacy page opens only with a connection and a non-null
                        // PRIVACY_LINK.
                        if (AppConfig.hasInternet(SplashActivity.this) && AppConfig.PRIVACY_LINK != null) {
                            Intent t = new Intent(SplashActivity.this, WebActivity.class);
                            startActivity(t);
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
                // Returns true for every item, including ids not handled above, so every click
                // counts as consumed.
                return true;
            }
        });

        popup.show();
    }


    public void rateApp() {

        // The market: scheme opens the store app directly, and a toast covers devices without a
        // handler.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sets up the inherited interstitial, banner and native ads, then adjusts the layout and data
     * to connectivity. It can run more than once. The static nativeAdShown flag and the adItems
     * check in fetchAds keep those loads to one per process.
     */
    public void loadHomeContent() {
        initAdIds();
        loadInterstitialAd();
        loadSecondaryInterstitialAd();

        initialized = true;
        loadBannerAd();
        loadSecondaryBannerAd();
        preloadNativeAd();

        // With a connection, the privacy row and the native ad replace the banner row, and the
        // house-ad list is fetched. Without one, the banner row shows and the ad icon, native ad
        // and More button are hidden.
        if(AppConfig.hasInternet(this))  {

            bannerContainer.setVisibility(View.GONE);
            privacyContainer.setVisibility(View.VISIBLE);
            if (!nativeAdShown) {
                loadNativeAd(SplashActivity.this, nativeAdContainer);
                nativeAdShown = true;
            }


            fetchAds(SplashActivity.this);
            nativeAdContainer.setVisibility(View.VISIBLE);
        }
        else{
            privacyContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            adImage.clearAnimation();
            adImage.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

        }


        // This second check uses isOnline, and it runs after the block above, so its More-button
        // visibility wins until the fetchAds response changes it again.
        if (isOnline()) {

            moreLayout.setVisibility(View.VISIBLE);
            requestSplashApps();
            // The exit list is requested only while none is cached, so it is fetched at most once
            // per successful load.
            if (AppConfig.exitApps.size()<=0){
                requestExitApps();
            }

            // A cached splash list is shown at once. Otherwise the request made above fills it in
            // later through onSplashLoaded.
            if (AppConfig.splashApps.size() > 0) {
                showAppList(AppConfig.splashApps);
            } else {
                requestSplashApps();
            }
        } else {
            moreLayout.setVisibility(View.GONE);
            // Offline, the app list and links are restored from the cached splash JSON instead.
            loadSplashJson();
        }
    }
}
