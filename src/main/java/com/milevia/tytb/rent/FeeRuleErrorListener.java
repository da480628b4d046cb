package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeeRuleErrorListener implements Response.ErrorListener {
	final AuditDetailsActivity activity;

	FeeRuleErrorListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("获取收费规则", error.toString());
	}

}
