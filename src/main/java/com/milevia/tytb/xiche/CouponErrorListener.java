/*
 * Handles a coupon verification request that failed in transport: it logs the error, closes the
 * wait dialog and asks the capture screen to report the failure and rescan.
 */
package com.milevia.tytb.xiche;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CouponErrorListener implements Response.ErrorListener {
	final XicheCaptureActivity activity;
	final ProgressDialog dialog;

	CouponErrorListener(XicheCaptureActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("洗车券核销", error.toString());
		dialog.dismiss();
		// Message 1 goes through CaptureHandler, which shows the failure text and restarts
		// scanning.
		this.activity.handler.sendEmptyMessage(1);
	}
}
