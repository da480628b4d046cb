/*
 * Builds SplashActivity, checks that it shows the splash drawable, runs 1.6 seconds of main looper
 * and reports which activity it started, once with no stored login and once with is_login set.
 */
package com.milevia.tytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {
    private String splashRoutesTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // getCreatedFromResId on the background of the first content child ties the shown image to
        // R.drawable.splash.
        assertEquals(R.drawable.splash, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRunsUnderTheAppAndOpensLoginWhenNoLoginIsStored() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BApplication);
        assertEquals(LoginActivity.class.getName(), splashRoutesTo());
    }

    @Test
    public void splashOpensTheMainScreenWhenALoginIsStored() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
                .putBoolean("is_login", true).commit();
        assertEquals(MainActivity.class.getName(), splashRoutesTo());
    }
}
