/*
 * Positive-button handler for the logout dialog; it calls PersonalFragment.logout, which posts the
 * request whose result LogoutResponseListener handles.
 */
package com.milevia.tytb.personal;

import android.content.DialogInterface;

/*
 * confirm button click handling for logout button
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final PersonalFragment fragment;

    LogoutConfirmListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.logout();
    }
}
