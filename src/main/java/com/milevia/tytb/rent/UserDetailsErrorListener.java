/*
 * Volley error callback for the user detail request of AuditDetailsActivity. It only writes the
 * error to the log: the screen gets no message and nothing is retried.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserDetailsErrorListener implements Response.ErrorListener {
	final AuditDetailsActivity activity;

	UserDetailsErrorListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("得到用户的详细信息", error.toString());
	}

}
