/*
 * Handles a failed version check by logging the Volley error; the user sees nothing, and no dialog
 * follows.
 */
package com.milevia.tytb.update;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {

	private final UpdateManager updater;
	
	VersionErrorListener(UpdateManager updater) {
		this.updater = updater;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.i("bEndVersion.do", error.toString());
	}
}
