/*
 * Handles the version reply. errorcode 1 means an update exists: the download URL and app name are
 * read and the update dialog is shown. Any other code shows an up-to-date toast, but only when
 * notifyIfLatest was requested.
 */
package com.milevia.tytb.update;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VersionResponseListener implements Response.Listener<JSONObject> {

	private final UpdateManager updater;
	private final boolean notifyIfLatest;
	
	VersionResponseListener(UpdateManager updater, boolean notifyIfLatest) {
		this.updater = updater;
		this.notifyIfLatest = notifyIfLatest;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		Log.i("bEndVersion.do", response.toString());
		try {
			// A missing or wrong-typed errorcode, downloadurl or appName throws JSONException,
			// which is logged; no dialog is shown.
			if (response.getInt("errorcode") == 1) {
				// 需要更新
				updater.downloadUrl = response.getString("downloadurl");
				String appName = response.getString("appName");
				updater.showUpdateDialog(appName);
			} else {
				if (notifyIfLatest) {
					((BaseActivity) updater.context).showToastText("当前已是最新版本");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
