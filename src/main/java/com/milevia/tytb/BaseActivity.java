/*
 * Base for the app's screens, adding toast helpers, a network check and short ways to start
 * activities. Both toast methods post a Runnable to the UI thread, so they can be called from any
 * thread. The toast and toastText fields are built by whichever Runnable runs first and reused
 * after that.
 */
package com.milevia.tytb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.milevia.tytb.common.CommonUtils;

public class BaseActivity extends FragmentActivity {
    Toast toast;
    TextView toastText;

    public void showToast(int resid) {
        runOnUiThread(new ToastResRunnable(this, resid));
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void startActivityOf(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }


    /**
     * Returns false and shows the network error toast when CommonUtils reports no network, so
     * callers can stop before sending a request.
     */
    public boolean checkNetwork(Context context) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_error_tip);
            return false;
        } else {
            return true;
        }
    }

    public void showToastText(String message) {
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(new ToastTextRunnable(this, message));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
