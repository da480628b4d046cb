/*
 * Robolectric tests of the in-app update. After a login, the main screen gets the latest version
 * from the in-process backend and shows one UpdateDialog. Its confirm button opens a progress
 * dialog and a download thread, which writes the APK into UpdateManager.updateDir and ends by
 * starting an ACTION_VIEW installer. The download runs off the main thread, so the helpers poll:
 * installer() alternates short sleeps with running the main looper, and waitFor() searches every
 * thread's stack for a method.
 */
package com.milevia.tytb.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.milevia.tytb.AppTest;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.MainActivity;
import com.milevia.tytb.R;
import com.milevia.tytb.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UpdateTest extends AppTest {
    /**
     * The activity the login opened; installer() takes started activities from it, so it must be
     * set before that is called.
     */
    private MainActivity main;

    /** Logs in: the main screen asks for the latest version (1.3, the app is 1.2) and offers the update. */
    private UpdateDialog offered() {
        main = login("13800000001").get();
        List<UpdateDialog> offers = offers();
        assertEquals(1, offers.size());
        UpdateDialog offer = offers.get(0);
        assertTrue(offer.isShowing());
        assertEquals("发现新版本，建议更新", text(offer.getWindow().getDecorView(), R.id.dialog_title1));
        assertEquals(View.GONE, offer.findViewById(R.id.dialog_title2).getVisibility());
        assertEquals("以后再说", text(offer.getWindow().getDecorView(), R.id.dialog_cancel));
        assertEquals("下载并更新", text(offer.getWindow().getDecorView(), R.id.dialog_confirm));
        return offer;
    }

    /**
     * Robolectric's list of shown dialogs still holds ones that were dismissed, so a declined
     * offer keeps counting here; the once-per-run test relies on that.
     */
    private static List<UpdateDialog> offers() {
        List<UpdateDialog> offers = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof UpdateDialog)
                offers.add((UpdateDialog) dialog);
        return offers;
    }

    private static File apk() {
        // Deletes the file the download is expected to write, so a leftover from an earlier test
        // can't pass the byte and length checks; on a missing file delete just returns false.
        File apk = new File(UpdateManager.updateDir, "tytb-1.3.apk");
        apk.delete();
        return apk;
    }

    /** A thread running the named method (class.method) in state, or null. */
    private static Thread threadIn(String method, Thread.State state) {
        // Every frame is checked, not only the top one, so a thread matches while it is anywhere
        // inside method; a null state matches any state.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : entry.getValue())
                if (method.equals(frame.getClassName() + "." + frame.getMethodName())
                        && (state == null || entry.getKey().getState() == state))
                    return entry.getKey();
        return null;
    }

    private static Thread waitFor(String method, Thread.State state) throws InterruptedException {
        // Checks, then sleeps 10 ms, for up to 1000 rounds, so it fails after roughly ten seconds.
        for (int i = 0; i < 1000; i++, Thread.sleep(10)) {
            Thread thread = threadIn(method, state);
            if (thread != null)
                return thread;
        }
        throw new AssertionError("no thread in " + method);
    }

    /** The installer the download starts. */
    private Intent installer() throws InterruptedException {
        Intent install = null;
        // Each round gives the download thread 10 ms, then runs what was posted to the main
        // looper, where the started activity shows up; it gives up after about ten seconds.
        for (int i = 0; i < 1000 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("no install started", install);
        return install;
    }

    @Test
    public void downloadShowsProgressAndEndsInTheInstaller() throws Exception {
        File apk = apk();
        offered().findViewById(R.id.dialog_confirm).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        Intent install = installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The offered URL is the backend's /files/ address for the app name, which Backend serves
        // from stubs/files, so the saved APK must equal that file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Backend.STUBS, "files/tytb-1.3.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.download_progressbar)).getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDownloadOfUnknownLengthEndsWithItsLastByte() throws Exception {
        byte[] body = new byte[5000];
        new Random(7).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no content length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        main = login("13800000001").get();
        // A fresh UpdateManager is pointed at this server through downloadUrl, and
        // showDownloadDialog starts the download without any offer being clicked.
        UpdateManager updater = new UpdateManager(main);
        updater.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/tytb-1.3.apk";
        File apk = apk();
        updater.showDownloadDialog("tytb-1.3.apk");
        installer();
        server.stop(0);
        // No length was announced, so only the end of the chunked stream marks the end, and the
        // file must still hold all 5000 bytes.
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        assertFalse(updater.progressDialog.isShowing());
    }

    @Test
    public void laterClosesTheOfferWhichTheAppMakesOncePerRun() throws Exception {
        UpdateDialog offer = offered();
        offer.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(offer.isShowing());
        assertNull("no download", ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.download_progressbar));
        // A second MainActivity in the same run: offers() still finds only the declined offer, so
        // no new one was made, and this activity starts nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(1, offers().size());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownloadWithoutInstalling() throws Exception {
        // Downloading while the server is held busy by another client: cancelled before any byte has come.
        UpdateDialog offer = offered();
        File apk = apk();
        Thread download;
        // While the test holds the Backend's monitor, every API request stops at handle's
        // synchronized block. The JDK server was given no executor, so it handles one exchange at
        // a time on its own thread, and the blocked request keeps the download's request from
        // being answered.
        synchronized (backend) {
            new Thread(() -> {
                try {
                    HttpURLConnection other = (HttpURLConnection) new URL(backend.apiUrl()
                            + "staffLogin/v1_2/expiredVerification.do").openConnection();
                    other.setDoOutput(true);
                    other.getOutputStream().write("{}".getBytes());
                    other.getInputStream().close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            waitFor("com.milevia.tytb.backend.Backend.handle", Thread.State.BLOCKED);
            offer.findViewById(R.id.dialog_confirm).performClick();
            // Any state will do: the download thread only has to exist, so the cancel comes before
            // its first byte.
            download = waitFor("com.milevia.tytb.update.DownloadTask.run", null);
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(progress.isShowing());
        }
        // Leaving the block frees the monitor, so both requests get answered; the join waits at
        // most ten seconds for the download thread to end.
        download.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // File.length is 0 both for a missing file and for an empty one, so either way no byte of
        // the APK was kept.
        assertEquals(0, apk.length());
    }
}
