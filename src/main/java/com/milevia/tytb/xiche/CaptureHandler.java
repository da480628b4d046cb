/*
 * Runs on the capture screen's handler thread and handles only message code 1.
 */
package com.milevia.tytb.xiche;

import android.os.Handler;
import android.os.Message;

class CaptureHandler extends Handler {
	final XicheCaptureActivity activity;

	CaptureHandler(XicheCaptureActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 comes from a failed scan or a failed coupon check; it shows a failure text and
		// scans again.
		case 1:
			this.activity.showMessage("扫码失败！");
			this.activity.restartScan();
			break;
		}
	}
}
