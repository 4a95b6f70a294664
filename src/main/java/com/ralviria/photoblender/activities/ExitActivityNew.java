/*
 * Exit-confirmation screen that shows a three-column grid of promoted apps above yes and no
 * buttons. onCreate wires the views, then refreshApps picks a source: when online it asks
 * ApplicationParser for the exit list and shows the static AppConfig.exitApps list if that already
 * holds entries; when offline it parses the "exit_json" string kept in ConfigStore. Results coming
 * back through the ParserCallback are stored in AppConfig.exitApps and rendered by showApps. A
 * NetworkChangeReceiver is registered in onResume and removed in onPause, so those two calls stay
 * paired. Back presses are ignored, so only the buttons close the screen.
 */
package com.ralviria.photoblender.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConfig;
import com.ralviria.photoblender.adapter.BackAppStoreAdapter;
import com.ralviria.photoblender.gcm_notification.ConfigStore;
import com.ralviria.photoblender.parser.ApplicationParser;
import com.ralviria.photoblender.parser.NetworkChangeReceiver;
import com.ralviria.photoblender.parser.model.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivityNew extends Activity implements ApplicationParser.ParserCallback {
    private BackAppStoreAdapter adapter;
    RecyclerView appList;
    ApplicationParser appParser;
    GridLayoutManager layoutManager;
    BroadcastReceiver networkReceiver;
    private TextView noButton;
    private ConfigStore settingsStore;
    private TextView yesButton;

    /**
     * Builds a new adapter each time, so every call replaces the whole list.
     */
    private void showApps(ArrayList<AppInfo> al) {
        // Made visible here because initViews hides the list; each caller in this class checks for
        // a non-empty list first, so the grid never appears empty.
        this.appList.setVisibility(View.VISIBLE);
        this.adapter = new BackAppStoreAdapter(this, al);
        this.appList.setAdapter(this.adapter);
        this.appList.setLayoutManager(this.layoutManager);
    }

    private void initViews() {
        this.noButton = (TextView) findViewById(R.id.btnNo);
        this.yesButton = (TextView) findViewById(R.id.btnYes);
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
        this.appList.setHasFixedSize(true);
        // The list stays hidden until a non-empty app list arrives.
        this.appList.setVisibility(View.GONE);
        // Three columns, so for example seven apps fill two full rows plus a third row holding one
        // icon.
        this.layoutManager = new GridLayoutManager(this, 3);
        this.layoutManager.b(GridLayoutManager.VERTICAL);
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // RESULT_OK is what tells a caller started with startActivityForResult that Yes
                // was pressed; the No button finishes without setting a result, leaving the
                // default RESULT_CANCELED.
                ExitActivityNew.this.setResult(RESULT_OK);
                ExitActivityNew.this.finish();
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            public void onClick(View v) {
                ExitActivityNew.this.finish();
            }
        });
    }

    private void requestExitApps() {
        // Passes this activity as the ParserCallback, so loaded results can arrive through
        // onExitLoaded.
        this.appParser.requestExit(this, "/app_link/photovideo_exit1");
    }

    /**
     * True only when the active network is up and the mobile or wifi network is connecting or
     * connected. Other types count as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        boolean isNetwork = false;
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before asking its state.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Example: a device connected only over ethernet passes the first check, but neither
            // mobile nor wifi qualifies, so this returns false.
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())) {
                isNetwork = true;
            }
        }
        return isNetwork;
    }

    private void loadCachedApps() {
        // Expected to hold a JSON object whose "data" field is the array of apps.
        String json = this.settingsStore.getString("exit_json");
        // A missing or empty string skips parsing and leaves the grid hidden.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                // An empty "data" array also leaves the grid hidden instead of showing an empty
                // list.
                if (array.length() != 0) {
                    showApps(this.appParser.parseApps(array));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshApps() {
        if (isNetworkAvailable()) {
            requestExitApps();
            // AppConfig.exitApps is static and filled by an earlier onExitLoaded, so a list from a
            // previous visit shows at once while the new request runs.
            if (AppConfig.exitApps.size() > 0) {
                showApps(AppConfig.exitApps);
            } else {
                requestExitApps();
            }
        } else {
            // Offline, the stored JSON is the only source for the grid.
            loadCachedApps();
        }
    }

    @Override
    public void onSplashLoaded(ArrayList<AppInfo> al) {
    }

    @Override
    public void onExitLoaded(ArrayList<AppInfo> al) {
        // Null or empty results neither overwrite the shared list nor change the screen.
        if (al != null && al.size() > 0) {
            // Kept in a static field so a later refreshApps can show it without waiting for the
            // network.
            AppConfig.exitApps = al;
            showApps(al);
        }
    }

    /**
     * The empty body replaces the default behaviour of finishing, so the back key does nothing
     * here.
     */
    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Both must exist before refreshApps runs, since it uses the parser and, when offline, the
        // store.
        this.appParser = new ApplicationParser();
        this.settingsStore = ConfigStore.getInstance(this);
        // Any exception from view setup or the first load is swallowed, leaving the layout shown
        // with the grid still hidden.
        try {
            initViews();
            refreshApps();
        } catch (Exception e) {
        }
    }

    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(this.networkReceiver);
    }

    protected void onResume() {
        super.onResume();
        // A fresh receiver is created on every resume, and the field keeps the one that onPause
        // has to remove.
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
