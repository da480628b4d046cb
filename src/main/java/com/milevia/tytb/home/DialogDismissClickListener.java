/*
 * Click handler that dismisses the dialog passed at construction; the click does nothing else.
 */
package com.milevia.tytb.home;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	final Dialog dialog;

	public void onClick(View view) {
		dialog.dismiss();
	}

	DialogDismissClickListener(HomeFragment fragment, Dialog dialog) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}
}
