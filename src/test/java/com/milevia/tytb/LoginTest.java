/*
 * Drives LoginActivity through its phone and code fields and its two buttons, then checks the
 * toast, the "login_user" preferences, the push alias and the MainActivity the login opens,
 * against the inherited backend whose records and clockOffset the tests adjust. type, askCode and
 * logIn share the screen field, so successive calls in one test act on the same LoginActivity
 * until loginElsewhere clears it. The session tests log one phone in, log the same phone in again
 * after moving the backend clock, then check how the first MainActivity reacts on its next request
 * or restart.
 */
package com.milevia.tytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milevia.tytb.home.HomeFragment;
import com.milevia.tytb.leader.LeaderHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppTest {
    /**
     * Null until the first type() call; loginElsewhere sets it back to null so the next login
     * builds a fresh LoginActivity.
     */
    private LoginActivity screen;

    private void type(String phone, String code) {
        if (screen == null)
            screen = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.login_edit_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_edit_vericode)).setText(code);
    }

    private String askCode(String phone) {
        // The code field is emptied so the verify click is judged on the phone alone; the returned
        // text is the toast left after settle().
        type(phone, "");
        screen.findViewById(R.id.login_btn_verify).performClick();
        settle();
        return toast();
    }

    private String logIn(String phone, String code) {
        type(phone, code);
        screen.findViewById(R.id.login_btn_login).performClick();
        settle();
        return toast();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startInitialisesVolleyStorageAndPush() {
        assertTrue(JPushInterface.initialized);
        assertEquals(3, JPushInterface.latestNotificationNumber);
        assertTrue(new java.io.File(BApplication.storageDir).isDirectory());
    }

    @Test
    public void getCodeSendsItAndCountsDown() {
        assertEquals(string(R.string.toast_get_vericode_success), askCode("13800000001"));
        // The backend keeps the code it sent for each phone; null would mean no request reached
        // it.
        assertEquals(6, backend.sentCode("13800000001").length());
        Button verify = screen.findViewById(R.id.login_btn_verify);
        // While the countdown runs, the label ends in 秒 and the button takes no clicks.
        assertTrue(verify.getText().toString().endsWith("秒"));
        assertFalse(verify.isClickable());
        // 61 seconds of main-looper time carries the countdown past its end, which restores the
        // label and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", verify.getText().toString());
        assertTrue(verify.isClickable());
        // Looper time does not move backend.clockOffset, so the backend still sees this as a
        // repeat request for the same phone, and the app shows the second failure toast.
        assertEquals(string(R.string.toast_get_vericode_fail2), askCode("13800000001"));
    }

    @Test
    public void getCodeChecksThePhoneAndTheNetworkFirst() {
        // The phone is checked before the network: an empty field and a seven-digit number each
        // get their own toast.
        assertEquals(string(R.string.toast_phone_null), askCode(""));
        assertEquals(string(R.string.toast_phone_regex), askCode("1380000"));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app stops before calling the backend, so no code is recorded
        // for the phone.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(string(R.string.network_error_tip), askCode("13800000001"));
        assertNull(backend.sentCode("13800000001"));
    }

    @Test
    public void collectorLogsInToTheStaffTabs() {
        MainActivity main = login("13800000001").get();
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("is_login", false));
        assertTrue(prefs.getString("user_id", "").startsWith("s101-"));
        assertEquals(1, prefs.getInt("park_id", 0));
        assertEquals(1, prefs.getInt("staffType", 0));
        // 7 is 1|2|4, every purview bit HomeTabTest checks: publishing, the total and the hours.
        assertEquals(7, prefs.getInt("purview", 0));
        assertTrue(prefs.getBoolean("receive_flag", false));
        assertEquals("A0002", JPushInterface.alias);
        StringBuilder titles = new StringBuilder();
        // Each tab adds its title, its icon's drawable resource id and a space, in tab order, e.g.
        // 首页 followed by the id of main_tab_home.
        collectTabs(main.findViewById(android.R.id.tabhost), titles);
        assertEquals("首页" + R.drawable.main_tab_home + " 受理订单" + R.drawable.main_tab_order + " 收银"
                + R.drawable.main_tab_xiche + " 审核" + R.drawable.main_tab_rent + " 个人中心" + R.drawable.main_tab_personal
                + " ", titles.toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页") instanceof HomeFragment);
    }

    /** Each tab's title and icon, in order. */
    private static void collectTabs(View view, StringBuilder titles) {
        TextView title = view.findViewById(R.id.maintab_textview);
        // findViewById also matches deeper descendants, so a title counts only when this view is
        // its direct parent; each tab indicator then matches once, and the containers above it
        // fall through to the recursion.
        if (title != null && title.getParent() == view) {
            ImageView icon = view.findViewById(R.id.maintab_imageview);
            // getCreatedFromResId returns the resource id the icon was inflated from, which the
            // expected string compares with R.drawable ids.
            titles.append(title.getText()).append(shadowOf(icon.getDrawable()).getCreatedFromResId()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTabs(((ViewGroup) view).getChildAt(i), titles);
        }
    }

    @Test
    public void leaderLogsInToTheLeaderTabs() {
        MainActivity main = login("13800000000").get();
        // The default is 1, so reading 0 proves staffType was stored as 0 for this phone.
        assertEquals(0, prefs().getInt("staffType", 1));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页") instanceof LeaderHomeFragment);
    }

    @Test
    public void loginRefusesWrongExpiredAndUnknownCodes() {
        assertEquals(string(R.string.toast_vericode_null), logIn("13800000001", ""));
        askCode("13800000001");
        String code = backend.sentCode("13800000001");
        // Whatever six digits were sent, this picks a code that differs from them.
        assertEquals(string(R.string.toast_vericode_error), logIn("13800000001", code.equals("000000") ? "111111" : "000000"));
        // With the backend clock six minutes ahead, the correct code is refused as expired rather
        // than as wrong.
        backend.clockOffset = 6 * 60 * 1000;
        assertEquals(string(R.string.toast_vericode_invalid), logIn("13800000001", code));
        askCode("13900000099");
        assertEquals(string(R.string.toast_getvericode_phone_error), logIn("13900000099", backend.sentCode("13900000099")));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(prefs().getBoolean("is_login", false));
    }

    @Test
    public void aliasTimeoutIsRetriedAfterThirtySeconds() {
        JPushInterface.alias = null;
        // This result for alias A0002 is answered by a retry scheduled on the main looper: nothing
        // has happened at 29 seconds, and the alias is set by 31.
        BApplication.aliasCallback.gotResult(6002, "A0002", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(JPushInterface.alias);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("A0002", JPushInterface.alias);
    }

    /** A second login of the same staff member ends the first session. */
    private void loginElsewhere(String phone) {
        // 61 seconds on the backend clock allow a new code for the same phone; clearing screen
        // gives this login its own LoginActivity.
        backend.clockOffset += 61 * 1000;
        screen = null;
        login(phone);
    }

    @Test
    public void expiredSessionShowsTheTimeoutDialogAndGoesToLogin() {
        ActivityController<MainActivity> first = login("13800000001");
        loginElsewhere("13800000001");
        // Bringing the first MainActivity back through stop and restart is what makes it notice
        // its ended session.
        first.pause().stop().restart().start().resume();
        settle();
        AlertDialog dialog = alert("登录已超时，请重新登录");
        // The default is true, so false proves the flag was already cleared when the dialog
        // appeared, before any button was pressed.
        assertFalse(prefs().getBoolean("is_login", true));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void loginConflictShowsItsDialogAndClearsTheAlias() {
        MainActivity first = login("13800000001").get();
        loginElsewhere("13800000001");
        first.findViewById(R.id.home_btn_update).performClick();
        settle();
        AlertDialog dialog = alert("您的账号在异地登录");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", JPushInterface.alias);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = login("13800000001").get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns it into a SecurityException
        // that carries the status; checkPermission is left empty so every other check, including
        // restoring the old manager, still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            fail("System.exit was not called");
        } catch (SecurityException leaving) {
            assertEquals("exit 0", leaving.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Because exit threw, nothing after it in onBackPressed ran, so the finish must come
        // before the exit call.
        assertTrue(main.isFinishing());
    }
}
