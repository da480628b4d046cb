/*
 * Logs the Volley error text when a delete-charging-rule request fails; the user sees no message
 * from this path.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteRuleErrorListener implements Response.ErrorListener{
	
	final ChargingRulesActivity activity;
	
	DeleteRuleErrorListener(ChargingRulesActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("删除收费规则", error.toString());
	}

}
