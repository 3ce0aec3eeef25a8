/*
 * Opens the camera in onCreate and starts its preview once the full-screen surface exists. It then
 * tries to read a QR code from every preview frame until one decodes, and finishes. All callbacks
 * share one camera, which is released in onDestroy.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Shows the back camera's preview and returns the first QR code it reads as the "qrcode" extra
 * with RESULT_OK.
 */
public class QrCodeAttendanceActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        // Camera.open() with no argument takes the first back-facing camera. The callback is set
        // here, but frames arrive only after startPreview.
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared before release, so no further frame reaches this activity once
        // the camera is freed.
        camera.setPreviewCallback(null);
        camera.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads the first width × height bytes of the frame, which are the luminance plane of the
        // default preview format. There is no crop (left 0, top 0, full size) and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("qrcode", text));
            finish();
        } catch (ReaderException e) {
            // No QR code in this frame: wait for the next one.
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If the display cannot be attached, the preview never starts, no frames arrive and
            // the screen keeps waiting.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("QrCode", "preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
