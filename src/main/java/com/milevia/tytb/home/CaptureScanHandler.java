/*
 * Handles CaptureActivity's message 1, which is sent on checkout failure: it dismisses the
 * progress dialog if one exists, shows a toast and restarts scanning. Other message codes are
 * ignored.
 */
package com.milevia.tytb.home;

import android.os.Handler;
import android.os.Message;

class CaptureScanHandler extends Handler {

	final CaptureActivity captureActivity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			if (captureActivity.progressDialog != null)
				captureActivity.progressDialog.dismiss();
			captureActivity.showToastText("扫码失败！");
			captureActivity.restartScan();
			break;
		}
	}

	CaptureScanHandler(CaptureActivity captureActivity) {
		super();
		this.captureActivity = captureActivity;
	}
}
