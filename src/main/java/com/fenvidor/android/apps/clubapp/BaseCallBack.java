package com.fenvidor.android.apps.clubapp;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Receives a server reply on the main thread for the activity that asked for it.
 */
public abstract class BaseCallBack<T> {
    private final Activity activity;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public abstract void onDataReady(T data);

    public Activity getActivity() {
        return activity;
    }

    /** The alert for when the club server cannot be reached. */
    public void showAlertBox() {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("No Internet")
                .setContentText("Please check your internet connection")
                .show();
    }
}
