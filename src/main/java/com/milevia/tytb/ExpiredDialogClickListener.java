/*
 * Handles the button of the session-expired dialog: opens LoginActivity, closes the dialog, then
 * finishes the MainActivity held by the ExpiredResponseListener.
 */
package com.milevia.tytb;

import android.content.DialogInterface;

class ExpiredDialogClickListener implements DialogInterface.OnClickListener {
    final ExpiredResponseListener listener;

    ExpiredDialogClickListener(ExpiredResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.startActivityOf(LoginActivity.class);
        dialog.dismiss();
        listener.activity.finish();
    }

}
