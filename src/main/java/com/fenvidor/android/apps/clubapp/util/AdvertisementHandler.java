package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;

/**
 * Stand-in for the club's ad service, which is not rebuilt here: it shows no advertisement.
 */
public class AdvertisementHandler {
    public AdvertisementHandler(Activity activity) {
    }

    public void shuffleAdvertisement() {
    }

    public void fullPageAdvertisement(String page) {
    }
}
