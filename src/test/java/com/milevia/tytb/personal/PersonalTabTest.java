/*
 * Drives the personal-center tab of MainActivity under Robolectric, against the backend that
 * AppTest provides. Each test logs in with login, switches the FragmentTabHost to index 4 and
 * calls settle() so queued work finishes. It then works the PersonalFragment's views and checks
 * the screen, the backend's records and the login_user preferences. loginElsewhere logs the same
 * phone in again over raw HTTP, which ends the app's session; tests use it to reach the conflict
 * dialog, a failed upload and a refused logout. MediaStoreStandIn is registered under
 * MediaStore.AUTHORITY so camera and gallery results resolve to files the test writes itself.
 */
package com.milevia.tytb.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milevia.tytb.AppTest;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.LoginActivity;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;

public class PersonalTabTest extends AppTest {
    /**
     * The activity of the current test; fragment(), pick and the result calls read it, so openTab
     * or login must have run first.
     */
    private MainActivity main;

    /** Logs the collector in and opens the fifth tab, as the app does. */
    private View openTab() {
        main = login("13800000001").get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // settle runs queued work so the tab's staff request has answered and its views are filled
        // before the view is handed back.
        settle();
        return fragment().getView();
    }

    private PersonalFragment fragment() {
        // Looked up by the tag the tab host gives the tab; if the tag does not match, this returns
        // null and the caller's next call throws.
        return (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("个人中心");
    }

    private static SharedPreferences prefs() {
        // The preferences file holding the login: tests read user_id and is_login from it and
        // expect it to be empty after a logout.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    private String staffId() {
        return prefs().getString("user_id", "");
    }

    /** The same phone logs in on another device (a minute later, when a new code may be sent): this session ends. */
    private void loginElsewhere() throws Exception {
        // 61000 ms is just past the minute, so getVericode issues a fresh code that
        // backend.sentCode can return for the second login.
        backend.clockOffset += 61000;
        post("staffLogin/getVericode.do", new JSONObject().put("phone", "13800000001"));
        post("staffLogin/v1_2/login.do", new JSONObject().put("phone", "13800000001")
                .put("vericode", backend.sentCode("13800000001")));
        // A null caller for the old staffId shows the backend no longer links the first session to
        // any staff member.
        assertNull(backend.caller(new JSONObject().put("staffId", staffId())));
    }

    private void post(String path, JSONObject body) throws Exception {
        // Goes straight to BApplication.apiUrl with HttpURLConnection, bypassing the app's request
        // code, as a second device would.
        HttpURLConnection connection = (HttpURLConnection) new URL(BApplication.apiUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Opening and closing the input stream sends the request and waits for the reply; the
        // reply body is not read.
        connection.getInputStream().close();
    }

    /** The view under root showing text, or null. */
    private static View withText(View root, String text) {
        // Depth-first: a matching TextView is returned before its children or later siblings are
        // searched, so the first match in tree order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the portrait and picks one of the action sheet's buttons; returns the intent the app started for a result. */
    private Intent pick(View page, String button) {
        page.findViewById(R.id.personal_portrait).performClick();
        settle();
        View content = main.findViewById(android.R.id.content);
        // Finding the cancel label shows the action sheet is up before one of its buttons is
        // tapped.
        assertNotNull(withText(content, "取消"));
        withText(content, button).performClick();
        settle();
        // The gallery label is always on the sheet, so its absence means the whole sheet has
        // closed.
        assertNull("the sheet closes", withText(content, "从相册选取"));
        // getNextStartedActivityForResult consumes the record, so a later pick sees only the
        // intent its own tap started.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // mkdirs because the camera case writes under BApplication.storageDir, which the test does
        // not otherwise create.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90; the width and height are what later assertions read
            // back.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The staff's finished orders at a fixed now (2026-12-15 12:00): today, earlier this month, last month. */
    private void orders() throws Exception {
        // Backend now = real now + clockOffset, so an offset of (fixed time − real now) makes
        // every backend "now" the fixed time.
        backend.clockOffset = backend.parse("yyyy-MM-dd HH:mm:ss", "2026-12-15 12:00:00") - System.currentTimeMillis();
        // Assertions expect takings credited to exitStaff, or to staffUuid when there is no
        // exitStaff: s101 gets 6.6 today plus 10 this month, and 20.5 last month from the s100
        // order. The s102 order and the state 2 order never count.
        backend.state.put("orders", new JSONArray()
                .put(order(3, "s101", "s101", "2026-12-15 09:30:00", 6.6, 8.6))
                .put(order(3, "s101", null, "2026-12-02 18:00:00", 10, 10))
                .put(order(3, "s100", "s101", "2026-11-20 10:00:00", 20.5, 20.5))
                .put(order(3, "s102", "s102", "2026-12-15 10:00:00", 30, 30))
                .put(order(2, "s101", null, null, 0, 0)));
    }

    private static JSONObject order(int state, String taken, String exit, String out, double received, double amount)
            throws Exception {
        // org.json's put with a null value removes the key, so a null exit leaves the order with
        // no exitStaff at all.
        return new JSONObject().put("carParkId", 1).put("state", state).put("staffUuid", taken).put("exitStaff", exit)
                .put("playingTime", out).put("amountReceivable", received).put("orderAmount", amount);
    }

    @Test
    public void tabShowsTheStaffInfoFromTheBackend() throws Exception {
        // Orders and the clock are set before the tab opens because the tab loads its earnings as
        // it opens.
        orders();
        View page = openTab();
        assertEquals("阳光花园停车场收费员", text(page, R.id.personal_tv_role));
        assertEquals("张三", text(page, R.id.personal_tv_name));
        assertEquals("110101199002020022", text(page, R.id.personal_tv_certificate));
        assertEquals("13800000001", text(page, R.id.personal_tv_phone));
        assertEquals("停车场：阳光花园停车场", text(page, R.id.personal_tv_parking));
        // 16.6 = 6.6 + 10, the two orders of s101 this month; last month's 20.5 and the other
        // staff's 30 are left out.
        assertEquals("本月收益：16.6元", text(page, R.id.personal_tv_earning));
        assertEquals("127.0.0.1版本1.2", text(page, R.id.edition_tv));
        // Empty because the staff record has no portrait yet; the gallery test checks the same
        // empty value on the backend.
        assertEquals("", fragment().portrait.getImageURL());
    }

    @Test
    public void staffInfoAfterALoginElsewhereShowsTheConflictDialog() throws Exception {
        main = login("13800000001").get();
        // The session ends before the tab opens, so the tab's first staff-info request meets the
        // ended session.
        loginElsewhere();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在异地登录", shadowOf(dialog).getTitle().toString());
        // The conflict path marks the preferences as logged out; the default true would mask a
        // missing key.
        assertFalse(prefs().getBoolean("is_login", true));
    }

    @Test
    public void cameraPictureIsShownUploadedAndBecomesThePortrait() throws Exception {
        // Registered before the pick because the app asks the media store for an output uri while
        // it builds the camera intent.
        MediaStoreStandIn media = MediaStoreStandIn.register();
        View page = openTab();
        Intent camera = pick(page, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The provider's call always answers id 1 under external images, so this proves
        // EXTRA_OUTPUT came from that call.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File file = media.scanned;
        // scanned holds the file the app passed to the provider; it must sit directly in
        // BApplication.storageDir.
        assertEquals(new File(BApplication.storageDir).getCanonicalPath(), file.getParentFile().getCanonicalPath());
        // Eight digits, an underscore and six digits between the fixed prefix and .jpg.
        assertTrue(file.getName().matches("MyHeadPortrait_\\d{8}_\\d{6}\\.jpg"));
        writePicture(file, 60, 40);
        // Null data: the camera path reads the file it chose for EXTRA_OUTPUT, not the result
        // intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals("头像上传成功", toast());
        Bitmap shown = ((BitmapDrawable) fragment().portrait.getDrawable()).getBitmap();
        // Width 60 shows the portrait was decoded from the file written above.
        assertEquals(60, shown.getWidth());

        // The backend keeps the picture and serves it at the portrait url it now gives: the tab opened again loads it.
        JSONObject staff = backend.find("staff", "uuid", "s101");
        String url = backend.fileUrl(staff.getString("portrait"));
        try (InputStream in = new URL(url).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(60, stored.getWidth());
            assertEquals(40, stored.getHeight());
        }
        // A fresh MainActivity built without login still has the session from the preferences, and
        // its tab now loads the stored portrait's url.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        settle();
        assertEquals(url, fragment().portrait.getImageURL());
    }

    @Test
    public void galleryPictureUploadFailsWhenTheSessionHasEnded() throws Exception {
        View page = openTab();
        Intent gallery = pick(page, "从相册选取");
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        // The file is made before the result is delivered, and its path is what the provider's
        // query will answer.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(file, 30, 30);
        MediaStoreStandIn media = MediaStoreStandIn.register();
        media.picked = file.getPath();
        // Ending the session after the pick but before the result makes the upload, not the pick,
        // fail.
        loginElsewhere();
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        settle();
        assertEquals("头像上传失败", toast());
        assertEquals("", backend.find("staff", "uuid", "s101").getString("portrait"));
        // The local preview still shows the 30-pixel picture although the upload failed.
        assertEquals(30, ((BitmapDrawable) fragment().portrait.getDrawable()).getBitmap().getWidth());

        media.picked = null; // a picture the store knows no file of leaves the portrait as it is
        // A fresh pick is needed because each started intent is consumed; the query row now has a
        // null DATA value.
        shadowOf(main).receiveResult(pick(page, "从相册选取"), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
        settle();
        assertEquals(30, ((BitmapDrawable) fragment().portrait.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The media store of the device: scanning a file (the platform does it for a camera intent's output file) gives
     * it a content uri; a query of a picked picture's uri gives one row whose DATA column is the picture's path.
     */
    static class MediaStoreStandIn extends ContentProvider {
        /**
         * Set by call and read by the camera test to find where to write the photo.
         */
        File scanned;
        /**
         * Returned as the DATA column of every query; null models a picture with no known file.
         */
        String picked;

        static MediaStoreStandIn register() {
            return Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name and extras are ignored; any call records arg as a file path.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and uri are ignored: there is always exactly one row, even
            // when picked is null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets buildContentProvider finish creating the provider.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void earningsScreenShowsTodayThisMonthAndAMonthPerRow() throws Exception {
        // The clock and orders are fixed first; earnings are computed from them when the screen
        // opens.
        orders();
        View page = openTab();
        page.findViewById(R.id.personal_earn).performClick();
        EarningActivity earnings = next(main, EarningActivity.class).get();
        // 6.6 received today; month 16.6 = 6.6 + 10; the order-amount totals are 8.6 for today and
        // 18.6 = 8.6 + 10 for the month.
        assertEquals("6.6", text(earnings, R.id.earning_day));
        assertEquals("16.6", text(earnings, R.id.earning_month));
        assertEquals("8.6", text(earnings, R.id.earning_total_day));
        assertEquals("18.6", text(earnings, R.id.earning_total_month));
        ListView list = earnings.findViewById(R.id.earning_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the older month, whose 20.5 comes from the order s101 closed as exit
        // staff.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-11", text(row, R.id.earning_item_month));
        assertEquals("20.5", text(row, R.id.earning_item_sy));
        assertEquals("20.5", text(row, R.id.earning_item_sf));
        earnings.findViewById(R.id.earning_iv_back).performClick();
        // The back button only finishes the earnings screen.
        assertTrue(earnings.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        View page = openTab();
        // Read before logout, because logout clears the preferences that hold it.
        String session = staffId();
        page.findViewById(R.id.personal_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出当前账号？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("退出成功", toast());
        // Every key is gone, not just is_login.
        assertTrue(prefs().getAll().isEmpty());
        // stopped and alias are fields of JPushInterface in this test setup, which record that
        // push was stopped and the alias cleared.
        assertTrue(JPushInterface.stopped);
        assertEquals("", JPushInterface.alias);
        // The old staffId maps to no caller, so logout also ended the session on the backend.
        assertNull(backend.caller(new JSONObject().put("staffId", session)));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutRefusedForAnEndedSessionClosesTheScreenAndKeepsTheLogin() throws Exception {
        View page = openTab();
        page.findViewById(R.id.personal_logout).performClick();
        // The negative button dismisses the dialog without logging out or finishing the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(main.isFinishing());
        // After the session ends elsewhere, a confirmed logout is refused by the backend.
        loginElsewhere();
        page.findViewById(R.id.personal_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
        // The refusal closes the screen but leaves the login preferences as they were, and no
        // login screen is started.
        assertTrue(prefs().getBoolean("is_login", false));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
