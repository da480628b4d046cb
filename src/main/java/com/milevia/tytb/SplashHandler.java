/*
 * Handles the delayed message 1 posted by SplashActivity and reads is_login from the login_user
 * preferences. When it is true, it opens MainActivity and finishes the splash. Otherwise it starts
 * LoginActivity for a result with request code 2 and keeps the splash alive, so that
 * SplashActivity.onActivityResult can decide what follows the login.
 */
package com.milevia.tytb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // go to the main screen when logged in, otherwise ask for login
            case 1:
                SharedPreferences sp = activity.getSharedPreferences("login_user",
                        Context.MODE_PRIVATE);
                boolean isLogin = sp.getBoolean("is_login", false);
                Log.d("SharedPreferences", sp == null ? "sp==null" : "sp!=null," + isLogin);
                if (sp != null && isLogin) {
                    activity.startActivityOf(MainActivity.class);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 2);
                }
                break;
        }
    }
}
