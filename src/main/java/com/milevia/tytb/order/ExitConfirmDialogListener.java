/*
 * Confirm-button handler of the exit dialog. It closes the dialog, then asks the adapter to
 * confirm the exit for the row position and vehicle remark captured by its parent listener.
 */
package com.milevia.tytb.order;

import android.app.Dialog;
import android.view.View;

class ExitConfirmDialogListener implements View.OnClickListener {
    final ExitConfirmClickListener parent;
    final Dialog dialog;

    ExitConfirmDialogListener(ExitConfirmClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        parent.adapter.confirmExit(parent.position, parent.vehicle.getRemark());
    }
}
