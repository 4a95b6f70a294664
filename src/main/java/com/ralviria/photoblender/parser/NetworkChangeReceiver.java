/*
 * Keeps the screen it was created for and, on every broadcast it receives, calls the refresh
 * method chosen by that screen's type.
 */
package com.ralviria.photoblender.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralviria.photoblender.activities.ExitActivityNew;
import com.ralviria.photoblender.activities.ImageSaveFinalActivity;
import com.ralviria.photoblender.activities.SplashActivity;

/**
 * On each connectivity change, refreshes the screen that registered it; each screen checks the
 * connection itself.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context screen;

    public NetworkChangeReceiver(Context screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The choice rests on runtime type alone: a screen of any other type is ignored, and the
        // intent's contents are never read.
        if (screen instanceof SplashActivity) {
            ((SplashActivity) screen).loadHomeContent();
        } else if (screen instanceof ExitActivityNew) {
            ((ExitActivityNew) screen).refreshApps();
        } else if (screen instanceof ImageSaveFinalActivity) {
            ((ImageSaveFinalActivity) screen).showRateIfOnline();
        }
    }
}
