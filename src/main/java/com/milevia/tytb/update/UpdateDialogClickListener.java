/*
 * Sends a click on the update dialog's confirm or cancel button to the matching callback method by
 * view id; other ids are ignored.
 */
package com.milevia.tytb.update;

import android.view.View;

import com.milevia.tytb.R;

class UpdateDialogClickListener implements View.OnClickListener {

	private final UpdateDialog dialog;
	
	UpdateDialogClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			// The dialog's callback must already be set, or this throws NullPointerException.
			dialog.callback.onCancel();
			break;
		case R.id.dialog_confirm:
			dialog.callback.onConfirm();
			break;
		default:
			break;
		}
		
	}

}
