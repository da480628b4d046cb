/*
 * Parses the server reply for the second rent list and writes the fragment's loadOffset,
 * totalCount, dataList and listView mode directly. On error code 0 it rebuilds dataList from the
 * JSON rows and refreshes the adapter. The finally block ends the pull-to-refresh spinner on every
 * path, including a JSONException.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.entity.VerifyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RentSubFragment2ResponseListener implements Response.Listener
{
	final RentSubFragment2 fragment;

	RentSubFragment2ResponseListener(RentSubFragment2 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response)
	{
		// The cast throws ClassCastException if the reply is not a JSONObject.
		parseVerifiedList((JSONObject) response);
	}

	public void parseVerifiedList(JSONObject response)
	{
		Log.i("审核通过", response.toString());

		// Set before parsing to the rows held, so a failed or rejected response keeps the rows
		// and the offset of the next page in step.
		fragment.loadOffset = fragment.dataList.size();

		try
		{
			int errCode = response.getInt("errorcode");
			// Only code 0 replaces the list. Code -1 shows the login conflict dialog, and any
			// other code changes nothing.
			if (errCode == 0)
			{
				fragment.totalCount = response.getInt("count");
				JSONArray jsonArray = response.getJSONArray("data");

				// Clearing first leaves dataList holding only this reply's rows.
				fragment.dataList.clear();

				// 列表中是否有数据
				if (jsonArray.length() > 0)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						// A row missing any field read with getString throws JSONException. That
						// ends the loop, keeps only the earlier rows and skips notifying the
						// adapter. licensePlateNumber and hireEndDate are read with optString, so
						// they alone may be absent and read as empty strings.
						JSONObject obj = jsonArray.getJSONObject(i);
						VerifyItem item = new VerifyItem();
						
						item.setParkingInformationNo(obj.getString("parkingInformationNo"));

						// 车位信息
						item.setCarParkName(obj.getString("carParkName"));
						item.setLeaseSlotDesc(obj.getString("leaseSlotDesc"));
						item.setLeaseValid(obj.getString("leaseValid"));

						item.setLeaseUserId(obj.getString("leaseUserId"));
						item.setLeaseCreateTime(obj.getString("leaseCreateTime"));
						item.setLeasePrice(obj.getString("leasePrice"));

						// 审核人
						item.setAuditor(obj.getString("auditor"));

						// 姓名、电话
						item.setName(obj.getString("name"));
						item.setPhone(obj.getString("phone"));
						// 车牌号
						item.setLicensePlateNumber(obj.optString("licensePlateNumber"));
						// 租借结束日期
						item.setHireEndDate(obj.optString("hireEndDate"));
						fragment.dataList.add(item);
					}
				}

				fragment.adapter.notifyDataSetChanged();

				fragment.loadOffset = fragment.dataList.size();
				// When every counted row is held, for example 20 of 20, only pull-down remains.
				// With 10 of 20, BOTH also allows pulling up for more.
				if (fragment.loadOffset == fragment.totalCount)
				{
					fragment.listView.setMode(Mode.PULL_FROM_START);
				}
				else
				{
					fragment.listView.setMode(Mode.BOTH);
				}
			}
			else if (errCode == -1)
			{
				CommonUtils.showLoginConflictDialog(fragment.getActivity());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// 刷新完成
			fragment.listView.onRefreshComplete();
		}
	}
}
