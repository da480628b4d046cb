package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AuditSubmitErrorListener implements Response.ErrorListener {
	final AuditDetailsActivity activity;

	AuditSubmitErrorListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("审核中", error.toString());
		activity.showToastText("操作失败");
	}

}
