/*
 * Cancel button of the download dialog: closes it and sets the manager's cancelled flag, which
 * DownloadTask checks between reads to stop.
 */
package com.milevia.tytb.update;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final UpdateManager updater;
	
	DismissClickListener(UpdateManager updater) {
		this.updater = updater;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.cancelled = true;
	}
}
