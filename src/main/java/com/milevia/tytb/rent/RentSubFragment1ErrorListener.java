package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RentSubFragment1ErrorListener implements Response.ErrorListener
{
	
	final RentSubFragment1 fragment;
	
	RentSubFragment1ErrorListener(RentSubFragment1 fragment)
	{
	      this.fragment = fragment; 
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Only logs and ends the refresh. dataList, loadOffset and totalCount keep their values.
		Log.i("未审核", error.toString());
		// 刷新完成
		fragment.listView.onRefreshComplete();
	}

}
