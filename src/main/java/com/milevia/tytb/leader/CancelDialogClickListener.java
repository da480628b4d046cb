/*
 * Dismisses the dialog passed to the constructor when the clicked view is tapped, and leaves the
 * ParkingLotActivity itself untouched.
 */
package com.milevia.tytb.leader;

import android.app.Dialog;
import android.view.View;

/**
 * 取消对话框监听
 */
class CancelDialogClickListener implements View.OnClickListener {
    final ParkingLotActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(ParkingLotActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
