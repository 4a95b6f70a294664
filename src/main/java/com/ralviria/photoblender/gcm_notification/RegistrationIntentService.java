/*
 * Runs on the IntentService worker thread for each start: fetches the instance token, saves it
 * under "device_token" in the default preferences together with the flag, and sends a broadcast
 * that only receivers in this process see. apply updates the preferences in memory first, so a
 * receiver that reads them on the broadcast finds the token.
 */
package com.ralviria.photoblender.gcm_notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push token, stores it with the "sentTokenToServer" flag, then tells the
 * home screen through the "registrationComplete" local broadcast.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("device_token", token).putBoolean("sentTokenToServer", true).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
