/*
 * Fetches promoted-app JSON from baseUrl plus a path through the shared Volley queue and parses
 * its "data" array into AppInfo objects. The splash and exit requests share one handler and differ
 * only in the store key, the link updates carried by splash replies, and the callback that runs.
 * Callers must be activities that also implement ParserCallback, which the generic bounds enforce.
 */
package com.ralviria.photoblender.parser;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralviria.photoblender.Utility.AppConfig;
import com.ralviria.photoblender.gcm_notification.ConfigStore;
import com.ralviria.photoblender.parser.model.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app's server for the promoted apps of the home and exit screens. A reply is kept in
 * ConfigStore for offline use and its app list handed to the screen; an error leaves all as it
 * was.
 */
public class ApplicationParser {

    public interface ParserCallback {
        void onSplashLoaded(ArrayList<AppInfo> apps);

        void onExitLoaded(ArrayList<AppInfo> apps);
    }

    public <A extends Activity & ParserCallback> void requestSplash(A activity, String path) {
        request(activity, path, true);
    }

    public <A extends Activity & ParserCallback> void requestExit(A activity, String path) {
        request(activity, path, false);
    }

    private <A extends Activity & ParserCallback> void request(final A activity, String path, final boolean splash) {
        StringRequest request = new StringRequest(Request.Method.GET, AppConfig.baseUrl + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Parsing comes before storing, so a reply without a valid data array is
                    // neither kept nor delivered; when it is valid, the whole raw text is stored.
                    ArrayList<AppInfo> apps = parseApps(json.getJSONArray("data"));
                    ConfigStore.getInstance(activity).putString(splash ? "splash1_json" : "exit_json", response);
                    if (splash) {
                        // optString gives an empty string for a missing key, so an absent or empty
                        // link keeps the value from an earlier reply.
                        if (!TextUtils.isEmpty(json.optString("ac_link"))) {
                            AppConfig.AC_LINK = json.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(json.optString("privacy_link"))) {
                            AppConfig.PRIVACY_LINK = json.optString("privacy_link");
                        }
                        activity.onSplashLoaded(apps);
                    } else {
                        activity.onExitLoaded(apps);
                    }
                } catch (JSONException e) {
                    Log.e("ApplicationParser", "Bad reply: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged and no callback runs, so the screen keeps whatever apps
                // it already had.
                Log.e("ApplicationParser", "Volley error: " + error.getMessage());
            }
        });
        AppConfig.requestQueue(activity).add(request);
    }

    /**
     * Reads app_name, app_icon (under AppConfig.imageBaseUrl) and app_link of each entry.
     */
    public ArrayList<AppInfo> parseApps(JSONArray array) throws JSONException {
        ArrayList<AppInfo> apps = new ArrayList<>();
        // An entry lacking any of the three keys throws and drops the whole reply, not just that
        // entry.
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            // The icon name is appended to imageBaseUrl, so an app_icon of a.png becomes
            // imageBaseUrl followed by a.png.
            apps.add(new AppInfo(app.getString("app_name"),
                    AppConfig.imageBaseUrl + app.getString("app_icon"), app.getString("app_link")));
        }
        return apps;
    }
}
