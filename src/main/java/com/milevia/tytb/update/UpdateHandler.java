/*
 * Runs on the thread that built UpdateManager and applies DownloadTask's messages to the UI: 1
 * moves the progress bar, 2 installs the named file, 3 closes the progress dialog and shows a
 * failure toast.
 */
package com.milevia.tytb.update;

import android.os.Handler;
import android.os.Message;

import com.milevia.tytb.BaseActivity;

class UpdateHandler extends Handler {

	final UpdateManager updater;
	
	UpdateHandler(UpdateManager updater) {
		this.updater = updater;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updater.progressBar.setProgress(updater.progress);
			break;
		case 2:
			updater.installApk((String) msg.obj);
			break;
		case 3:
			updater.progressDialog.dismiss();
			((BaseActivity) updater.context).showToastText("下载失败");
			break;
		default:
			break;
		}
	}
}
