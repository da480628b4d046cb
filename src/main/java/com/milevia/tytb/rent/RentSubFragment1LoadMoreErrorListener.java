/*
 * Volley error callback for next-page loads of RentSubFragment1. It touches only the fragment's
 * listView, so the pull mode set by the last successful response stays in effect.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RentSubFragment1LoadMoreErrorListener implements Response.ErrorListener
{
	
	final RentSubFragment1 fragment;
	
	RentSubFragment1LoadMoreErrorListener(RentSubFragment1 fragment)
	{
	      this.fragment = fragment; 
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Same as RentSubFragment1ErrorListener: it logs and ends the refresh, leaving the list
		// and offsets untouched.
		Log.i("未审核", error.toString());
		// 刷新完成
		fragment.listView.onRefreshComplete();
	}

}
