/*
 * Handles one page of the notification list reply. On errorcode 0 it appends the parsed ParkRecord
 * rows to NotificationActivity.messages, clearing them first when refresh is set. In every case it
 * ends the refresh indicator and derives the next offset and pull mode from the loaded count.
 */
package com.milevia.tytb.home;

import android.util.Log;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.entity.ParkRecord;

class NotificationListResponseListener implements Response.Listener<JSONObject> {

	final NotificationActivity activity;
	/**
	 * When true, offset and messages are reset before the page is added, so the reply replaces the
	 * list instead of extending it.
	 */
	final boolean refresh;

	public void handleResponse(JSONObject response) {
		Log.i("入场出场通知列表", response.toString());
		int errorCode;

		try {
			errorCode = response.getInt("errorcode");
			if (errorCode == 0) {
				if (refresh) {
					activity.offset = 0;
					activity.messages.clear();
				}
				// "count" is kept in totalCount as the total and compared below with the number of
				// loaded rows.
				activity.totalCount = response.getInt("count");
				JSONArray array = response.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					JSONObject object = array.getJSONObject(j);
					final String createTime = object.getString("createTime");
					String contents = object.getString("contents");
					String contactPhone = object.getString("contactPhone");

					// j counts within this page only, so row ids restart at 0 for each page that
					// is loaded.
					ParkRecord notification = new ParkRecord(j, createTime,
							contents, contactPhone);
					activity.messages.add(notification);
				}
				activity.adapter.notifyDataSetChanged();
			} else if (errorCode == -1) {
				CommonUtils.showLoginConflictDialog(activity);
			}

		} catch (JSONException e) {
			// Rows parsed before the failing entry stay in messages and are shown.
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
		}

		finally {
			activity.listView.onRefreshComplete();
			// Example: with totalCount 25 and 20 rows loaded, the mode is BOTH, so pulling from
			// the end loads more. Once the next page brings the count to 25, only pulling from the
			// start remains.
			activity.offset = activity.messages.size();
			if (activity.offset == activity.totalCount) {
				activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else
				activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	NotificationListResponseListener(NotificationActivity activity,
			boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}
}
