/*
 * Cancel-button handler for the exit confirmation dialog that ExitConfirmClickListener builds. It
 * closes that dialog and sends no request.
 */
package com.milevia.tytb.order;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ExitConfirmClickListener parent;
    final Dialog dialog;

    DismissDialogListener(ExitConfirmClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
