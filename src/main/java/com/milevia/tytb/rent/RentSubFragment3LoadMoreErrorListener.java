/*
 * Next-page error callback for RentSubFragment3. It logs and ends the refresh, leaving the list,
 * offsets and pull mode as they were.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RentSubFragment3LoadMoreErrorListener implements Response.ErrorListener {

	final RentSubFragment3 fragment;

	RentSubFragment3LoadMoreErrorListener(RentSubFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.i("审核未通过", error.toString());
		fragment.listView.onRefreshComplete();
	}

}
