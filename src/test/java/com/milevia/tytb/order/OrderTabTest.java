/*
 * Exercises the orders tab for a collector and for the leader. open() logs in and switches the tab
 * host to the second tab. page(i) clicks the matching radio button and finds that page's
 * pull-to-refresh list through the tag that FragmentPagerAdapter gives its pages. Rows are read
 * only after the paused main looper has idled, so the lists have laid out, and details come from
 * expanding a group. pull() invokes the library's private refresh listener by reflection, and
 * tests edit the fake backend's JSON before a reload to check what the app fetches again.
 */
package com.milevia.tytb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The orders tab (MainActivity's second tab): four lists, confirming a car's exit, calling the driver, the leader's filter. */
public class OrderTabTest extends AppTest {
    /**
     * The collector sees only orders tied to their own staff record; the leader sees every car in
     * the park and gets the filter.
     */
    private static final String COLLECTOR = "13800000001", LEADER = "13800000000";
    private MainActivity main;
    private OrderFragment orders;

    /** Logs in and opens the orders tab; its first two pages load. */
    private void open(String phone) {
        main = login(phone).get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        // The orders fragment is found by its tab tag, so it exists only after the tab switch has
        // settled.
        orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("受理订单");
        assertNotNull(orders);
    }

    /** Shows page i of the pager (by its radio button) and lays it out. */
    private PullToRefreshExpandableListView page(int i) {
        int[] buttons = {R.id.order_radiobutton1, R.id.order_radiobutton2, R.id.order_radiobutton3, R.id.order_radiobutton4};
        orders.getView().findViewById(buttons[i]).performClick();
        settle();
        layout();
        // Clicking the radio button must move the pager to the same page.
        assertEquals(i, orders.viewPager.getCurrentItem());
        // FragmentPagerAdapter tags each page with the pager id and position, which is the only
        // handle on page i's fragment.
        return orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_viewpager + ":" + i)
                .getView().findViewById(R.id.order_sub_exlistview);
    }

    private static void layout() {
        // The main looper is paused under Robolectric, so advancing its clock by 100 ms runs the
        // pending layout passes and delayed callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int rows(PullToRefreshExpandableListView list) {
        // This counts the adapter's groups, that is the orders loaded, not the rows on screen.
        return list.getRefreshableView().getExpandableListAdapter().getGroupCount();
    }

    /** The group row of group g as the list shows it. */
    private static View group(PullToRefreshExpandableListView list, int g) {
        return shown(list.getRefreshableView(), ExpandableListView.getPackedPositionForGroup(g));
    }

    /** Expands group g and gives its detail row as the list shows it. */
    private static View child(PullToRefreshExpandableListView list, int g) {
        list.getRefreshableView().expandGroup(g);
        // Each order has a single detail row, always child 0.
        return shown(list.getRefreshableView(), ExpandableListView.getPackedPositionForChild(g, 0));
    }

    /** Scrolls the row at packed position to the top and finds its view among the list's children. */
    private static View shown(ExpandableListView view, long packed) {
        layout();
        // The first layout updates flat positions for newly expanded groups, and the one after the
        // scroll creates the row's view.
        view.setSelection(view.getFlatListPosition(packed));
        layout();
        // Each laid-out child is matched by its packed position, so the view returned belongs to
        // the row asked for and not just to the same index.
        for (int i = 0; i < view.getChildCount(); i++)
            if (view.getExpandableListPosition(view.getFirstVisiblePosition() + i) == packed)
                return view.getChildAt(i);
        throw new AssertionError("row not shown");
    }

    /** A pull on the list: the library sets the current mode, then calls the app's refresh listener. */
    private void pull(PullToRefreshExpandableListView list, PullToRefreshBase.Mode mode) throws Exception {
        // The listener is a private field of the library, so it is read by reflection and called
        // directly, skipping the touch handling a real pull would need.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        list.setMode(mode);
        ((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
        // settle() runs the fetch the listener started, and layout() then rebinds the rows.
        settle();
        layout();
    }

    private JSONObject order(String orderFormNo) {
        return backend.find("orders", "orderFormNo", orderFormNo);
    }

    @Test
    public void fourListsKeepTabsAndPagesInStep() {
        open(COLLECTOR);
        // The filter is hidden for a collector.
        assertEquals(View.GONE, orders.getView().findViewById(R.id.order_leader_tv_filter).getVisibility());
        PullToRefreshExpandableListView pending = page(0);
        assertEquals(4, rows(pending));
        assertEquals("京V37408", text(group(pending, 0), R.id.order_group_item_plate));
        View detail = child(pending, 0);
        assertEquals("预订时间：2026-12-15 20:00:00", text(detail, R.id.child_appointment_time1));
        assertEquals("13900000041", text(detail, R.id.child_phone_num));

        PullToRefreshExpandableListView inPark = page(1);
        assertEquals(3, rows(inPark)); // the collector's own cars; the fourth was taken by another collector
        assertEquals("预约", text(group(inPark, 0), R.id.order_group_appointment));
        detail = child(inPark, 1);
        assertEquals("入场时间：2026-12-15 08:10:00", text(detail, R.id.child_intime1));
        // The duration counts up from entry to now, so only its format is checked.
        assertTrue(text(detail, R.id.child_duration).matches("停车时间：\\d+小时\\d+分钟"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_child_item_sure).getVisibility());

        PullToRefreshExpandableListView finished = page(2);
        assertEquals(10, rows(finished));
        View row = group(finished, 0);
        assertEquals("2026-12-15", text(row, R.id.order_group_item_indate));
        assertEquals("13:00:00出场", text(row, R.id.order_group_item_intime));
        detail = child(finished, 0);
        assertEquals("停车时间：6小时30分钟", text(detail, R.id.child_duration));
        assertEquals("13900000023", text(detail, R.id.child_phone_num));

        // Setting the pager directly, instead of clicking, checks that the radio group follows the
        // pager.
        orders.viewPager.setCurrentItem(3); // a swipe checks the fourth button
        layout();
        assertTrue(orders.radioButton4.isChecked());
        PullToRefreshExpandableListView cancelled = page(3);
        assertEquals(6, rows(cancelled));
        assertEquals("预约已取消", text(group(cancelled, 0), R.id.order_group_appointment));
        detail = child(cancelled, 0);
        assertEquals("预约时间：2026-12-15 07:00:00", text(detail, R.id.child_appointment_time11));
        assertEquals("结束时间：2026-12-15 07:30:00", text(detail, R.id.child_overtime));
        assertEquals("计费时长：0小时30分钟", text(detail, R.id.child_time_long));
        assertEquals("13900000051", text(detail, R.id.child_phone_num));
    }

    @Test
    public void aRowLackingAFieldEndsItsPageAndAnEmptyDurationShowsNoTime() throws Exception {
        // One in-park order loses a field the page parses. The rows before it still load, while
        // that order and those after it are dropped.
        order("F20261215001").remove("lastPayTime");
        // An empty period must show as zero hours and zero minutes, not break the cancelled page.
        backend.find("reservations", "orderNo", 991).put("period", ""); // cancelled before any time was charged
        open(COLLECTOR);
        PullToRefreshExpandableListView inPark = page(1);
        assertEquals(1, rows(inPark)); // the rows before it, each with its details
        assertEquals("预约时间：2026-12-15 10:00:00", text(child(inPark, 0), R.id.child_appointment_time11));
        assertEquals("计费时长：0小时0分钟", text(child(page(3), 0), R.id.child_time_long));
    }

    @Test
    public void pullUpLoadsTheLastPageAndPullDownReloads() throws Exception {
        open(COLLECTOR);
        PullToRefreshExpandableListView finished = page(2);
        assertEquals(10, rows(finished));
        // BOTH is kept while more pages may follow.
        assertEquals(PullToRefreshBase.Mode.BOTH, finished.getMode());
        pull(finished, PullToRefreshBase.Mode.PULL_FROM_END);
        // The first page holds 10 orders; the second adds the last 2, so the mode drops to
        // pull-down only.
        assertEquals(12, rows(finished));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, finished.getMode()); // the last page: no pull up
        assertEquals("2026-10-26", text(group(finished, 11), R.id.order_group_item_indate));
        assertEquals("13900000031", text(child(finished, 11), R.id.child_phone_num));

        // Giving this order to another staff member takes it out of the collector's finished list.
        // A pull-down reload then starts again from one page of 10, led by a different order.
        order("F20261215006").put("staffUuid", "s102");
        pull(finished, PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(10, rows(finished));
        assertEquals(PullToRefreshBase.Mode.BOTH, finished.getMode());
        assertEquals("11:35:00出场", text(group(finished, 0), R.id.order_group_item_intime));
    }

    @Test
    public void confirmedExitEndsTheOrderAndRemovesItsRow() throws Exception {
        open(COLLECTOR);
        PullToRefreshExpandableListView inPark = page(1);
        // The confirm button on the second in-park car opens a dialog, and the exit is sent only
        // when its sure button is pressed.
        child(inPark, 1).findViewById(R.id.order_child_item_sure).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sure.isShowing());
        sure.findViewById(R.id.sure).performClick();
        settle();
        assertEquals("受理成功", toast());
        // State 3 marks the order as ended in the backend.
        assertEquals(3, order("F20261215001").getInt("state"));
        assertEquals(2, rows(inPark));
        // the row below moved up with its own details
        assertEquals("京E46120", text(group(inPark, 1), R.id.order_group_item_plate));
        assertEquals("入场时间：2026-12-14 21:40:00", text(child(inPark, 1), R.id.child_intime1));

        PullToRefreshExpandableListView finished = page(2);
        // The finished list is not refreshed by itself, so a pull-down is needed before the ended
        // order shows first.
        pull(finished, PullToRefreshBase.Mode.PULL_FROM_START);
        View row = group(finished, 0);
        assertEquals("13900000011", text(row, R.id.order_group_item_phone));
        assertTrue(text(row, R.id.order_group_item_intime).endsWith("出场"));
        // The amount is shown as a float followed by 元, so the backend's double is cast to float
        // before it is compared.
        assertEquals((float) order("F20261215001").getDouble("amountReceivable") + "元",
                text(child(finished, 0), R.id.child_price_real_pay1_num));
    }

    @Test
    public void exitWithoutChargingRuleKeepsTheCarInThePark() throws Exception {
        // An empty charging description makes the exit fail with an alert. The order stays at
        // state 2, and its row stays in the list.
        backend.park(1).put("managementDescript", "");
        open(COLLECTOR);
        PullToRefreshExpandableListView inPark = page(1);
        child(inPark, 1).findViewById(R.id.order_child_item_sure).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
        settle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("收费规则未设置或者未启用", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        layout();
        assertFalse(alert.isShowing());
        assertEquals(3, rows(inPark));
        assertEquals(2, order("F20261215001").getInt("state"));
    }

    @Test
    public void phoneIconDialsTheDriver() {
        open(COLLECTOR);
        PullToRefreshExpandableListView pending = page(0);
        View first = child(pending, 0);
        // Binding the second row after the first must leave the first view's number, and the
        // number it dials, unchanged.
        assertEquals("13900000042", text(child(pending, 1), R.id.child_phone_num)); // bound after the first row
        assertEquals("13900000041", text(first, R.id.child_phone_num));
        first.findViewById(R.id.child_phone_pic).performClick();
        // The phone icon only opens the dialer with a tel: URI; it does not place the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000041", dial.getDataString());
    }

    @Test
    public void leaderFilterReloadsTheLists() throws Exception {
        open(LEADER);
        PullToRefreshExpandableListView pending = page(0);
        assertEquals(4, rows(pending));
        child(pending, 0);
        // The leader's in-park list holds all four cars, one more than the collector sees.
        assertEquals(4, rows(page(1))); // the leader sees every car in the park
        View filter = orders.getView().findViewById(R.id.order_leader_tv_filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        layout();
        // The filter popup is a private field of the fragment, so reflection is the only way to
        // reach it.
        Field field = OrderFragment.class.getDeclaredField("filterPopup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(orders);
        assertTrue(popup.isShowing());

        // Both lists are changed before the filter is confirmed, so the counts that follow show
        // that the confirm refetched them.
        backend.state.put("reservations", new JSONArray()); // no reservation pending any more
        backend.list("orders").put(new JSONObject(order("F20261215005").toString()) // a car came in meanwhile
                .put("orderFormNo", "F20261215009").put("licensePlateNumber", "京G11111"));
        // Confirming closes the popup and reloads both lists. In-park now shows 5 cars, and
        // pending is empty, with no row views and a toast.
        popup.getContentView().findViewById(R.id.leader_order_filter_btn).performClick();
        settle();
        layout();
        assertFalse(popup.isShowing());
        assertEquals(5, rows(page(1)));
        pending = page(0);
        assertEquals(0, rows(pending));
        assertEquals(0, pending.getRefreshableView().getChildCount());
        assertEquals("暂无预约订单", toast());
    }
}
