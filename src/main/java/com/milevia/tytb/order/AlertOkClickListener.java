/*
 * Positive-button handler for the exit-result alert. Pressing OK only dismisses that alert, which
 * was built non-cancelable.
 */
package com.milevia.tytb.order;

import android.content.DialogInterface;

class AlertOkClickListener implements DialogInterface.OnClickListener {
    final ExitResponseListener parent;

    AlertOkClickListener(ExitResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
