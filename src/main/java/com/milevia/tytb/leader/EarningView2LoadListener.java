/*
 * Handles the earnings summary response for EarningView2Activity. It dismisses the progress dialog
 * first. On error code 0 it rebuilds paramsMap with one entry per business type, holding that
 * type's time range and an offset of "0", writes each type's total onto its radio button, and
 * starts a refreshing detail load for the checked tab. paramsMap must be filled before
 * loadEarningsDetail runs, because the detail listener reads its offset from it. A non-zero error
 * code or a JSON failure changes nothing apart from the dismissed dialog.
 */
package com.milevia.tytb.leader;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response.Listener;
import com.milevia.tytb.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EarningView2LoadListener implements Listener<JSONObject>
{
	final EarningView2Activity activity;

	final ProgressDialog dialog;

	EarningView2LoadListener(EarningView2Activity activity, ProgressDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onResponse(JSONObject response)
	{
		this.dialog.dismiss();
		Log.i("查看收益返回", response.toString());
		try
		{
			int errorCode = response.getInt("errorcode");
			if (errorCode == 0)
			{
				JSONArray earningArray = response.getJSONArray("data");
				// A new map replaces the old one, so any type absent from this response has no
				// entry afterwards.
				this.activity.paramsMap = new HashMap();
				for (int i = 0; i < earningArray.length(); i++)
				{
					JSONObject earningItem = earningArray.getJSONObject(i);
					int bizNum = earningItem.getInt("bizNum");
					int sumCost = earningItem.getInt("sumCost");
					Map param = new HashMap();
					param.put("startTime", earningItem.getString("startTime"));
					param.put("endTime", earningItem.getString("endTime"));
					param.put("offset", "0");
					this.activity.paramsMap.put(bizNum, param);
					if (bizNum == 100)
					{
						// sumCost is in cents, so 4550 is shown as "计时\n45.5元".
						this.activity.radioTimed.setText("计时\n" + sumCost / 100.0F + "元");
					}
					else if (bizNum == 200)
					{
						this.activity.radioMonthly.setText("包月\n" + sumCost / 100.0F + "元");
					}
					else if (bizNum == 300)
					{
						this.activity.radioReservation.setText("预约\n" + sumCost / 100.0F + "元");
					}
				}
	             // Only the list for the checked radio button is refreshed; any other id falls to
	             // jsListView.
	             switch(this.activity.radioGroup.getCheckedRadioButtonId()){
	              case R.id.earning_rb_2:
	                this.activity.byListView.setRefreshing(true);
	                this.activity.loadEarningsDetail(200, true);
	              break;
	              case R.id.earning_rb_3:
		                this.activity.yyListView.setRefreshing(true);
		                this.activity.loadEarningsDetail(300, true);
	              break;
	              default:
		                this.activity.jsListView.setRefreshing(true);
		                this.activity.loadEarningsDetail(100, true);
					  break;
	              }
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
