/*
 * Parses the scan checkout reply and decides whether CaptureActivity closes or scans again.
 * Errorcode 0 or 2 shows a toast and finishes the activity. Any other code, or a parse failure,
 * sends message 1 to the activity's handler to restart scanning.
 */
package com.milevia.tytb.home;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码出场事件
 * 
 */
class CaptureCheckoutResponseListener implements Response.Listener<JSONObject> {

	final CaptureActivity activity;

	public void handleResponse(JSONObject response) {
		Log.i("扫码出场", response.toString());

		// The dialog is dismissed before parsing, so it closes whatever the outcome.
		activity.progressDialog.dismiss();
		try {
			int errorCode = response.getInt("errorcode");
			if (errorCode == 0) {
				activity.showToastText("确认出场成功");
				activity.finish();
			} else {
				if (errorCode == 2) {
					activity.showToastText("已经出场，无需扫码");
					activity.finish();
				} else {
					activity.handler.sendEmptyMessage(1);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}

	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	CaptureCheckoutResponseListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}
}
