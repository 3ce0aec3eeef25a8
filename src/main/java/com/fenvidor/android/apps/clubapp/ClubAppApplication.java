/*
 * Keeps the running Application in a static field so code without a Context can reach it, and
 * tells callers whether a network is connected before they send a request.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ClubAppApplication extends Application {
    private static ClubAppApplication instance;

    public static ClubAppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, and that counts as
        // offline.
        return info != null && info.isConnected();
    }
}
