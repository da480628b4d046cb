/*
 * Splash screen that shows the splash image for 1500 ms, then lets SplashHandler open MainActivity
 * or LoginActivity. When login returns with request code 2, RESULT_OK continues to MainActivity
 * and RESULT_CANCELED closes the splash.
 */
package com.milevia.tytb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class SplashActivity extends BaseActivity {

    private Handler handler = new SplashHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                startActivityOf(MainActivity.class);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View splashView = new View(this);
        splashView.setBackgroundResource(R.drawable.splash);
        setContentView(splashView);

        handler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending message 1 so the handler cannot start another screen after this one is
        // destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }

}
