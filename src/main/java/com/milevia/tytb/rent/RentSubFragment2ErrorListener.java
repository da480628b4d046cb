package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RentSubFragment2ErrorListener implements Response.ErrorListener
{
	final RentSubFragment2 fragment;
	RentSubFragment2ErrorListener(RentSubFragment2 fragment)
	{
	      this.fragment = fragment; 
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Only logs and ends the refresh. dataList, loadOffset and totalCount keep their values.
		Log.i("审核通过", error.toString());
		// 刷新完成
		fragment.listView.onRefreshComplete();
	}
}
