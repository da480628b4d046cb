/*
 * Shows the online staff name returned by the server on the leader home fragment.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineStaffLoadListener implements Listener<JSONObject> {
    final LeaderHomeFragment fragment;

    OnlineStaffLoadListener(LeaderHomeFragment leaderHomeFragment) {
        this.fragment = leaderHomeFragment;
    }

    public void onResponse(JSONObject response) {
        Log.i("在线人员返回", response.toString());
        String onlineName;
		try {
			onlineName = response.getString("name");
			fragment.onlineNameText.setText(onlineName);
			// An empty name still replaces the text but leaves the loading dialog open;
			// LeaderHomeLoadListener also calls dismissLoading.
			if (onlineName.length() > 0)
	            fragment.dismissLoading();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
