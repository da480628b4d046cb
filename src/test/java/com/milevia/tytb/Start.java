/*
 * Points the app's static API URLs at a freshly started backend before any activity is built, lets
 * SplashActivity route, builds whatever activity its intent names with that same intent, and
 * renders that activity's decor view off-screen into a PNG.
 */
package com.milevia.tytb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.milevia.tytb.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on this machine, run by the README's start command under Robolectric (the Android host here): the
 * backend replacement starts, the manifest's launcher activity runs with BApplication as the application, the main
 * looper runs until the splash has routed on, and the screen it opened is printed and saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        BApplication.apiUrl = backend.apiUrl();
        BApplication.washCarUrl = backend.washCarUrl();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1.6 seconds of looper time is long enough for the splash to start its next screen, as
        // StartTest also relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class is loaded by the intent's component name, so the splash may route to
        // LoginActivity or MainActivity without changes here.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Backend at " + backend.apiUrl() + "; the app shows " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // No real window lays the view out, so it is measured and laid out at exactly 480 by 800
        // to match the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create target/, so that directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
        backend.stop();
    }
}
