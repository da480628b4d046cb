/*
 * Robolectric tests drive the notification list opened from the home tab's bell, and the staff QR
 * code screen, against the backend the test base holds, reading rows back through the list's
 * adapter. The pull helper sends synthetic drag gestures to the PullToRefreshListView until the
 * library reports a refresh. Paging, reload, bad data, offline, unreachable-server and
 * second-login cases therefore all go through the touch path a user would take. The QR test
 * renders the image view into a bitmap, decodes it with ZXing and compares the text with the key
 * stored on the collector's staff record.
 */
package com.milevia.tytb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.AppTest;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The notifications list (from the bell on the home tab) and the staff member's own QR code screen. */
public class NotificationTest extends AppTest {
    /**
     * Phone the collector logs in with; the QR test also looks up the staff record by it.
     */
    private static final String COLLECTOR = "13800000001";
    private MainActivity main;
    private NotificationActivity noti;

    private void openFromBell() {
        main = login(COLLECTOR).get();
        main.findViewById(R.id.home_iv_noti).performClick();
        // The bell starts NotificationActivity; openFromBell must run before row or pull, since
        // both read noti.
        noti = next(main, NotificationActivity.class).get();
    }

    /** Row i as the list shows it: time, content and contact phone. */
    private String row(int i) {
        // Passing a null convertView inflates a fresh row, so no recycled view carries stale text;
        // the pull list's inner ListView serves as parent.
        View view = noti.adapter.getView(i, null, noti.listView.getRefreshableView());
        return text(view, R.id.noti_item_time) + " " + text(view, R.id.noti_item_content) + " "
                + text(view, R.id.noti_item_contact_phone);
    }

    /** A finger drags the list by dy pixels (up when negative), again while the list only scrolls, until a pull lets go. */
    private void pull(int dy) {
        PullToRefreshListView list = noti.listView;
        // A one-element array so the lambda can set it; once any pull event reaches REFRESHING it
        // stays true.
        boolean[] released = {false};
        list.setOnPullEventListener((view, state, direction) -> released[0] |= state == State.REFRESHING);
        // Up to ten gestures are tried, because a drag may only scroll the list instead of
        // starting a pull; the loop stops at the first refresh, and the assert below fails if none
        // came.
        for (int n = 0; n < 10 && !released[0]; n++) {
            // Idling half a second before each gesture lets a running scroll or reset animation
            // end, so the next DOWN starts a fresh drag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Twenty MOVE events 10 ms apart spread dy evenly: with dy = -300 each step adds -15
            // px, reaching -300 at i = 20, where the UP lands.
            for (int i = 1; i <= 20; i++)
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        }
        assertTrue("no pull got through", released[0]);
        settle();
    }

    @Test
    public void theBellShowsTheParksMessagesNewestFirst() {
        openFromBell();
        // The first page holds five messages, newest first, so row 4 is the fifth newest;
        // Mode.BOTH means both pull directions are offered.
        assertEquals(5, noti.adapter.getCount());
        assertEquals("2024-05-20 18:00:00 车辆京A12345已出场 13912340001", row(0));
        assertEquals("2024-05-20 14:28:00 车辆京Q5E812已出场 13912340005", row(4));
        assertEquals(Mode.BOTH, noti.listView.getMode());
    }

    @Test
    public void pullingUpPagesToTheLastAndPullingDownReloads() throws Exception {
        openFromBell();
        // Pages are five long: the first pull-up brings 10 rows, the second 12, so the last page
        // holds only 2.
        pull(-300);
        assertEquals(10, noti.adapter.getCount());
        assertEquals("2024-05-20 13:35:00 车辆京F77003已入场 13912340006", row(5));
        pull(-300);
        assertEquals(12, noti.adapter.getCount());
        assertEquals("2024-05-20 07:17:00 车辆京D19A57已入场 13912340006", row(11));
        // After that short page pull-up is withdrawn, leaving only pull-down, and the refresh has
        // ended.
        assertEquals(Mode.PULL_FROM_START, noti.listView.getMode());
        assertFalse(noti.listView.isRefreshing());

        // a car has left meanwhile: a pull down starts again from the newest
        JSONArray messages = new JSONArray().put(new JSONObject().put("carParkId", 1)
                .put("createTime", "2024-05-20 19:00:00").put("contents", "车辆京A00001已出场")
                .put("contactPhone", "13912349999"));
        // The new message goes first and the old ones follow, keeping the backend's list newest
        // first.
        for (int i = 0; i < backend.list("messages").length(); i++)
            messages.put(backend.list("messages").get(i));
        backend.state.put("messages", messages);
        // A pull-down reloads from the first page: the count falls back to 5, the new message is
        // on top, and pull-up is offered again.
        pull(300);
        assertEquals(5, noti.adapter.getCount());
        assertEquals("2024-05-20 19:00:00 车辆京A00001已出场 13912349999", row(0));
        assertEquals(Mode.BOTH, noti.listView.getMode());
    }

    @Test
    public void aMessageLackingAFieldEndsTheReloadAtIt() {
        openFromBell();
        // The third message loses contactPhone, so the reload keeps only the two rows before it.
        backend.list("messages").optJSONObject(2).remove("contactPhone");
        int[] told = {0};
        // Counts change notifications from here on; the shrunken reload must send exactly one.
        noti.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        pull(300);
        assertEquals(2, noti.adapter.getCount());
        assertEquals("the list is told of the rows it lost", 1, told[0]);
    }

    @Test
    public void aRowDialsItsContactAndTheBackIconCloses() {
        openFromBell();
        // Row 1 is the second newest message, whose contact phone is checked below.
        View view = noti.adapter.getView(1, null, noti.listView.getRefreshableView());
        view.findViewById(R.id.noti_item_contact).performClick();
        Intent dial = shadowOf(noti).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340002", dial.getDataString());
        noti.findViewById(R.id.noti_iv_back).performClick();
        assertTrue(noti.isFinishing());
    }

    @Test
    public void withoutNetworkOrServerAPullOnlyEnds() {
        openFromBell();
        ConnectivityManager connectivity = noti.getSystemService(ConnectivityManager.class);
        // The original NetworkInfo is kept so it can be restored later; null then means no active
        // network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(-300);
        // The failed pull-up leaves the five rows and ends its refresh.
        assertEquals(5, noti.adapter.getCount());
        assertFalse(noti.listView.isRefreshing());

        // the network is back but the server cannot be reached
        shadowOf(connectivity).setActiveNetworkInfo(network);
        BApplication.apiUrl = "http://127.0.0.1:9/BackgroundApp1/";
        pull(-300);
        assertEquals(5, noti.adapter.getCount());
        assertFalse(noti.listView.isRefreshing());
        // After the failure pull-up is still offered, so paging can be retried.
        assertEquals(Mode.BOTH, noti.listView.getMode());
    }

    @Test
    public void aLoginElsewhereEndsTheList() {
        openFromBell();
        // The backend clock moves on 61 s before the second login, the same step every second
        // login in these tests takes.
        backend.clockOffset += 61_000;
        login(COLLECTOR); // the same account logs in on another phone
        pull(300);
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在异地登录", shadowOf(conflict).getTitle());
        // Besides the conflict dialog, the pull changes no rows and leaves no refresh running.
        assertEquals(5, noti.adapter.getCount());
        assertFalse(noti.listView.isRefreshing());
    }

    /** What the screen shows in the image view, read back as a QR code. */
    private static String decode(ImageView view) throws Exception {
        // Runs main-looper tasks due within 100 ms before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ARGB_8888 makes getPixels return the packed ints RGBLuminanceSource reads.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(shot.getWidth(), shot.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white; decode throws when no code is
        // found, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeShowsTheKeyIssuedToMeAndATouchClosesIt() throws Exception {
        main = login(COLLECTOR).get();
        // nothing in the app starts this screen: it is opened by an explicit intent, as Android would
        QrcodeActivity qr = Robolectric.buildActivity(QrcodeActivity.class, new Intent(main, QrcodeActivity.class))
                .setup().get();
        settle();
        // A hidden progress bar shows that the key request has finished.
        assertEquals(View.GONE, qr.progressBar.getVisibility());
        String key = backend.find("staff", "phone", COLLECTOR).getString("qrCodeKey");
        // The key is "a" followed by 16 lowercase hex digits; on a mismatch the message shows the
        // key.
        assertTrue(key, key.matches("a[0-9a-f]{16}"));
        assertEquals(key, decode(qr.qrcodeImage));

        long t = SystemClock.uptimeMillis();
        // A single DOWN anywhere on the screen closes it.
        qr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(qr.isFinishing());

        // opened again, it shows the same key
        qr = Robolectric.buildActivity(QrcodeActivity.class, new Intent(main, QrcodeActivity.class)).setup().get();
        settle();
        assertEquals(key, decode(qr.qrcodeImage));
    }
}
