/*
 * Stops the pull-to-refresh spinner after a record list request fails and logs the error; the
 * records and paging counts stay as they were.
 */
package com.milevia.tytb.xiche;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecordErrorListener implements Response.ErrorListener {
	final XicheFragment fragment;

	RecordErrorListener(XicheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("收银记录", error.toString());
		this.fragment.listView.onRefreshComplete();
	}
}
