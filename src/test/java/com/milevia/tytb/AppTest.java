/*
 * Shared Robolectric base for the app's tests. Before each test an in-process Backend starts and
 * BApplication's two URLs are pointed at it, and after the test it stops. The helpers drive the
 * real screens: any helper that sends a request runs settle before returning, so a test can assert
 * on the screen, a toast or a dialog straight after. Screens opened by an activity are built from
 * the intent it started, not launched by the system.
 */
package com.milevia.tytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milevia.tytb.backend.Backend;
import com.milevia.tytb.common.VolleyHolder;
import com.milevia.tytb.home.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Base of the app's tests: the backend replacement runs in-process and the app's two server settings point at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A fresh backend for each test. Its URLs and the login codes it sent are read by the helpers.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // each test is a new process: its application is the one BApplication hands out
        BApplication.instance = (BApplication) RuntimeEnvironment.getApplication();
        backend = Backend.start();
        // Set after the backend starts, since its URLs are only known then, and before any
        // activity is built, so every request goes to it.
        BApplication.apiUrl = backend.apiUrl();
        BApplication.washCarUrl = backend.washCarUrl();
    }

    @After
    public void stopBackend() {
        // Runs after every test, even a failed one, so the next test can start its own backend.
        backend.stop();
    }

    /** Runs the main looper until every request the app sent has been answered and delivered. */
    protected void settle() {
        // Gives the queue 15 seconds in total. Each round idles the looper, counts the queued
        // requests and sleeps 10 ms if any remain.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            final int[] pending = {0};
            // This filter cancels nothing: it counts each request and returns false, because
            // ++pending is never below zero.
            VolleyHolder.getRequestQueue().cancelAll(request -> ++pending[0] < 0);
            if (pending[0] == 0) {
                // A second idle delivers responses that were posted while the queue was being
                // counted.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only after 15 seconds with requests still queued.
        fail("requests still pending");
    }

    /** Logs in on the login screen with the code the backend sent, and opens the main screen the login starts. */
    protected ActivityController<MainActivity> login(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText(phone);
        // Asks the backend to send a code, and settle waits for that request so sentCode has the
        // code.
        login.findViewById(R.id.login_btn_verify).performClick();
        settle();
        ((EditText) login.findViewById(R.id.login_edit_vericode)).setText(backend.sentCode(phone));
        login.findViewById(R.id.login_btn_login).performClick();
        settle();
        // Null here means the login did not go through. The assertion message then shows the last
        // toast.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertNotNull("login did not open the main screen: " + toast(), main);
        // setup runs create, start and resume on the main screen built from the login's intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        settle();
        return controller;
    }

    /** The activity that activity started last, created and shown. */
    protected <T extends Activity> ActivityController<T> next(Activity activity, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the
        // following launch.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** The text of the toast shown last: the app's own toast view, or a plain toast's text. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null)
            return null;
        View view = toast.getView();
        View text = view == null ? null : view.findViewById(R.id.toast_text);
        // A toast with the app's layout carries its text in toast_text. Otherwise the text
        // Robolectric recorded for a plain toast is used.
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void idle(int millis) {
        // Advances the main looper's clock by millis and runs everything that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Turns the four wheels of the free-space picker shown last by hand to the digits of count, and confirms it. */
    protected static void turnWheels(String count) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择余位数", shadowOf(picker).getTitle());
        // Runs the dialog's pending work before the wheels are touched.
        idle(500);
        int[] ids = {R.id.wheel_view_wv, R.id.wheel_view_wv2, R.id.wheel_view_wv3, R.id.wheel_view_wv4};
        for (int i = 0; i < 4; i++) {
            WheelView wheel = picker.findViewById(ids[i]);
            // Each wheel shows three rows, so one row is a third of its height: a height of 150 px
            // gives 50.
            int row = wheel.getLayoutParams().height / 3;
            // the finger leaves the wheel a third of a row past the digit: it snaps back onto it
            wheel.scrollTo(0, (count.charAt(i) - '0') * row + row / 3);
            // For digit 7 and a 50 px row, the scroll is 7*50+16 = 366.
            long now = SystemClock.uptimeMillis();
            // Only an ACTION_UP is sent, and idle(1000) lets the snap onto the digit finish before
            // the next wheel.
            wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            idle(1000);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The showing alert whose title or message is text: a session check and a screen's load may both raise one. */
    protected static AlertDialog alert(String text) {
        // Only alerts still showing count. String.valueOf turns a null title or message into
        // "null", so no check throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing() && (text.equals(String.valueOf(shadowOf(
                    (AlertDialog) dialog).getTitle())) || text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))))
                return (AlertDialog) dialog;
        // fail throws, so the return below it is never reached.
        fail("no alert " + text);
        return null;
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // no view has that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
