/*
 * Runs on the UI thread for BaseActivity.showToast. The first run of this class or
 * ToastTextRunnable builds a Toast with the layout_toast view and stores it and its text view on
 * the activity. Later runs only set the text and show that same toast again.
 */
package com.milevia.tytb;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class ToastResRunnable implements Runnable {
    final BaseActivity activity;
    final int resId;

    ToastResRunnable(BaseActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        if (activity.toast == null) {
            activity.toast = new Toast(activity);
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_toast, null);
            activity.toast.setView(v);
            activity.toastText = (TextView) v.findViewById(R.id.toast_text);
        }
        activity.toastText.setText(resId);
        activity.toast.show();
    }

}
