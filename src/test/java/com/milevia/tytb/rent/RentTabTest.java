/*
 * Covers the 审核 tab (RentFragment), whose ViewPager holds three pull-to-refresh lists of a park's
 * lease applications (pending, rented, ended), and the AuditDetailsActivity a row opens. openTab
 * logs in and selects tab 3, and page moves the pager and finds that sub-fragment's list. pull
 * acts out the end of a pull: it sets the library's private mode and calls the app's listener
 * through reflection. open taps a row and rebuilds the started intent from a Parcel before
 * launching the details screen. Tests check row counts, the list's pull mode after each page, and
 * the lease records the backend holds after an audit.
 */
package com.milevia.tytb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevia.tytb.AppTest;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RentTabTest extends AppTest {
    private MainActivity main;
    /**
     * Found by tag after openTab; page reads its child fragment manager.
     */
    private RentFragment rent;

    /** Logs in and opens the fourth tab, 审核, as the app shows it. */
    private void openTab(String phone) {
        main = login(phone).get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        settle();
        rent = (RentFragment) main.getSupportFragmentManager().findFragmentByTag("审核");
    }

    /** The list of sub-tab 0, 1 or 2 (pending, rented, ended), moving the pager there. */
    private PullToRefreshListView page(int index) {
        // A ViewPager keeps by default only the pages beside the current one, so moving there
        // first makes sure that page's fragment exists.
        rent.viewPager.setCurrentItem(index);
        settle();
        // index chooses the sub-fragment class; a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        Class<?> type = new Class<?>[]{RentSubFragment1.class, RentSubFragment2.class, RentSubFragment3.class}[index];
        for (Fragment fragment : rent.getChildFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView().findViewById(R.id.rent_sub_listview);
        throw new AssertionError("no page " + index);
    }

    /** A pull in the given direction, as the library ends one: the current mode set, then the app's listener called. */
    private void pull(PullToRefreshListView list, Mode direction) throws Exception {
        // Private library fields read by name; if they are renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode"), listener =
                PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        mode.setAccessible(true);
        listener.setAccessible(true);
        // The mode is set before the listener runs, because reload or next page depends on it: the
        // tests show a start pull keeping 8 rows and an end pull adding rows.
        mode.set(list, direction);
        ((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
        settle();
    }

    private static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // The pull-to-refresh ListView adds header and footer views, which are not applications
        // and must be subtracted.
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** Row i (0 = first application) as the adapter draws it. */
    private static View row(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        // Adapter positions include the headers; a null convertView makes the adapter build a
        // fresh row.
        return view.getAdapter().getView(i + view.getHeaderViewsCount(), null, view);
    }

    /** Taps row i; the details screen it starts, with its extras parcelled as Android does. */
    private AuditDetailsActivity open(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        // Position is offset by the headers, as a real tap would report it, and the id is the bare
        // row index.
        view.performItemClick(row(list, i), i + view.getHeaderViewsCount(), i);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back means extras must survive parcelling,
        // as they must on a device.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AuditDetailsActivity details = Robolectric.buildActivity(AuditDetailsActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // Recycled after createFromParcel has copied what it needs.
        parcel.recycle();
        settle();
        return details;
    }

    /** The first pending application, opened from the pending tab after a pull down. */
    private AuditDetailsActivity openPending(String phone, int i) throws Exception {
        openTab(phone);
        PullToRefreshListView pending = page(0);
        pull(pending, Mode.PULL_FROM_START);
        return open(pending, i);
    }

    private JSONObject lease(String number) {
        // Leases are keyed by parkingInformationNo; the first record with that value is returned.
        return backend.find("leases", "parkingInformationNo", number);
    }

    private static String day(int daysFromToday, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // SimpleDateFormat uses the default locale and time zone, matching how the app's dates are
        // compared.
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    @Test
    public void threeSubTabsListTheParksApplicationsInStep() throws Exception {
        openTab("13800000001");
        PullToRefreshListView pending = page(0);
        // The pending page loads on opening; 8 rows is one full page.
        assertEquals("the tab loads as it opens", 8, rows(pending));
        pull(pending, Mode.PULL_FROM_START);
        assertEquals(8, rows(pending));
        // After a full page both directions stay enabled, so another page may follow.
        assertEquals(Mode.BOTH, pending.getMode());
        View first = row(pending, 0);
        assertEquals("京A3F721", text(first, R.id.verify_out_item_name));
        assertEquals("B1层012号车位", text(first, R.id.verify_out_item_address));
        assertEquals("2026-12-14 09:00:00", text(first, R.id.verify_out_item_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.verify_out_item_verify).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.verify_out_item_let).getVisibility());
        pull(pending, Mode.PULL_FROM_END);
        // The next page brings only 2 more (8 + 2 = 10); a short page turns pulling up off,
        // leaving PULL_FROM_START.
        assertEquals(10, rows(pending));
        assertEquals(Mode.PULL_FROM_START, pending.getMode());
        assertEquals("京K8P607", text(row(pending, 9), R.id.verify_out_item_name));

        // The radio button moves the pager; page(1) then finds the list already current.
        main.findViewById(R.id.rent_radiobutton2).performClick();
        assertEquals(1, rent.viewPager.getCurrentItem());
        PullToRefreshListView rented = page(1);
        assertEquals(3, rows(rented));
        TextView allowed = row(rented, 0).findViewById(R.id.verify_out_item_let), denied =
                row(rented, 1).findViewById(R.id.verify_out_item_let);
        assertEquals(View.VISIBLE, allowed.getVisibility());
        assertEquals("允许出租车位", allowed.getText().toString());
        assertEquals("不允许出租车位", denied.getText().toString());
        // Rows that do not allow letting show their label in red.
        assertEquals(Color.RED, denied.getCurrentTextColor());

        PullToRefreshListView ended = page(2);
        assertTrue(((RadioButton) main.findViewById(R.id.rent_radiobutton3)).isChecked());
        assertEquals(2, rows(ended));
        assertEquals(View.VISIBLE, row(ended, 0).findViewById(R.id.verify_out_item_back).getVisibility());
        // Position 1 is row 0 behind one header; no activity starts because this login is not a
        // leader.
        ended.getRefreshableView().performItemClick(row(ended, 0), 1, 0);
        assertNull("only a leader opens an ended application", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lastPageEndsPullingUpAndLaterPagesKeepPlateAndEndDate() throws Exception {
        JSONArray leases = backend.list("leases");
        // Every lease becomes rented; the month digit is 1 + i % 9, so index 8 ends in month 9 and
        // index 14 in month 6.
        for (int i = 0; i < leases.length(); i++)
            leases.getJSONObject(i).put("state", 1).put("hireEndDate", "2027-0" + (1 + i % 9) + "-15");
        openTab("13800000000");
        PullToRefreshListView pending = page(0);
        pull(pending, Mode.PULL_FROM_START);
        // Nothing is pending, so after an empty page only pulling from the start remains.
        assertEquals(0, rows(pending));
        assertEquals(Mode.PULL_FROM_START, pending.getMode());

        PullToRefreshListView rented = page(1);
        assertEquals(8, rows(rented));
        pull(rented, Mode.PULL_FROM_END);
        // 8 + 7 = 15 leases; the second page is short, so the mode drops back to PULL_FROM_START.
        assertEquals(15, rows(rented));
        assertEquals(Mode.PULL_FROM_START, rented.getMode());
        assertEquals("京J75431", text(row(rented, 8), R.id.verify_out_item_name));
        AuditDetailsActivity details = open(rented, 8);
        // The plate and end date reach the details screen from a row that came from the second
        // page.
        assertEquals("京J75431", text(details, R.id.rent_plate));
        assertEquals("审批有效期至2027-09-15", text(details, R.id.rent_enddate));

        for (int i = 0; i < leases.length(); i++)
            leases.getJSONObject(i).put("state", 3);
        PullToRefreshListView ended = page(2);
        // A reload first, so the ended list starts at page one with the states changed to 3.
        pull(ended, Mode.PULL_FROM_START);
        pull(ended, Mode.PULL_FROM_END);
        assertEquals(15, rows(ended));
        assertEquals(Mode.PULL_FROM_START, ended.getMode());
        // Index 14, month 6 by the rule above, and the last row of the second page.
        details = open(ended, 14);
        assertEquals(View.VISIBLE, details.findViewById(R.id.verify_out_item_back).getVisibility());
        // The fee rule line is hidden for ended applications, while the back marker shows.
        assertEquals(View.GONE, details.findViewById(R.id.rent_earns).getVisibility());
        assertEquals("京R3X905", text(details, R.id.rent_plate));
        assertEquals("审批有效期至2027-06-15", text(details, R.id.rent_enddate));
        // Index 0 gets month 1, so the first page's rows keep their own dates after the second
        // page is loaded.
        assertEquals("审批有效期至2027-01-15", text(open(ended, 0), R.id.rent_enddate));
    }

    @Test
    public void openingARentedApplicationShowsTheApplicantAndTheLeaseAndDials() throws Exception {
        openTab("13800000001");
        AuditDetailsActivity details = open(page(1), 1);
        assertEquals("阳光花园停车场", text(details, R.id.verify_out_item_name));
        assertEquals("B2层089号车位", text(details, R.id.verify_out_item_address));
        assertEquals("2026-11-08 16:05:00", text(details, R.id.verify_out_item_time));
        assertEquals("京M90356", text(details, R.id.rent_plate));
        assertEquals("罗佳", text(details, R.id.rent_review_username));
        assertEquals("女士", text(details, R.id.rent_review_gender));
        assertEquals("住址：北京市朝阳区阳光花园4号楼2单元902", text(details, R.id.rent_address));
        assertEquals("车主电话：13900000112", text(details, R.id.rent_review_phone_number));
        assertEquals("审核人：王经理", text(details, R.id.rent_personal));
        assertEquals("电话：13800000000", text(details, R.id.rent_phone));
        assertEquals("收费规则：500.0元/月", text(details, R.id.rent_earns));
        assertEquals("审批有效期至2027-05-10", text(details, R.id.rent_enddate));
        TextView status = details.findViewById(R.id.verify_out_item_let);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("不允许出租车位", status.getText().toString());
        // The block for a pending audit stays hidden on a rented application.
        assertEquals(View.GONE, details.findViewById(R.id.personal_rl_rent1).getVisibility());

        details.findViewById(R.id.rent_review_phone).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the applicant's phone, not the auditor's.
        assertEquals("tel:13900000112", dial.getDataString());
    }

    @Test
    public void approvingWithAChosenRuleDateAndDenialMovesItToRented() throws Exception {
        AuditDetailsActivity details = openPending("13800000001", 0);
        assertEquals(View.GONE, details.findViewById(R.id.personal_rl_rent2).getVisibility());
        // The first fee rule and today's date are preselected.
        assertEquals("300元/月", text(details, R.id.selected_button));
        assertEquals(day(0, "yyyy年MM月dd日"), text(details, R.id.selected_button_data));

        details.findViewById(R.id.selected_button).performClick();
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        // settle lets the list dialog finish showing before its item is clicked.
        settle();
        // Item 1 is the second rule; the button text shows the choice.
        shadowOf(rules).clickOnItem(1);
        assertEquals("500元/月", text(details, R.id.selected_button));

        details.findViewById(R.id.selected_button_data).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = dates.findViewById(R.id.datePicker);
        // Calendar months start at 0, hence the +1; the picker opens at tomorrow, formatted
        // without padding.
        assertEquals(day(1, "yyyy-M-d"), picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth());
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 90);
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(day(90, "yyyy年MM月dd日"), text(details, R.id.selected_button_data));

        // Ticking "no" before approving is what sets leaseValid to 0.
        details.findViewById(R.id.rent_review_allow_no).performClick();
        details.findViewById(R.id.rent_review_yes).performClick();
        settle();
        assertEquals("审核通过", toast());
        assertTrue(details.isFinishing());
        JSONObject lease = lease("P301");
        assertEquals(1, lease.getInt("state"));
        // The 500 rule is stored as 50000, a factor of 100.
        assertEquals(50000, lease.getLong("leasePrice"));
        assertEquals(0, lease.getInt("leaseValid"));
        assertEquals(day(90, "yyyy-MM-dd"), lease.getString("hireEndDate"));
        assertEquals(day(0, "yyyy-MM-dd"), lease.getString("hireStartDate"));
        // The auditor is the logged-in staff's uuid.
        assertEquals("s101", lease.getString("auditor"));

        PullToRefreshListView rented = page(1);
        pull(rented, Mode.PULL_FROM_START);
        // The rented list had 3 rows; a reload shows the approved one first, giving 4.
        assertEquals(4, rows(rented));
        assertEquals("京A3F721", text(row(rented, 0), R.id.verify_out_item_name));
        assertEquals("不允许出租车位", text(row(rented, 0), R.id.verify_out_item_let));
    }

    @Test
    public void approvingWithoutAFeeRuleShowsTheHintAndSendsNothing() throws Exception {
        // An empty managementDescript leaves the park with no fee rules.
        backend.park(1).put("managementDescript", "");
        AuditDetailsActivity details = openPending("13800000001", 0);
        details.findViewById(R.id.selected_button).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.parking_noFeeRules), toast());
        details.findViewById(R.id.rent_review_yes).performClick();
        settle();
        // Approving without a rule shows a plain Dialog, not an AlertDialog, and sends no request.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertFalse(hint instanceof AlertDialog);
        assertFalse(details.isFinishing());
        // The lease is still pending, so nothing reached the backend.
        assertEquals(0, lease("P301").getInt("state"));
    }

    @Test
    public void rejectingEndsItAndStaffWithoutPurviewBit1MayNotAudit() throws Exception {
        // Index 1 of the pending list is lease P302.
        AuditDetailsActivity details = openPending("13800000001", 1);
        details.findViewById(R.id.rent_review_no).performClick();
        settle();
        assertEquals("审核驳回", toast());
        assertTrue(details.isFinishing());
        JSONObject lease = lease("P302");
        assertEquals(3, lease.getInt("state"));
        // Rejection sets the end date to today and never writes a start date.
        assertEquals(day(0, "yyyy-MM-dd"), lease.getString("hireEndDate"));
        assertFalse(lease.has("hireStartDate"));
        // The ended list had 2 rows; P302 makes 3.
        assertEquals(3, rows(page(2)));

        // Once P302 has left the pending list, index 1 is P303; this login lacks the audit
        // purview.
        details = openPending("13800000002", 1);
        details.findViewById(R.id.rent_review_yes).performClick();
        settle();
        assertEquals("您没有审核的权限", toast());
        assertTrue(details.isFinishing());
        // The refusal comes with a toast and a closed screen, and the lease stays pending.
        assertEquals(0, lease("P303").getInt("state"));
    }

    @Test
    public void aSessionTakenElsewhereAnswersMinusOne() throws Exception {
        AuditDetailsActivity details = openPending("13800000001", 0);
        // The same steps as PersonalTabTest's loginElsewhere: move the clock past a minute, get a
        // new code, log in again.
        backend.clockOffset += 61000;
        post("staffLogin/getVericode.do", new JSONObject().put("phone", "13800000001"));
        post("staffLogin/v1_2/login.do", new JSONObject().put("phone", "13800000001")
                .put("vericode", backend.sentCode("13800000001")));

        details.findViewById(R.id.rent_review_yes).performClick();
        settle();
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在异地登录", shadowOf(conflict).getTitle().toString());
        // Minus one from the backend closes the details screen and leaves the lease untouched.
        assertTrue(details.isFinishing());
        assertEquals(0, lease("P301").getInt("state"));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE)
                .getBoolean("is_login", true));

        pull(page(0), Mode.PULL_FROM_START);
        // Each later request that meets the ended session shows a new conflict dialog instead of
        // reusing the first.
        assertNotSame(conflict, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("您的账号在异地登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A call to the backend from another phone. */
    private void post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
        connection.setDoOutput(true);
        // Closing the stream in try-with-resources ends the request body before the response is
        // read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits; a non-200 answer fails the test before the
        // session check.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
