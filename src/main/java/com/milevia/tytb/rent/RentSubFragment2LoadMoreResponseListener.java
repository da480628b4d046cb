/*
 * Volley success callback for the next page of RentSubFragment2's list. Each row of data becomes a
 * VerifyItem appended to the fragment's dataList, and the fragment's totalCount and loadOffset are
 * updated and its adapter notified. Unlike RentSubFragment1's listener, it also reads hireEndDate.
 * An errorcode of -1 opens the login conflict dialog, other non-zero codes change nothing, and the
 * finally block always closes the refresh and decides whether pulling up for more stays possible.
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

class RentSubFragment2LoadMoreResponseListener implements Response.Listener
{

	final RentSubFragment2 fragment;

	RentSubFragment2LoadMoreResponseListener(RentSubFragment2 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response)
	{
		// The cast expects a JSONObject response. Another type throws before any parsing.
		parseVerifiedListAndRefresh((JSONObject) response);
	}

	/**
	 * Appends a further page: dataList is not cleared and loadOffset is not reset before parsing.
	 */
	public void parseVerifiedListAndRefresh(JSONObject response)
	{
		Log.i("审核通过", response.toString());

		try
		{
			int errCode = response.getInt("errorcode");
			if (errCode == 0)
			{
				// Stored before the rows are read, so a failing row still leaves the new total in
				// place.
				fragment.totalCount = response.getInt("count");

				JSONArray jsonArray = response.getJSONArray("data");

				// 列表中是否有数据
				if (jsonArray.length() > 0)
				{
					// A missing key throws part way through. Rows added before it stay in dataList
					// without an adapter notification.
					for (int i = 0; i < jsonArray.length(); i++)
					{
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
						// The remaining keys are required: getString throws JSONException if one
						// is missing.
						item.setPhone(obj.getString("phone"));
						// 车牌号
						item.setLicensePlateNumber(obj.optString("licensePlateNumber"));
						// 租借结束日期
						item.setHireEndDate(obj.optString("hireEndDate"));
						// The two optional keys use optString, so their absence gives empty
						// strings instead of stopping the page.
						fragment.dataList.add(item);
					}
				}

				fragment.adapter.notifyDataSetChanged();

				// loadOffset becomes the total rows held, for example 10 earlier plus 10 new gives
				// 20.
				fragment.loadOffset = fragment.dataList.size();
			}
			else if (errCode == -1)
			{
				// No rows or counts change, and the finally block still resets the refresh state.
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
			// Runs on every outcome, so after an error the mode comes from the earlier loadOffset
			// and totalCount. For example, 20 held of 20 counted selects PULL_FROM_START.
			if (fragment.loadOffset == fragment.totalCount)
			{
				fragment.listView.setMode(Mode.PULL_FROM_START);
			}
			else
			{
				fragment.listView.setMode(Mode.BOTH);
			}
		}
	}
}
