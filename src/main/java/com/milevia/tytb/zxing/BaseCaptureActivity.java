/*
 * Ties the camera to both the activity and its preview surface. The camera opens once the surface
 * exists while the activity is resumed, and it closes when either goes away. Frames are decoded
 * one at a time on a fresh thread, gated by the decoding flag. Once a frame yields text or a read
 * error, scanning turns off until restartScan sets it again, while the preview keeps running.
 */
package com.milevia.tytb.zxing;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.milevia.tytb.BaseActivity;
import com.milevia.tytb.R;

import java.io.IOException;

/**
 * Base of the scanner screens. The subclass sets R.layout.activity_capture as its content view;
 * this class shows the camera preview in its capture_preview SurfaceView and decodes the preview
 * frames (NV21) with ZXing on a background thread. One decoded text goes to onCodeScanned on the
 * UI thread; a code that is found but cannot be read goes to onScanFailed. Either way scanning
 * then pauses until restartScan().
 */
public abstract class BaseCaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView preview;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume checks it to reopen the camera
     * after a pause when the surface has survived.
     */
    private boolean hasSurface;
    /**
     * One reader is shared by all decode threads. Only one decode thread runs at a time, because
     * the decoding flag drops new frames meanwhile.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * volatile because a decode thread clears it while the UI thread sets it in restartScan.
     */
    private volatile boolean scanning = true;
    /**
     * Set before a decode thread starts and cleared by that thread at its end, so frames that
     * arrive meanwhile are skipped.
     */
    private volatile boolean decoding;

    /** Called on the UI thread with the text of one decoded code. */
    public abstract void onCodeScanned(String result);

    /** Called on the UI thread when a code was seen but could not be read. */
    public void onScanFailed() {
    }

    /**
     * Only reopens the gate. The preview never stopped, so the next frame is decoded at once.
     */
    public void restartScan() {
        scanning = true;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subclass sets the content view after super.onCreate, so the preview is looked up here.
        if (preview == null) {
            preview = (SurfaceView) findViewById(R.id.capture_preview);
            preview.getHolder().addCallback(this);
        }
        if (hasSurface) {
            openCamera(preview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Closed before super.onPause, so the camera is released while the screen is hidden.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both surfaceCreated and onResume may call this. The null check keeps a second call from
        // opening the camera twice.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // A failed display hookup is only logged, and the preview and callback are still
            // started.
            Log.e("BaseCaptureActivity", "preview display", e);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            // Detaching the callback first stops frames from arriving while the camera is stopped
            // and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!scanning || decoding) {
            return;
        }
        decoding = true;
        // The preview size is read now, while cam is still open. The camera may be released before
        // the decode thread runs.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new Thread() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        }.start();
    }

    private void decode(byte[] data, int width, int height) {
        String text = null;
        boolean failed = false;
        try {
            // The crop is the whole frame. NV21 keeps luminance in its first width*height bytes,
            // which is all this source reads: a 640x480 frame uses the first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
                    width, height, 0, 0, width, height, false);
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // No code in this frame: wait for the next one.
        } catch (ChecksumException | FormatException e) {
            failed = true;
        } finally {
            // Clears the reader's state after every attempt, found or not, so the next frame
            // starts fresh.
            reader.reset();
        }
        if (text != null || failed) {
            // Turned off before posting, so no further frame is decoded before the UI callback
            // runs.
            scanning = false;
            final String result = text;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        onCodeScanned(result);
                    } else {
                        onScanFailed();
                    }
                }
            });
        }
        // Cleared only after scanning is updated, so a frame arriving next already sees scanning
        // off.
        decoding = false;
    }
}
