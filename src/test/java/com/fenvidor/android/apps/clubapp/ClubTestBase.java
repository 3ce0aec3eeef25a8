/*
 * Test subclasses share this setup, plus helpers to switch the signed-in member, open an event's
 * detail screen with the server's JSON, fetch the newest alert and wait for replies. The server's
 * port comes from the app's own configured URL, so the app's requests land on it.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.JsonObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

import clubserver.ClubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Starts the club server stand-in and signs member 101 in, as the sign-in would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClubTestBase {
    ClubServer server;

    @Before
    public void startServer() throws Exception {
        // URI.getPort reads the port out of the configured URL, which keeps the server and the app
        // in step.
        server = new ClubServer(URI.create((String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.SERVER_URL)).getPort());
        signIn("101");
        // Gives the device a fixed ANDROID_ID for any code that reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Copies the server's member JSON into the three UserUtil keys as a MEMBER login. commit
     * writes synchronously, so the next activity built sees it.
     */
    void signIn(String id) {
        JsonObject member = server.member(id);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UserUtil.MEMBER, member.toString())
                .putString(UserUtil.MEMBER_TYPE, Constants.MemberType.MEMBER.name())
                .putString(UserUtil.CLUB_CODE, member.get("club_code").getAsString())
                .commit();
    }

    EventDetailActivity openEvent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra(EventDetailActivity.EVENT_INFO, server.event(id).toString());
        // The event arrives as the server's own JSON under EVENT_INFO, the same way the main
        // screen sends it.
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    /**
     * Casts Robolectric's most recently shown dialog. It returns null when no dialog has been
     * shown, and it throws if the newest dialog is not a SweetAlertDialog.
     */
    static SweetAlertDialog latestAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the server's replies on the main thread until done holds, for five seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms. Each round sleeps so the request thread can finish, then
        // idles the main looper to run the posted callbacks.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
