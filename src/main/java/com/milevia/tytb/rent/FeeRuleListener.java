package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FeeRuleListener implements Response.Listener<JSONObject> {
	final AuditDetailsActivity activity;

	FeeRuleListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("获取收费规则返回", response.toString());

		try {
			int errorcode = response.getInt("errorcode");
			if (errorcode == 0) {
				String feeRule = response.getString("managementDescript");
				// An empty description leaves the earlier items and price unchanged.
				if (feeRule.length() > 0) {
					// Rules are split on semicolons, and the price is the text before the first 元;
					// e.g. 30元/月 gives 30.
					activity.feeRuleItems = feeRule.split("[;]");
					// 显示第一个
					activity.selectedButton.setText(activity.feeRuleItems[0]);
					String temp = activity.feeRuleItems[0].substring(0, activity.feeRuleItems[0].indexOf("元"));
					activity.leasePrice = Float.parseFloat(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
