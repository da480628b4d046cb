/*
 * Volley failure callback for the notification list: it logs the error and ends the
 * pull-to-refresh indicator, leaving the loaded rows and the list mode unchanged.
 */
package com.milevia.tytb.home;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationListErrorListener implements Response.ErrorListener {

	final NotificationActivity activity;

	public void onErrorResponse(VolleyError error) {

		Log.i("入场出场通知列表", error.toString());
		activity.listView.onRefreshComplete();
	}

	NotificationListErrorListener(NotificationActivity activity) {
		super();
		this.activity = activity;
	}
}
