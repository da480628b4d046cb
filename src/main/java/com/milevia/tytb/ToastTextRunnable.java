/*
 * Runs on the UI thread for BaseActivity.showToastText and shares the activity's toast fields with
 * ToastResRunnable. Whichever runs first builds the layout_toast Toast, and after that only the
 * text changes before show, so both kinds of message reuse one toast.
 */
package com.milevia.tytb;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class ToastTextRunnable implements Runnable {
    final BaseActivity activity;
    final String text;

    ToastTextRunnable(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (activity.toast == null) {
            activity.toast = new Toast(activity);
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_toast, null);
            activity.toast.setView(v);
            activity.toastText = (TextView) v.findViewById(R.id.toast_text);
        }
        activity.toastText.setText(text);
        activity.toast.show();
    }

}
