/*
 * Shows the number of free parking spaces on the leader home fragment. Error code 0 closes the
 * loading dialog and sets the count, -1 opens the login-conflict dialog with loading still shown,
 * and other codes change nothing.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LeaderHomeLoadListener implements Listener<JSONObject>
{
	final LeaderHomeFragment fragment;

	LeaderHomeLoadListener(LeaderHomeFragment leaderHomeFragment)
	{
		this.fragment = leaderHomeFragment;
	}

	public void onResponse(JSONObject response)
	{
		Log.i("获取余位信息返回", response.toString());
		try
		{
			int errorCode = response.getInt("errorcode");
			if (errorCode == 0)
			{
				fragment.dismissLoading();
				fragment.parkNumber = response.getString("parkingEmptyNum");
				// A negative count is shown as zero, so "-3" gives "余位0个".
				if (Integer.parseInt(fragment.parkNumber) < 0)
					fragment.parkNumber = "0";
				fragment.spaceNumberText.setText("余位" + fragment.parkNumber + "个");
			}
			else if (errorCode == -1)
			{
				CommonUtils.showLoginConflictDialog(fragment.getActivity());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
