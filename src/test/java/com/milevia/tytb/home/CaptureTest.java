/*
 * Logs the collector in, opens CaptureActivity from the home scan icon and feeds it a QR code
 * drawn into a camera preview frame. It then checks the toast, whether the scanner finished, and
 * the backend's order, park and message records. preview() supplies the Camera that scan() needs,
 * and tests call settle() after scan() so the result posted to the main thread is handled.
 */
package com.milevia.tytb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.zxing.BaseCaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class CaptureTest extends AppTest {

    /** The preview surface of a scanner screen comes up; returns the camera it opened. */
    public static Camera preview(BaseCaptureActivity activity) throws Exception {
        SurfaceView view = activity.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The list is copied so that callbacks which add or remove holder callbacks while running
        // don't disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            callback.surfaceCreated(holder);
        Field field = BaseCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity);
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /**
     * The camera sees a QR code of text (broken: its data modules smudged, so it is found but can't be read): one NV21
     * preview frame goes to the preview callback; waits until the decoder has handed its outcome to the UI thread.
     */
    public static void scan(Camera camera, String text, boolean broken) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Width and height 0 ask QRCodeWriter for its smallest matrix: the symbol plus its default
        // four-module quiet zone on every side.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        // Each module becomes an 8 by 8 pixel block centred in the preview; a 29-module matrix is
        // 232 pixels wide, so a 640-wide preview would give left = (640 - 232) / 2 = 204.
        int scale = 8, left = (size.width - code.getWidth() * scale) / 2, top = (size.height - code.getHeight() * scale) / 2;
        // NV21 holds a full-resolution luma plane followed by interleaved chroma for a quarter of
        // the pixels each, so the frame is 1.5 times width times height.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // White luma with neutral chroma (128) leaves a plain white background; the code is drawn
        // into the luma plane only.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight() * scale; y++)
            for (int x = 0; x < code.getWidth() * scale; x++) {
                int mx = x / scale, my = y / scale;
                // With broken set, modules 9 to 20 of the symbol in both directions, offset by the
                // 4-module quiet zone, are inverted by XOR; for a 21-module symbol that is the
                // bottom-right corner, away from its three finder patterns.
                boolean dark = code.get(mx, my) ^ (broken && mx >= 4 + 9 && my >= 4 + 9 && mx < 4 + 21 && my < 4 + 21);
                frame[(top + y) * size.width + left + x] = (byte) (dark ? 0 : 255);
            }
        shadowOf(camera).invokePreviewCallback(frame);
        long end = System.currentTimeMillis() + 10000;
        // Decoding runs off the main thread; the loop waits up to 10 seconds for something to be
        // queued on the main looper.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end)
            Thread.sleep(5);
    }

    private CaptureActivity openScanner() {
        MainActivity main = login("13800000001").get();
        main.findViewById(R.id.home_iv_scan).performClick();
        return next(main, CaptureActivity.class).get();
    }

    private JSONObject order(String no) {
        return backend.find("orders", "orderFormNo", no);
    }

    @Test
    public void scanningACarsCodeLetsItLeaveThePark() throws Exception {
        CaptureActivity capture = openScanner();
        scan(preview(capture), "c7f3a91e20", false);
        settle();
        assertEquals("确认出场成功", toast());
        assertTrue(capture.isFinishing());
        JSONObject order = order("F20261215001");
        // State 3 follows the exit; the unreadable-code test shows the same order still at 2.
        assertEquals(3, order.getInt("state"));
        assertEquals("s101", order.getString("exitStaff"));
        // One car leaving raises the park's free spaces from 37, as aCarAlreadyGoneNeedsNoScan
        // leaves them, to 38.
        assertEquals(38, backend.park(1).getInt("parkingEmptyNum"));
        assertEquals("车辆京A12345已出场", backend.list("messages").getJSONObject(0).getString("contents"));
    }

    @Test
    public void aCarAlreadyGoneNeedsNoScan() throws Exception {
        CaptureActivity capture = openScanner();
        scan(preview(capture), "c52be06d41", false);
        settle();
        assertEquals("已经出场，无需扫码", toast());
        assertTrue(capture.isFinishing());
        assertEquals(37, backend.park(1).getInt("parkingEmptyNum"));
    }

    @Test
    public void anUnknownCodeFailsAndScanningGoesOn() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = preview(capture);
        scan(camera, "c0000000000", false);
        settle();
        assertEquals("扫码失败！", toast());
        assertFalse(capture.isFinishing());
        // After the failure the progress dialog is hidden again, and the same camera decodes the
        // next frame.
        assertFalse(capture.progressDialog.isShowing());
        scan(camera, "c7f3a91e20", false);
        settle();
        assertEquals("确认出场成功", toast());
        assertEquals(3, order("F20261215001").getInt("state"));
    }

    @Test
    public void anUnreadableCodeIsAFailedScanAndScanningGoesOn() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = preview(capture);
        scan(camera, "c7f3a91e20", true);
        settle();
        assertEquals("扫码失败！", toast());
        assertFalse(capture.isFinishing());
        assertEquals(2, order("F20261215001").getInt("state"));
        scan(camera, "c52be06d41", false);
        settle();
        assertEquals("已经出场，无需扫码", toast());
    }

    @Test
    public void theBackIconClosesTheScannerAndTheCameraGoesWithTheSurface() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = preview(capture);
        capture.findViewById(R.id.capture_back).performClick();
        // The click only finishes the activity; the camera is released once the surface's
        // destroyed callbacks run.
        assertTrue(capture.isFinishing());
        SurfaceView view = capture.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(shadowOf(view).getFakeSurfaceHolder());
        assertTrue(shadowOf(camera).isReleased());
    }
}
