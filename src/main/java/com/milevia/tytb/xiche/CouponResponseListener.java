/*
 * Handles the server's answer to a coupon verification. It closes the wait dialog, shows the
 * returned message, then either closes the scanner with a success result or starts a new scan.
 */
package com.milevia.tytb.xiche;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class CouponResponseListener implements Response.Listener<JSONObject> {
	final XicheCaptureActivity activity;
	final ProgressDialog dialog;

	CouponResponseListener(XicheCaptureActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(JSONObject json) {
		Log.i("洗车券核销", json.toString());
		dialog.dismiss();
		// A missing or non-boolean success field reads as false, so such replies take the failure
		// branch.
		boolean success = json.optBoolean("success");
		// The server's message is shown whether or not the check succeeded.
		this.activity.showMessage(json.optString("message"));
		if (success) {
			// RESULT_OK lets XicheFragment, which opened this screen with request code 17, reload
			// its record list.
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		} else {
			this.activity.handler.sendEmptyMessage(1);
		}
	}
}
