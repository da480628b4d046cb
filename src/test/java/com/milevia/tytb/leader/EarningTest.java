/*
 * Tests the leader's earnings screens in the zh-rCN locale, against orders, leases and
 * reservations seeded around the backend's current day. EarningView2Activity shows three totals
 * (hourly, monthly, reservation) on its radio labels, each with its own pull-to-refresh detail
 * list. The pull helper imitates the library by setting its current mode through reflection and
 * calling the screen's refresh listener, so no touch is needed. Date pickers switch between a day
 * and a month and reload totals and lists. The older EarningViewActivity shows day and month sums
 * and one row per month, and further tests check a lost session, a missing total type and a
 * stopped backend.
 */
package com.milevia.tytb.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** The leader's earnings screens (issue 12), from the leader home tab's earnings tile. */
@Config(qualifiers = "zh-rCN")
public class EarningTest extends AppTest {
    /**
     * The backend's current day as yyyy-MM-dd, so seeded rows fall on the day the backend counts
     * as today.
     */
    private String today;
    /**
     * Shifted in seed to the 15th of the previous month, a day every month has.
     */
    private Calendar lastMonth = Calendar.getInstance();

    /** Today: 12 finished orders of 5.5 yuan, a lease of 300 yuan (and one of 999 yuan in
     * another park, left out), a reservation of 20 yuan; last month: one order of 7. */
    @Before
    public void seed() throws Exception {
        today = backend.format("yyyy-MM-dd", backend.now());
        // The month is shifted first and the day set afterwards; on the 31st, for example, the
        // shift clamps to the previous month's last day before the day becomes 15.
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        JSONArray orders = new JSONArray();
        for (int i = 0; i < 12; i++)
            orders.put(order(3, "京A100" + (10 + i), today + " 08:" + (10 + i) + ":00", 5.5));
        // A state-2 order worth nothing; the asserted totals and row counts show that it is never
        // counted.
        orders.put(order(2, "京C00001", today + " 09:00:00", 0));
        // The only order from last month, worth 7, which the month pickers select.
        orders.put(order(3, "京B00007", backend.format("yyyy-MM-dd 10:00:00", lastMonth.getTimeInMillis()), 7));
        backend.state.put("orders", orders);
        // Prices are stored in hundredths: 30000 shows as 300.0. The 99900 lease is in park 2 and
        // appears in no total.
        backend.state.put("leases", new JSONArray().put(new JSONObject().put("leaseParkId", 1).put("state", 1)
                .put("licensePlateNumber", "京D20000").put("hireStartDate", today).put("hireEndDate", "2099-01-01")
                .put("leasePrice", 30000)).put(new JSONObject().put("leaseParkId", 2).put("state", 1)
                .put("licensePlateNumber", "京D20001").put("hireStartDate", today).put("hireEndDate", "2099-01-01")
                .put("leasePrice", 99900)));
        backend.state.put("reservations", new JSONArray().put(new JSONObject().put("carParkId", 1).put("state", 4)
                .put("licensePlateNumber", "京E30000").put("reservationDate", today + " 18:00:00").put("cost", 20)));
    }

    /**
     * Every order is in park 1; playingTime is the exit time the list shows.
     */
    private static JSONObject order(int state, String plate, String exit, double amount) throws Exception {
        return new JSONObject().put("carParkId", 1).put("state", state).put("licensePlateNumber", plate)
                .put("playingTime", exit).put("amountReceivable", amount);
    }

    /** Logs the leader in and opens the earnings screen from the home tab's tile. */
    private EarningView2Activity open() {
        MainActivity main = login("13800000000").get();
        main.findViewById(R.id.home_leader_earnings).performClick();
        return next(main, EarningView2Activity.class).get();
    }

    private String totals(EarningView2Activity activity) {
        return text(activity, R.id.earning_rb_1) + "|" + text(activity, R.id.earning_rb_2) + "|"
                + text(activity, R.id.earning_rb_3);
    }

    /** Row position of adapter as its texts, joined by "|". */
    private static String row(BaseAdapter adapter, int position, int... ids) {
        // A null convertView and parent inflate a fresh row for the given position.
        View view = adapter.getView(position, null, null);
        StringBuilder texts = new StringBuilder();
        for (int id : ids)
            texts.append(texts.length() == 0 ? "" : "|").append(text(view, id));
        return texts.toString();
    }

    /** A pull in the given direction as the library does it: the drag sets the current mode, the list shows it is refreshing,
     * then the app's listener runs. */
    private void pull(PullToRefreshListView list, Mode direction) {
        // Sets the library's private field that a drag would set, so the screen reads the given
        // direction as the current mode.
        ReflectionHelpers.setField(list, "mCurrentMode", direction);
        list.setRefreshing(true);
        ((PullToRefreshBase.OnRefreshListener) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
        settle();
    }

    private void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed here is zero-based, as Calendar's is.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void todaysTotalsShowPerTypeAndTheCheckedListLoads() {
        EarningView2Activity activity = open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 66.0 = 12 × 5.5; the park-1 lease counts as 300.0 and the reservation as 20.0, while the
        // other park and last month stay out.
        assertEquals("计时\n66.0元|包月\n300.0元|预约\n20.0元", totals(activity));
        assertEquals(10, activity.jsAdapter.getCount());
        // The first page holds ten rows, latest exit first, so row 0 is the 08:21 order.
        assertEquals(today + " 08:21:00|京A10021|5.5元",
                row(activity.jsAdapter, 0, R.id.earning_item1_time, R.id.earning_item1_plate, R.id.earning_item1_money));
        // The monthly list is not loaded until its tab is chosen.
        assertEquals(0, activity.byItems.size());
    }

    @Test
    public void detailListsPageToTheLastReloadAndLoadOnSwitch() {
        EarningView2Activity activity = open();
        assertEquals(Mode.BOTH, activity.jsListView.getMode());
        // Pulling up loads the last two orders; that page is short, so pull-up is withdrawn.
        pull(activity.jsListView, Mode.PULL_FROM_END);
        assertEquals(12, activity.jsAdapter.getCount());
        assertEquals(today + " 08:10:00", row(activity.jsAdapter, 11, R.id.earning_item1_time));
        assertEquals(Mode.PULL_FROM_START, activity.jsListView.getMode());
        // Pulling down reloads the first ten and offers both directions again.
        pull(activity.jsListView, Mode.PULL_FROM_START);
        assertEquals(10, activity.jsAdapter.getCount());
        assertEquals(Mode.BOTH, activity.jsListView.getMode());

        // Choosing the monthly total hides the hourly list and loads the lease list.
        activity.findViewById(R.id.earning_rb_2).performClick();
        settle();
        assertEquals(View.GONE, activity.jsListView.getVisibility());
        assertEquals(View.VISIBLE, activity.byListView.getVisibility());
        assertEquals(today + "|1个车位|300.0元|京D20000|有效期" + today + "至2099-01-01", row(activity.byAdapter, 0,
                R.id.earning_item2_time, R.id.earning_item2_space, R.id.earning_item2_money, R.id.earning_item2_plate,
                R.id.earning_item2_validate));
        activity.findViewById(R.id.earning_rb_3).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.yyListView.getVisibility());
        assertEquals(today + " 18:00:00|京E30000|20.0元",
                row(activity.yyAdapter, 0, R.id.earning_item1_time, R.id.earning_item1_plate, R.id.earning_item1_money));
    }

    @Test
    public void dayAndMonthPickersAndTheSwitchReloadTheTotals() {
        EarningView2Activity activity = open();
        int year = lastMonth.get(Calendar.YEAR), month = lastMonth.get(Calendar.MONTH);
        activity.findViewById(R.id.earning_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(picker.getDatePicker().getMinDate());
        // The earliest date offered is the 1st of the month three months back: (month + 9) % 12 is
        // month − 3 wrapped, e.g. February (1) gives (1 + 9) % 12 = 10, November.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 9) % 12, min.get(Calendar.MONTH));
        assertEquals(1, min.get(Calendar.DAY_OF_MONTH));
        // The 15th of last month holds only the 7.0 order, so the other totals are zero.
        pickDate(year, month, 15);
        assertEquals(year + "年" + (month + 1) + "月15日", text(activity, R.id.earning_date));
        assertEquals("计时\n7.0元|包月\n0.0元|预约\n0.0元", totals(activity));
        assertEquals("京B00007", row(activity.jsAdapter, 0, R.id.earning_item1_plate));

        // The switch moves to monthly mode: the button now offers daily totals and the date shows
        // only year and month.
        activity.findViewById(R.id.earning_change).performClick();
        settle();
        assertEquals("切换为每日收益", text(activity, R.id.earning_change));
        assertEquals(today.substring(0, 4) + "年" + today.substring(5, 7) + "月", text(activity, R.id.earning_date));
        // The monthly totals match today's because every seeded row of today falls in this month.
        assertEquals("计时\n66.0元|包月\n300.0元|预约\n20.0元", totals(activity));

        activity.findViewById(R.id.earning_date).performClick();
        ViewGroup columns = (ViewGroup) ((ViewGroup) ((DatePickerDialog) ShadowDialog.getLatestDialog())
                .getDatePicker().getChildAt(0)).getChildAt(0);
        // Month mode hides the picker's third spinner, which in this locale's year, month, day
        // order is the day.
        assertEquals(View.GONE, columns.getChildAt(2).getVisibility());
        // Day 1 is picked, but only its year and month are shown and used.
        pickDate(year, month, 1);
        assertEquals(year + "年" + (month + 1) + "月", text(activity, R.id.earning_date));
        assertEquals("计时\n7.0元|包月\n0.0元|预约\n0.0元", totals(activity));

        // Switching back to daily mode reloads today's totals.
        activity.findViewById(R.id.earning_change).performClick();
        settle();
        assertEquals("切换为每月收益", text(activity, R.id.earning_change));
        assertEquals("计时\n66.0元|包月\n300.0元|预约\n20.0元", totals(activity));
    }

    @Test
    public void olderScreenShowsTodayThisMonthAndARowPerMonth() {
        login("13800000000");
        // The older screen is built from an explicit intent after the login.
        EarningViewActivity activity = Robolectric.buildActivity(EarningViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EarningViewActivity.class)).setup().get();
        settle();
        // 386.0 = 66 + 300 + 20 and 14 = 12 orders + 1 lease + 1 reservation; day and month agree
        // because all of today's rows are in this month.
        assertEquals("386.0|14|386.0|14", text(activity, R.id.leader_earning_day) + "|"
                + text(activity, R.id.leader_receive_day) + "|" + text(activity, R.id.leader_earning_month) + "|"
                + text(activity, R.id.leader_receive_month));
        int[] ids = {R.id.earning_item_month, R.id.earning_item_sy, R.id.earning_item_sf};
        // One row per month with data, newest first; last month has the single order of 7.0.
        assertEquals(2, activity.earningAdapter.getCount());
        assertEquals(today.substring(0, 7) + "|386.0|14", row(activity.earningAdapter, 0, ids));
        assertEquals(backend.format("yyyy-MM", lastMonth.getTimeInMillis()) + "|7.0|1",
                row(activity.earningAdapter, 1, ids));
    }

    @Test
    public void aDetailAnswerOtherThanZeroEmptiesTheShownList() {
        EarningView2Activity activity = open();
        ListView list = activity.jsListView.getRefreshableView();
        // Before the pull, the hourly list shows rows.
        assertTrue(list.findViewById(R.id.earning_item1_plate) != null);
        backend.clockOffset += 61000; // the same leader logs in elsewhere: this screen's session ends
        login("13800000000");
        pull(activity.jsListView, Mode.PULL_FROM_START);
        // The refused answer clears jsItems and the shown rows, and pull-up stays withdrawn.
        assertEquals(0, activity.jsItems.size());
        assertNull("rows still shown", list.findViewById(R.id.earning_item1_plate));
        assertEquals(Mode.PULL_FROM_START, activity.jsListView.getMode());
    }

    @Test
    public void aTypeMissingFromTheTotalsOnlyEndsItsListsPull() {
        EarningView2Activity activity = open();
        // With this entry gone the pull has nothing to request, so it only ends the refresh and
        // loads nothing.
        activity.paramsMap.remove(200); // the totals named no monthly leases
        pull(activity.byListView, Mode.PULL_FROM_START);
        assertFalse(activity.byListView.isRefreshing());
        assertEquals(0, activity.byItems.size());
    }

    @Test
    public void aNetworkErrorToastsAndKeepsTheRows() {
        EarningView2Activity activity = open();
        backend.stop();
        // With the backend stopped, the reload the switch starts fails: an error toast, and the
        // loading dialog is closed.
        activity.findViewById(R.id.earning_change).performClick();
        settle();
        assertEquals("数据获取失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pull(activity.jsListView, Mode.PULL_FROM_START);
        // A pull then ends its refresh and keeps the ten rows and the old total.
        assertFalse(activity.jsListView.isRefreshing());
        assertEquals(10, activity.jsAdapter.getCount());
        assertTrue(text(activity, R.id.earning_rb_1).contains("66.0"));
    }
}
