/*
 * Handles a failed approve request by logging the Volley error only, so the activity stays open
 * and shows no message.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AuditApproveErrorListener implements Response.ErrorListener {
	final AuditDetailsActivity activity;

	AuditApproveErrorListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("审核通过", error.toString());
	}

}
