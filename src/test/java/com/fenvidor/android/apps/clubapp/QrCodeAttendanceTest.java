/*
 * Checks attendance registration from end to end. The event screen's button opens the QR scanner
 * for a result, the scanner decodes a made-up camera frame and returns the text, and the event
 * screen acts on that result. The scan helper drives the scanner, and the test feeds the scanner's
 * reply back to the event screen three times. The first delivery of the matching code must succeed
 * and the second must give the duplicate message. A code for another event must be refused without
 * any request reaching the test server.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class QrCodeAttendanceTest extends ClubTestBase {
    /** Shows the scanner a camera frame of a QR code holding text, and returns what it answers. */
    private static Intent scan(Intent start, String text) throws Exception {
        QrCodeAttendanceActivity scanner = Robolectric.buildActivity(QrCodeAttendanceActivity.class, start).setup().get();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        // The frame is in YUV 4:2:0 layout: 640*480 luminance bytes, then half as many chroma
        // bytes, all set to 128 so the colour stays neutral.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 640 * 480; i++) {
            // Only the luminance plane is written, row by row, so i=641 is pixel x=1, y=1; dark
            // modules become 0 and light ones become 255.
            frame[i] = (byte) (code.get(i % 640, i / 640) ? 0 : 255);
        }
        shadowOf(scanner.camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void attendanceIsRegisteredByScanningTheEventsCode() throws Exception {
        EventDetailActivity activity = openEvent("1");
        activity.findViewById(R.id.btn_register_attendance).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QrCodeAttendanceActivity.class.getName(), started.intent.getComponent().getClassName());
        Intent scanned = scan(started.intent, "FCC-EVENT-1");
        assertEquals("FCC-EVENT-1", scanned.getStringExtra("qrcode"));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, scanned);
        waitFor(() -> "Attendance Registered Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The same scan result is delivered a second time, which must give the already-registered
        // message instead of another success.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, scanned);
        waitFor(() -> "Attendance already registered from this device".equals(ShadowToast.getTextOfLatestToast()));

        // Counting the requests first lets the last assertion show that a code for another event
        // sends nothing.
        int sent = server.requests.size();
        // The scanner is started with event 1's intent but shown event 2's code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, scan(started.intent, "FCC-EVENT-2"));
        // This is checked at once, without waitFor, and the next assertion confirms that no
        // request was made for it.
        assertEquals("Wrong QR Code", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests.size());
    }
}
