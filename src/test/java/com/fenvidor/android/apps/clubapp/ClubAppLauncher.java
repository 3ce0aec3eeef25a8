/*
 * Finds the app's launcher activity through the package manager instead of naming a class, and
 * builds it through the full lifecycle. It then waits until the event list fills from the server.
 * Finally it draws the whole window into a bitmap and writes that bitmap as a PNG.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn test -Dtest=ClubAppLauncher), Robolectric as the host: with the club server up and
 * member 101 signed in, launches the app, prints its events and saves target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubAppLauncher extends ClubTestBase {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and visible, so the layout and the events request
        // both happen here.
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ListView events = (ListView) main.findViewById(R.id.events);
        // Replies arrive through the paused main looper, so waitFor must idle it. Without that,
        // the list stays empty.
        waitFor(() -> events.getCount() > 0);
        for (int i = 0; i < events.getCount(); i++) {
            System.out.println("Event: " + events.getItemAtPosition(i));
        }
        View screen = main.getWindow().getDecorView();
        // The qualifiers describe 360 by 640 dp at xhdpi, which is 720 by 1280 pixels at density
        // 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
