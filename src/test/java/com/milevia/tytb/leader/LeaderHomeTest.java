/*
 * Tests the leader's home tab and the parking lot screen its tile opens, setting the leader's
 * purview in the backend before each login. The home tab shows free spaces and who is online.
 * reopen builds a new MainActivity from the stored login to read state earlier steps saved. The
 * parking lot screen loads the park and picks a free-space count on four digit wheels, sent only
 * when the update button is pressed. A settings dialog sends the total and the opening hours as
 * separate requests. Purview without the lowest bit, an unreachable server and a second login
 * cover the failure paths.
 */
package com.milevia.tytb.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.milevia.tytb.AppTest;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.home.NotificationActivity;
import com.milevia.tytb.home.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** The leader home tab (MainActivity's first tab for staffType 0) and the parking lot screen its tile opens (issue 10). */
public class LeaderHomeTest extends AppTest {
    private static final String LEADER = "13800000000";
    private MainActivity main;

    private JSONObject park() {
        return backend.park(1);
    }

    private LeaderHomeFragment home() {
        return (LeaderHomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    /** Logs the leader in (with the given purview) and shows the home tab. */
    private LeaderHomeFragment open(int purview) throws Exception {
        // Purview is written before the login, so it is in place for every request after it.
        backend.find("staff", "phone", LEADER).put("purview", purview);
        main = login(LEADER).get();
        return home();
    }

    /** The app started again with the stored login: a new main screen and its home tab. */
    private LeaderHomeFragment reopen() {
        // Built without an intent, the main screen starts from what the earlier login stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return home();
    }

    private void tap(int tile) {
        home().getView().findViewById(tile).performClick();
        settle();
    }

    private ParkingLotActivity lot() {
        tap(R.id.home_leader_parking);
        return next(main, ParkingLotActivity.class).get();
    }

    private void click(ParkingLotActivity lot, int id) {
        lot.findViewById(id).performClick();
        settle();
    }

    @Test
    public void theHomeTabShowsFreeSpacesAndWhoIsOnline() throws Exception {
        login("13800000001"); // a collector of the park is logged in too
        backend.clockOffset += 61_000;
        // A collector logs in, the clock moves on 61 s, and then the leader logs in, so both show
        // as online.
        LeaderHomeFragment home = open(7);
        assertEquals("余位37个", text(home.getView(), R.id.home_leader_tv_space_number));
        // The names are compared as sets after splitting on "、", so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("张三", "王经理")),
                new HashSet<>(Arrays.asList(text(home.getView(), R.id.home_leader_tv_online_name).split("、"))));
        assertFalse(home.loadingDialog.isShowing());

        // more cars than spaces: the count shows as zero
        park().put("parkingEmptyNum", -2);
        home = reopen();
        assertEquals("余位0个", text(home.getView(), R.id.home_leader_tv_space_number));
    }

    @Test
    public void aLoginElsewhereEndsTheHomeTab() throws Exception {
        open(7);
        // This phone's user_id is kept so it can be restored after the second login.
        String mine = main.getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_id", "");
        backend.clockOffset += 61_000;
        login(LEADER); // the same account logs in on another phone; this phone keeps its own login
        // The second login rewrote the shared preferences in this process; restoring the old
        // user_id makes this phone's session the stale one.
        main.getSharedPreferences("login_user", Context.MODE_PRIVATE).edit().putString("user_id", mine).commit();
        reopen();
        alert("您的账号在异地登录");
        // Besides the dialog, the conflict clears the stored login flag.
        assertFalse(main.getSharedPreferences("login_user", Context.MODE_PRIVATE).getBoolean("is_login", true));
    }

    @Test
    public void theBellAndTilesOpenTheirScreens() throws Exception {
        open(7);
        int[] views = {R.id.home_iv_noti, R.id.home_leader_parking, R.id.home_leader_manage,
                R.id.home_leader_earnings, R.id.home_leader_charging_rules};
        Class<?>[] screens = {NotificationActivity.class, ParkingLotActivity.class, StaffManageActivity.class,
                EarningView2Activity.class, ChargingRulesActivity.class};
        // Each tap's started intent must name the screen at the same index.
        for (int i = 0; i < views.length; i++) {
            tap(views[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theParkingLotShowsTheParkAndPublishesThePickedCount() throws Exception {
        open(7);
        ParkingLotActivity lot = lot();
        assertEquals("37", text(lot, R.id.home_update_number));
        assertEquals("120", text(lot, R.id.sum_parking));
        assertEquals("7:00", text(lot, R.id.parking_time1));
        assertEquals("22:30", text(lot, R.id.parking_time2));

        // the wheels start at the shown count; each is turned by hand to a digit of 0042
        click(lot, R.id.home_update_number);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        idle(500);
        int[] ids = {R.id.wheel_view_wv, R.id.wheel_view_wv2, R.id.wheel_view_wv3, R.id.wheel_view_wv4};
        for (int i = 0; i < 4; i++)
            assertEquals(String.valueOf("0037".charAt(i)), ((WheelView) picker.findViewById(ids[i])).getSelectedItem());
        turnWheels("0042");
        idle(0);
        assertEquals("0042", text(lot, R.id.home_update_number));
        // Turning the wheels only changes the label; the count is sent by the update button.
        assertEquals(37, park().getInt("parkingEmptyNum")); // nothing sent yet

        click(lot, R.id.home_btn_update);
        assertEquals("修改成功", toast());
        // The update button is clickable again once the answer has come.
        assertTrue(lot.findViewById(R.id.home_btn_update).isClickable());
        assertEquals(42, park().getInt("parkingEmptyNum"));

        click(lot, R.id.noti_iv_back);
        assertTrue(lot.isFinishing());
        // the home tab reads the same state
        assertEquals("余位42个", text(reopen().getView(), R.id.home_leader_tv_space_number));
    }

    @Test
    public void aPublishWithoutPurviewBitOneFails() throws Exception {
        // Purview 6 lacks the bit of value 1 that 7 has, so the publish is refused with a
        // network-error toast and the count stays 37.
        open(6);
        ParkingLotActivity lot = lot();
        click(lot, R.id.home_btn_update);
        assertEquals("网络错误，请稍后重试", toast());
        assertTrue(lot.findViewById(R.id.home_btn_update).isClickable());
        assertEquals(37, park().getInt("parkingEmptyNum"));

        // no server: nothing is loaded, so there is no count to pick
        BApplication.apiUrl = "http://127.0.0.1:9/BackgroundApp1/";
        ShadowToast.reset();
        // With no server the load fails, so the number tap finds no count to pick.
        lot = lot();
        assertEquals("网络错误，请稍后重试", toast());
        click(lot, R.id.home_update_number);
        assertEquals("没有获取到数据，请稍后重试", toast());
    }

    /** Taps a time button of the settings dialog, sets the 24-hour picker and confirms it. */
    private static void setTime(Dialog dialog, int button, int hour, int minute) {
        dialog.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must be in 24-hour mode.
        assertTrue(shadowOf(picker).getIs24HourView());
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theSettingsDialogSetsTheTotalAndTheOpeningHours() throws Exception {
        open(7);
        ParkingLotActivity lot = lot();
        click(lot, R.id.home_btn_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText total = dialog.findViewById(R.id.update_dialog_edit);
        assertEquals("120", total.getText().toString());
        assertEquals("7:00", ((TextView) dialog.findViewById(R.id.update_dialog_time_btn1)).getText().toString());
        total.setText("150");
        setTime(dialog, R.id.update_dialog_time_btn1, 7, 56);
        setTime(dialog, R.id.update_dialog_time_btn2, 23, 5);
        ShadowToast.reset();
        dialog.findViewById(R.id.update_dialog_confirm).performClick();
        settle();
        // both requests answer; each success sets its labels (the two toasts share one view)
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(dialog.isShowing());
        assertEquals("150", text(lot, R.id.sum_parking));
        // Right after the save the labels show the picked time with seconds.
        assertEquals("7:56:00", text(lot, R.id.parking_time1));
        assertEquals("23:05:00", text(lot, R.id.parking_time2));
        assertEquals(150, park().getInt("parkingTotalNum"));
        // The backend stores the opening times as zero-padded HH:mm.
        assertEquals("07:56", park().getString("starDevelopTime"));
        assertEquals("23:05", park().getString("endDevelopTime"));

        // opened again, the screen reads the hours back as hour.minutes numbers
        lot = lot();
        assertEquals("7:56", text(lot, R.id.parking_time1));
        assertEquals("23:05", text(lot, R.id.parking_time2));

        // an empty total sends the hours only; cancel closes the dialog
        click(lot, R.id.home_btn_setting);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_dialog_edit)).setText("");
        ShadowToast.reset();
        dialog.findViewById(R.id.update_dialog_confirm).performClick();
        settle();
        // An empty total sends only the hours: one toast, and the stored total stays 150.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("停车场开放设置完成", toast());
        assertEquals(150, park().getInt("parkingTotalNum"));
        click(lot, R.id.home_btn_setting);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without sending anything.
        dialog.findViewById(R.id.update_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
