/*
 * Each test logs the collector in through open(purview), which first writes the purview into the
 * backend's staff record, then reads the home fragment's views and the backend's park 1 record;
 * calling open again repeats the login. Purview works as bits: 1 allows publishing the free count,
 * 2 editing the total and 4 editing the opening hours. restart() drives the main screen through
 * stop and start so the tab reloads from the backend, which is how tests observe changes made on
 * the server side.
 */
package com.milevia.tytb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;


/** The staff home tab (MainActivity's first tab for staffType != 0): park figures, free spaces, total and hours. */
public class HomeTabTest extends AppTest {
    private static final String COLLECTOR = "13800000001";
    /**
     * All three are replaced by each open(); a test that opens twice acts only on the newest
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;

    /** Logs the collector in with the given purview; the main screen shows the home tab first. */
    private void open(int purview) throws Exception {
        // The purview must be stored before the login, since the app keeps the value it receives
        // at login.
        backend.find("staff", "phone", COLLECTOR).put("purview", purview);
        backend.clockOffset += 61_000; // a new code may be sent
        controller = login(COLLECTOR);
        main = controller.get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertNotNull(home);
    }

    private JSONObject park() {
        return backend.park(1);
    }

    private String shown(int id) {
        return text(main, id);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /**
     * Unlike click(int), this does not settle, so callers settle themselves when the dialog sends
     * a request.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** The main screen goes to the background and comes back: the tab starts again. */
    private void restart() {
        controller.pause().stop().restart().start().resume();
        settle();
    }

    /** Opens the wheel picker, turns each wheel by hand to the digit of count, and confirms. */
    private void pick(String count) {
        click(R.id.home_update_number);
        turnWheels(count);
        settle();
    }

    @Test
    public void everyStartOfTheTabShowsTheParkFigures() throws Exception {
        open(7);
        assertFalse(home.loadingDialog.isShowing());
        assertEquals("阳光花园停车场", shown(R.id.home_text_place));
        // The free count is padded to four digits: 37 shows as 0037.
        assertEquals("0037", shown(R.id.home_update_number));
        assertEquals("120", shown(R.id.sum_parking));
        assertEquals("07:00", shown(R.id.parking_time1));
        assertEquals("22:30", shown(R.id.parking_time2));

        // the park changes meanwhile (an overfull count, hours half unset): the next start shows it
        park().put("parkingEmptyNum", -3).put("parkingTotalNum", 80).put("endDevelopTime", "");
        restart();
        // A negative count shows as 0000, and one unset hour makes both hours show the
        // placeholder.
        assertEquals("0000", shown(R.id.home_update_number));
        assertEquals("80", shown(R.id.sum_parking));
        assertEquals("暂无", shown(R.id.parking_time1));
        assertEquals("暂无", shown(R.id.parking_time2));
    }

    @Test
    public void theWheelsStartAtTheShownCountAndPickANewOne() throws Exception {
        open(7);
        click(R.id.home_update_number);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Half a second of looper time lets the wheels settle on the shown count; for 0037 the
        // third wheel holds 3.
        idle(500);
        WheelView third = picker.findViewById(R.id.wheel_view_wv3);
        assertEquals("3", third.getSelectedItem());
        picker.dismiss();

        // One digit per wheel: 1205 turns the wheels to 1, 2, 0 and 5.
        pick("1205");
        assertEquals("1205", shown(R.id.home_update_number));
    }

    @Test
    public void aFailedLoadLeavesNoCountToPick() throws Exception {
        open(7);
        BApplication.apiUrl = "http://127.0.0.1:9/BackgroundApp1/";
        // the app is started again with the login stored, and the server cannot be reached
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("加载失败", toast());
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertFalse(home.loadingDialog.isShowing());
        // With nothing loaded, the picker is refused with a toast instead of opening.
        click(R.id.home_update_number);
        assertEquals("没有获取到数据，请稍后重试", toast());
    }

    @Test
    public void thePickedCountIsPublishedAndKept() throws Exception {
        open(7);
        pick("0042");
        click(R.id.home_btn_update);
        assertEquals("发布成功", toast());
        // 0042 is sent as the number 42.
        assertEquals(42, park().getInt("parkingEmptyNum"));
        // The button is clickable again once the response is handled.
        assertTrue(main.findViewById(R.id.home_btn_update).isClickable());
        // Changing only the backend and then restarting shows that the tab reloads both figures
        // rather than keeping what it showed.
        park().put("parkingTotalNum", 99);
        restart();
        assertEquals("0042", shown(R.id.home_update_number));
        assertEquals("99", shown(R.id.sum_parking));
    }

    @Test
    public void publishingNeedsPurviewBitOneAndAnswersFailures() throws Exception {
        // 6 is 2|4 without bit 1, so publishing is refused with a toast and the park keeps 37.
        open(6);
        click(R.id.home_btn_update);
        assertEquals("您没有发布余位的权限", toast());
        assertEquals(37, park().getInt("parkingEmptyNum"));

        // a count the server will not take (five digits) and then no server at all
        park().put("parkingEmptyNum", 12345);
        // Reopening moves the backend clock again so the login gets a new code; the five-digit
        // count is shown unpadded.
        open(7);
        assertEquals("12345", shown(R.id.home_update_number));
        click(R.id.home_btn_update);
        assertEquals("发布失败", toast());
        BApplication.apiUrl = "http://127.0.0.1:9/BackgroundApp1/";
        // Both failures show the same text, so toasts are reset to make sure the second assertion
        // reads a new one.
        ShadowToast.reset();
        click(R.id.home_btn_update);
        assertEquals("发布失败", toast());
        // Publishing re-enables the button after a network failure as well as after a refusal.
        assertTrue(main.findViewById(R.id.home_btn_update).isClickable());
    }

    @Test
    public void aLoginElsewhereEndsPublishingAndLoading() throws Exception {
        open(7);
        backend.clockOffset += 61_000;
        login(COLLECTOR); // the same account logs in on another phone
        // The next request from the first session meets the conflict: the dialog appears, the
        // stored login is cleared and the count is not published.
        click(R.id.home_btn_update);
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在异地登录", shadowOf(conflict).getTitle());
        assertFalse(main.getSharedPreferences("login_user", Context.MODE_PRIVATE).getBoolean("is_login", true));
        assertEquals(37, park().getInt("parkingEmptyNum"));
        conflict.dismiss();

        restart();
        // A restart reloads the tab, which meets the conflict again and shows a new dialog rather
        // than the dismissed one.
        assertNotSame(conflict, alert("您的账号在异地登录"));
    }

    @Test
    public void theSettingDialogFollowsPurviewBitsTwoAndFour() throws Exception {
        // bit 2 only: the total alone; an empty total gives its toast
        open(2);
        click(R.id.home_btn_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With bit 2 alone the dialog has no time buttons, and the total field starts at the
        // current total.
        assertNull(dialog.findViewById(R.id.update_dialog_time_btn1));
        EditText total = dialog.findViewById(R.id.update_dialog_edit);
        assertEquals("120", total.getText().toString());
        // Input of blanks only counts as empty.
        total.setText("  ");
        click(dialog, R.id.update_dialog_confirm);
        assertEquals("请输入车位总数", toast());
        click(dialog, R.id.update_dialog_cancel);
        assertFalse(dialog.isShowing());

        // bits 2 and 4: total and hours; any empty field gives the toast
        open(6);
        click(R.id.home_btn_setting);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("07:00", ((TextView) dialog.findViewById(R.id.update_dialog_time_btn1)).getText().toString());
        ((EditText) dialog.findViewById(R.id.update_dialog_edit)).setText("");
        // With both sections present, the empty check uses a different, shared toast.
        click(dialog, R.id.update_dialog_confirm);
        assertEquals("填写信息不能为空", toast());

        // bit 4 only: the hours alone
        open(4);
        click(R.id.home_btn_setting);
        dialog = ShadowDialog.getLatestDialog();
        // With bit 4 alone the total field is absent, and the hour buttons start at the stored
        // hours.
        assertNull(dialog.findViewById(R.id.update_dialog_edit));
        assertEquals("22:30", ((TextView) dialog.findViewById(R.id.update_dialog_time_btn2)).getText().toString());

        // neither
        open(1);
        // The latest dialog is noted before the click; getting the same one back proves no setting
        // dialog opened.
        Dialog last = ShadowDialog.getLatestDialog();
        click(R.id.home_btn_setting);
        assertEquals("您没有权限修改", toast());
        assertTrue(last == ShadowDialog.getLatestDialog());
    }

    @Test
    public void theTotalIsStoredAndShown() throws Exception {
        open(7);
        click(R.id.home_btn_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_dialog_edit)).setText(" 150 ");
        click(dialog, R.id.update_dialog_confirm);
        settle();
        assertEquals("发布成功", toast());
        assertFalse(dialog.isShowing());
        assertEquals("150", shown(R.id.sum_parking));
        assertEquals(150, park().getInt("parkingTotalNum"));
        // The stored start hour stays 07:00 after a change of the total only.
        assertEquals("07:00", park().getString("starDevelopTime"));
    }

    /** Taps a time button, sets the 24-hour picker to hour:minute and confirms it. */
    private static void setTime(Dialog dialog, int button, int hour, int minute, String seeded) {
        click(dialog, button);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadow = shadowOf(picker);
        // The picker is 24-hour and seeded from the button's current time, e.g. 07:00 for the
        // start button.
        assertTrue(shadow.getIs24HourView());
        assertEquals(seeded, String.format("%02d:%02d", shadow.getHourOfDay(), shadow.getMinute()));
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOpeningHoursArePickedStoredAndShown() throws Exception {
        open(4);
        click(R.id.home_btn_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        setTime(dialog, R.id.update_dialog_time_btn1, 8, 5, "07:00");
        setTime(dialog, R.id.update_dialog_time_btn2, 21, 0, "22:30");
        // The button shows the picked time zero-padded before anything is sent: 8 and 5 become
        // 08:05.
        assertEquals("08:05", ((TextView) dialog.findViewById(R.id.update_dialog_time_btn1)).getText().toString());
        click(dialog, R.id.update_dialog_confirm);
        settle();
        assertEquals("发布成功", toast());
        assertFalse(dialog.isShowing());
        assertEquals("08:05", shown(R.id.parking_time1));
        assertEquals("21:00", shown(R.id.parking_time2));
        assertEquals("08:05", park().getString("starDevelopTime"));
        assertEquals("21:00", park().getString("endDevelopTime"));
    }

    @Test
    public void refusedSettingsKeepTheDialogOpen() throws Exception {
        // a total the server will not take
        open(2);
        click(R.id.home_btn_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_dialog_edit)).setText("123456");
        click(dialog, R.id.update_dialog_confirm);
        settle();
        assertEquals("发布失败", toast());
        assertTrue(dialog.isShowing());
        assertEquals("120", shown(R.id.sum_parking));

        // no hours set yet and none picked: the placeholder is sent and refused
        park().put("starDevelopTime", "").put("endDevelopTime", "");
        open(4);
        click(R.id.home_btn_setting);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.update_dialog_confirm);
        settle();
        assertEquals("发布失败", toast());
        // After the refusal the dialog stays open and the tab still shows the placeholder.
        assertTrue(dialog.isShowing());
        assertEquals("暂无", shown(R.id.parking_time1));
    }

    @Test
    public void theScanAndBellIconsOpenTheirScreens() throws Exception {
        open(7);
        click(R.id.home_iv_scan);
        // getNextStartedActivity consumes each intent, so the second check sees only the start
        // made by the bell icon.
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(R.id.home_iv_noti);
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
