package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the event's YouTube video, whose id comes in the "eventVideoId" extra, on its embed page.
 */
public class EventVideo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("eventVideoId"));
    }
}
