/*
 * Fills EarningViewActivity from one earnings response. Day and month totals go into four text
 * views, each entry of the data array becomes a row of earningList, and then the adapter is
 * notified.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EarningViewLoadListener implements Listener<JSONObject>
{
	final EarningViewActivity activity;

	EarningViewLoadListener(EarningViewActivity activity)
	{
		this.activity = activity;
	}

	public void onResponse(JSONObject response)
	{
		Log.i("查看收益返回", response.toString());
		try
		{
			// Both costs arrive in cents, so 1234 is shown as 12.34 below.
			Double dayCost = response.getDouble("dayCost");
			int dayCount = response.getInt("dayCount");
			Double monthCost = response.getDouble("mouthCost");
			int monthCount = response.getInt("mouthCount");
			this.activity.dayEarningText.setText(dayCost / 100.0 + "");
			this.activity.dayReceiveText.setText(dayCount + "");
			this.activity.monthEarningText.setText(monthCost / 100.0 + "");
			this.activity.monthReceiveText.setText(monthCount + "");
			JSONArray dataArray = response.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++)
			{
				JSONObject itemObj = dataArray.getJSONObject(i);
				String time = itemObj.getString("time");
				String count = itemObj.getInt("count") + "";
				String cost = itemObj.getDouble("cost") / 100.0 + "";
				// Rows are appended without clearing earningList, so a second response adds to the
				// rows of the first.
				Map item = new HashMap();
				item.put("month", time);
				item.put("shouyi", cost);
				item.put("shoufei", count);
				this.activity.earningList.add(item);
			}
			this.activity.earningAdapter.notifyDataSetChanged();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Text views set before the failing field keep their new values.
			this.activity.showToastText("数据获取失败");
		}
	}
}
