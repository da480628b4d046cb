/*
 * Negative-button handler for the logout confirmation dialog; it only dismisses the dialog, so no
 * logout request is sent.
 */
package com.milevia.tytb.personal;

import android.content.DialogInterface;

/*
 * cancel button click handling for logout button
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {
    final PersonalFragment fragment;

    LogoutCancelListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
