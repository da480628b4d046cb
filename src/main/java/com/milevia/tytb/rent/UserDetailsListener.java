package com.milevia.tytb.rent;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.milevia.tytb.R;
import com.milevia.tytb.entity.VerifyItem;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailsListener implements Response.Listener<JSONObject> {
	final AuditDetailsActivity activity;

	/**
	 * Only the end date reads this position; the other row fields are read at activity.position.
	 */
	final int position;

	UserDetailsListener(AuditDetailsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("得到用户的详细信息返回", response.toString());
		activity.offset = 0;
		try {
			String portrait = response.getString("portrait");
			String name = response.getString("name");
			// A sex of 1 shows 先生, and any other value shows 女士.
			int sex = response.getInt("sex");
			activity.phoneNumber = response.getString("contactPhone");
			String address = response.getString("address");
			// The value is not kept, but a missing accountsReceivable key still throws and skips
			// every view update below.
			response.getString("accountsReceivable");

			// The views are filled only after all keys have been read, so a JSON error leaves them
			// untouched.
			activity.userImage.setImageUrl(portrait, activity.imageLoader);
			activity.usernameView.setText(name);
			activity.genderView.setText(sex == 1 ? "先生" : "女士");
			activity.addressView.setText("住址：" + address);
			activity.phoneNumberView.setText("车主电话：" + activity.phoneNumber);

			activity.personalView.setText("审核人：" + ((VerifyItem) activity.dataList.get(activity.position)).getName());
			activity.phoneView.setText("电话：" + ((VerifyItem) activity.dataList.get(activity.position)).getPhone());
			Float storedPrice = Float.valueOf(((VerifyItem) activity.dataList.get(activity.position)).getLeasePrice());
			// The stored price is divided by 100 for display; e.g. 15000 shows as 150.0元/月.
			Float money = storedPrice / 100;
			activity.earnsView.setText("收费规则：" + money + "元/月");
			activity.endDateView.setText("审批有效期至" + ((VerifyItem) activity.dataList.get(position)).getHireEndDate());

			boolean notAllowed = ((VerifyItem) activity.dataList.get(activity.position)).getLeaseValid().equals("0");
			// Status shows only when auditType is 2 and leaseValid is "0" or "1". Otherwise statusView is
			// left as it was.
			if ((activity.auditType == 2) & notAllowed) {
				activity.statusView.setVisibility(View.VISIBLE);
				activity.statusView.setText("不允许出租车位");
				activity.statusView.setTextColor(Color.RED);
			} else {
				// This check runs only when the first branch fails, so a row with leaseValid "0"
				// is never tested as "1".
				boolean allowed = ((VerifyItem) activity.dataList.get(activity.position)).getLeaseValid().equals("1");
				if ((activity.auditType == 2) & allowed) {
					activity.statusView.setVisibility(View.VISIBLE);
					activity.statusView.setText("允许出租车位");
					activity.statusView.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.button_blue));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
