/*
 * Fills one of EarningView2Activity's three detail lists from a paged response: type 100 fills
 * jsItems, 200 fills byItems and 300 fills yyItems. A refresh load clears the list before
 * appending, while a load-more appends after the rows already there. The finally block ends the
 * pull animation, stores the list size in paramsMap as the next page's offset, and stops pulling
 * from the end once every row has been loaded.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EarningDetailLoadListener implements Listener<JSONObject>
{
	final int type;
	final boolean refresh;
	final EarningView2Activity activity;

	EarningDetailLoadListener(EarningView2Activity activity, int type, boolean refresh)
	{
		this.activity = activity;
		this.type = type;
		this.refresh = refresh;
	}

	public void onResponse(JSONObject response)
	{
		Log.i("getEarningsDetail", response.toString());
		int total = 0;
		// paramsMap must already hold an entry for this type; the value read here is overwritten
		// in the finally block before it is stored.
		int offset = Integer.parseInt((String) ((Map) this.activity.paramsMap.get(Integer.valueOf(this.type))).get("offset"));
		try
		{
			int errorCode = response.getInt("errorcode");
			if (errorCode == 0)
			{
				if (this.refresh)
				{
					offset = 0;
					if (this.type == 100)
						this.activity.jsItems.clear();
					else if (this.type == 200)
						this.activity.byItems.clear();
					else if (this.type == 300)
						this.activity.yyItems.clear();
				}
				// total is the server's row count for the whole query, compared with the list size
				// below.
				total = response.getInt("count");
				JSONArray dataArray = response.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++)
				{
					JSONObject dataItem = dataArray.getJSONObject(i);
					Map item = new HashMap();
					item.put("time", dataItem.optString("payTime"));
					item.put("plate", dataItem.optString("licensePlateNumber"));
					// cost arrives in cents, so 1250 becomes 12.5 and is shown as "12.5元".
					item.put("money", dataItem.optInt("cost") / 100.0F + "元");
					item.put("space", dataItem.optInt("parkingNum") + "个车位");
					item.put("validate", "有效期" + dataItem.optString("hireStartTime") + "至" + dataItem.optString("hireEndTime"));
					if (this.type == 100)
						this.activity.jsItems.add(item);
					else if (this.type == 200)
						this.activity.byItems.add(item);
					else if (this.type == 300)
						this.activity.yyItems.add(item);
				}
				// All three adapters are notified, whichever list changed.
				this.activity.jsAdapter.notifyDataSetChanged();
				this.activity.byAdapter.notifyDataSetChanged();
				this.activity.yyAdapter.notifyDataSetChanged();
			}
			else
			{
				// A non-zero error code empties this list while total stays 0, so in the finally
				// block size 0 equals total and only pull-from-start remains.
				if (this.type == 100)
					this.activity.jsItems.clear();
				else if (this.type == 200)
					this.activity.byItems.clear();
				else if (this.type == 300)
					this.activity.yyItems.clear();
				this.activity.jsAdapter.notifyDataSetChanged();
				this.activity.byAdapter.notifyDataSetChanged();
				this.activity.yyAdapter.notifyDataSetChanged();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs after success, an error code or a JSON failure, so onRefreshComplete() is always called and the
			// offset is always recomputed from the list size.
			if (this.type == 100)
			{
				this.activity.jsListView.onRefreshComplete();
				offset = this.activity.jsItems.size();
				// Example: total 25 with 20 rows keeps Mode.BOTH, so a pull from the end fetches
				// from offset 20; at 25 of 25 only pull-to-refresh stays.
				if (offset == total)
					this.activity.jsListView.setMode(Mode.PULL_FROM_START);
				else
					this.activity.jsListView.setMode(Mode.BOTH);
			}else if (this.type == 200)
			{
				this.activity.byListView.onRefreshComplete();
				offset = this.activity.byItems.size();
				if (offset == total)
					this.activity.byListView.setMode(Mode.PULL_FROM_START);
				else
					this.activity.byListView.setMode(Mode.BOTH);
			}
			else if (this.type == 300)
			{
				this.activity.yyListView.onRefreshComplete();
				offset = this.activity.yyItems.size();
				if (offset == total)
					this.activity.yyListView.setMode(Mode.PULL_FROM_START);
				else
					this.activity.yyListView.setMode(Mode.BOTH);
			}
			// the number of loaded items is the offset of the next page
			((Map) this.activity.paramsMap.get(this.type)).put("offset", offset + "");
		}
	}
}
