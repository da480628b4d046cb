/*
 * Robolectric tests of the wash-car tab, XicheFragment. It shows a paged pull-to-refresh list of
 * the coupons the logged-in staff member redeemed, and opens a scanner activity for a result that
 * redeems a scanned token at the backend. openTab logs in and waits out the first load, row
 * renders one record through the fragment's adapter, and pull drives a real drag gesture. The
 * tests change the coupons' used_by in the backend state and check what a reload shows.
 */
package com.milevia.tytb.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.home.CaptureTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class XicheTest extends AppTest {
    private MainActivity main;
    private Intent scanner;

    /** The wash-car tab of a logged-in staff member, after its first load. */
    private XicheFragment openTab() {
        main = login("13800000001").get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Settling, moving the main looper 300 ms on and settling again lets delayed tasks the tab
        // posts, and the loads they start, finish before the fragment is read.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        return (XicheFragment) main.getSupportFragmentManager().findFragmentByTag("收银");
    }

    /** Row i as the list shows it: goods name, user phone, use time. */
    private static String row(XicheFragment fragment, int i) {
        // A null convertView makes the adapter build a fresh row, with the ListView inside the
        // pull-to-refresh wrapper as its parent.
        View row = fragment.recordAdapter.getView(i, null, fragment.listView.getRefreshableView());
        return text(row, R.id.xiche_item_name) + " " + text(row, R.id.xiche_item_phone) + " " + text(row, R.id.xiche_item_date);
    }

    /** The list is scrolled to its top (dy > 0) or end (dy < 0), then a finger drags it by dy pixels. */
    private void pull(XicheFragment fragment, int dy) {
        View list = fragment.listView;
        ListView rows = fragment.listView.getRefreshableView();
        rows.setSelection(dy < 0 ? rows.getCount() - 2 : 1); // first or last row (the loading views around them don't count)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each a tenth further: for dy = -600 the finger goes from y to y -
        // 60, y - 120 and on to y - 600, then lifts at 120 ms.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /** Taps xiche_scan and opens the scanner it starts for result 17. */
    private XicheCaptureActivity openScanner(XicheFragment fragment) {
        fragment.getView().findViewById(R.id.xiche_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        // A request started from a support Fragment carries the fragment's index in the high 16
        // bits of the code, so only the low 16 bits are compared.
        assertEquals(17, started.requestCode & 0xffff);
        scanner = started.intent;
        return next(main, XicheCaptureActivity.class).get();
    }

    @Test
    public void theTabListsTheCouponsTheStaffMemberRedeemedPageByPage() {
        XicheFragment fragment = openTab();
        // There are six redeemed coupons in all and five on the first page, and Mode.BOTH still
        // allows pulling from the end for more.
        assertEquals(5, fragment.records.size());
        assertEquals(6, fragment.totalCount);
        assertEquals("精品洗车券 用户手机号：13900000026 使用时间：2026-12-12 08:55:00", row(fragment, 0));
        assertEquals(Mode.BOTH, fragment.listView.getMode());
        pull(fragment, -600);
        assertEquals(6, fragment.records.size());
        assertEquals("精品洗车券 用户手机号：13900000021 使用时间：2026-12-01 09:12:00", row(fragment, 5));
        assertEquals(Mode.PULL_FROM_START, fragment.listView.getMode());
        assertFalse(fragment.listView.isRefreshing());
        // Removing used_by takes that coupon out of this staff member's records, so the refresh
        // from the top brings five records with a different first row.
        backend.find("coupons", "token", "wc3f9a06").remove("used_by");
        pull(fragment, 600);
        assertEquals(5, fragment.records.size());
        assertEquals("标准洗车券 用户手机号：13900000025 使用时间：2026-12-10 11:20:00", row(fragment, 0));
    }

    @Test
    public void aReloadWithNoRecordsLeftEmptiesTheList() throws Exception {
        XicheFragment fragment = openTab();
        for (int i = 0; i < backend.list("coupons").length(); i++)
            backend.list("coupons").getJSONObject(i).remove("used_by");
        pull(fragment, 600);
        ListView rows = fragment.listView.getRefreshableView();
        assertEquals(0, fragment.records.size());
        // Header and footer loading views are part of the ListView's count, so they are subtracted
        // to count only record rows.
        assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aRedeemedCouponReturnsOkAndTheListReloadsWithIt() throws Exception {
        XicheFragment fragment = openTab();
        XicheCaptureActivity capture = openScanner(fragment);
        CaptureTest.scan(CaptureTest.preview(capture), "wc7d2e11", false);
        settle();
        assertEquals("核销成功：精品洗车券", toast());
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        JSONObject coupon = backend.find("coupons", "token", "wc7d2e11");
        assertEquals("s101", coupon.getString("used_by"));
        // Robolectric doesn't deliver the result by itself, so the test hands it to main for the
        // scanner's intent; this makes the tab reload with seven records, the new one first.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, null);
        settle();
        assertEquals(7, fragment.totalCount);
        assertEquals("精品洗车券 用户手机号：13900000031 使用时间：" + coupon.getString("use_time"), row(fragment, 0));
        assertFalse(fragment.listView.isRefreshing());
    }

    @Test
    public void aUsedOrUnknownTokenIsRefusedAndScanningGoesOn() throws Exception {
        XicheCaptureActivity capture = openScanner(openTab());
        Camera camera = CaptureTest.preview(capture);
        CaptureTest.scan(camera, "wc3f9a07", false);
        settle();
        // A refused token gives two toasts: the backend's message, then the generic failure, which
        // is the latest.
        assertTrue(ShadowToast.showedToast("该洗车券已于2026-12-11 15:40:00使用"));
        assertEquals("扫码失败！", toast());
        assertFalse(capture.isFinishing());
        // The coupon keeps its earlier redeemer, and the scanner stays open so the same camera can
        // scan again.
        assertEquals("s102", backend.find("coupons", "token", "wc3f9a07").getString("used_by"));
        CaptureTest.scan(camera, "wc0000000", false);
        settle();
        assertTrue(ShadowToast.showedToast("无效的洗车券"));
        assertEquals("扫码失败！", toast());
        assertFalse(capture.isFinishing());
    }
}
