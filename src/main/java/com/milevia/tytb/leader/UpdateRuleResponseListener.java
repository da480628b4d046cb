/*
 * Turns the server's JSON reply to an update-rule request into a short toast on the owning
 * ChargingRulesActivity. Code 0 also closes that activity, code 1 reports an update failure, and
 * any other code gives a generic failure toast.
 */
package com.milevia.tytb.leader;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改收费规则——返回处理
 * */
class UpdateRuleResponseListener implements Response.Listener<JSONObject>{
	
	final ChargingRulesActivity activity;
	
	UpdateRuleResponseListener(ChargingRulesActivity activity){
		this.activity=activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResult(response);
	}

	public void handleResult(JSONObject response){
		Log.i("修改收费规则返回", response.toString());
		int errorcode;
		try {
			// A missing or non-numeric errorcode throws JSONException; the catch only prints the
			// trace, so no toast appears.
			errorcode = response.getInt("errorcode");
			if (errorcode==0) {
				//更新成功
				Toast.makeText(activity.context, "修改成功", Toast.LENGTH_SHORT).show();
				activity.finish();
			}else if (errorcode==1) {
				//更新失败
				Toast.makeText(activity.context, "修改失败", Toast.LENGTH_SHORT).show();
			}else {
				//其他
				Toast.makeText(activity.context, "操作失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
