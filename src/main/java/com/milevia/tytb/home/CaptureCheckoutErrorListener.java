/*
 * Volley failure callback for the scan checkout request; it sends message 1 to
 * CaptureActivity.handler, which reports the failure and restarts scanning.
 */
package com.milevia.tytb.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CaptureCheckoutErrorListener implements Response.ErrorListener {

	final CaptureActivity activity;

	public void onErrorResponse(VolleyError error) {
		activity.handler.sendEmptyMessage(1);
	}

	CaptureCheckoutErrorListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}
}
