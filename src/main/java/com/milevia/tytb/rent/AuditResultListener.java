package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuditResultListener implements Response.Listener<JSONObject> {
	final AuditDetailsActivity activity;

	/**
	 * Chooses the success toast: 1 means approve and 3 means reject; any other value shows no
	 * toast.
	 */
	final int action;

	AuditResultListener(AuditDetailsActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("审核通过或驳回按钮返回", response.toString());

		try {
			int errorcode = response.getInt("errorcode");
			if (errorcode == 0) {
				if (action == 1) {
					activity.showToastText("审核通过");
				} else if (action == 3) {
					activity.showToastText("审核驳回");
				}
				// On success the handled row at activity.position is dropped from the shared list
				// before the activity closes.
				activity.dataList.remove(activity.position);
			} else if (errorcode == 2) {
				activity.showToastText("您没有审核的权限");
			} else if (errorcode == -1) {
				CommonUtils.showLoginConflictDialog(activity);
			}else {
				activity.showToastText("操作失败");
			}
			// The activity closes for every errorcode, including -1 right after the login-conflict
			// dialog is shown.
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToastText("操作失败");
			activity.finish();
		}
	}

}
