/*
 * Dismisses the dialog passed to the constructor when the clicked view is tapped; nothing else on
 * the activity changes.
 */
package com.milevia.tytb.leader;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ParkingLotActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(ParkingLotActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
