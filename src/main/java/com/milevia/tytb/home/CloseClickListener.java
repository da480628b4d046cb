/*
 * Click handler that closes its dialog with dismiss; the HomeFragment reference is stored
 * alongside the dialog but plays no part in onClick.
 */
package com.milevia.tytb.home;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final Dialog dialog;

    CloseClickListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
