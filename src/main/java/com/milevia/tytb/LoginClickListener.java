/*
 * Handles the verify button: only when the phone is valid and the network is up does it request a
 * code and start the countdown that locks the button.
 */
package com.milevia.tytb;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPhoneValid() && activity.checkNetwork(activity)) {
            activity.requestVericode();
            activity.vericodeTimer.start();
        }
    }

}
