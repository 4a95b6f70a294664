/*
 * Holds process-wide settings and state in static fields that any screen reads or writes: the
 * server address and the image folder built from it, links and app lists filled from server
 * replies, and one lazily made Volley queue. hasInternet looks up the current active network on
 * every call, so it reflects changes at once.
 */
package com.ralviria.photoblender.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralviria.photoblender.parser.model.AppInfo;
import com.ralviria.photoblender.parser.model.ItemInfo;

import java.util.ArrayList;

/**
 * Static settings and state shared by the screens. baseUrl points at the app's server, on this
 * machine; the server replies fill the links and lists.
 */
public class AppConfig {
    public static String baseUrl = "http://localhost:8089";
    /**
     * Built once when the class loads, so reassigning baseUrl later leaves this pointing at the
     * old host; both have to be set together.
     */
    public static String imageBaseUrl = baseUrl + "/images/";
    public static String adsId = "photoblender";

    public static String device_token;
    public static String AC_LINK;
    public static String PRIVACY_LINK;
    public static String adStatus;
    public static ArrayList<ItemInfo> adItems = new ArrayList<>();
    public static ArrayList<AppInfo> splashApps = new ArrayList<>();
    public static ArrayList<AppInfo> exitApps = new ArrayList<>();
    private static RequestQueue requestQueue;

    /**
     * The app's one request queue, made on first use, so its threads are started only once.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // The queue is made from the application context, so it does not keep whichever
            // activity asked first alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * True when the active network is connected, whatever its transport.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }
}
