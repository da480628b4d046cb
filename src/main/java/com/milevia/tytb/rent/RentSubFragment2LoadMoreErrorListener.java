/*
 * Next-page error callback for RentSubFragment2. It logs and ends the refresh, leaving dataList,
 * loadOffset, totalCount and the pull mode unchanged.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RentSubFragment2LoadMoreErrorListener implements Response.ErrorListener {
	final RentSubFragment2 fragment;

	RentSubFragment2LoadMoreErrorListener(RentSubFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.i("审核通过", error.toString());
		fragment.listView.onRefreshComplete();
	}

}
