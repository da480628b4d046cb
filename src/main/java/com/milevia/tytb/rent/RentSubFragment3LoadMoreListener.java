/*
 * Volley success callback for the next page of RentSubFragment3's list. It is typed on JSONObject,
 * so no cast is needed. Each data row becomes a VerifyItem appended to the fragment's dataList,
 * after which the adapter is notified and loadOffset moves to the row count. An errorcode of -1
 * opens the login conflict dialog, and the finally block always ends the refresh and sets the pull
 * mode.
 */
package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.entity.VerifyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a next-page response and appends rows to dataList without clearing it.
 */
class RentSubFragment3LoadMoreListener implements Response.Listener<JSONObject> {
	final RentSubFragment3 fragment;

	RentSubFragment3LoadMoreListener(RentSubFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("审核未通过", response.toString());
		try {
			int totalErrorCode = response.getInt("errorcode");
			if (totalErrorCode == 0) {
				// 获得总条数
				fragment.totalCount = response.getInt("count");
				JSONArray array = response.getJSONArray("data");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// If a row lacks a key, getString throws and the rows added before it stay
						// in dataList.
						JSONObject subObject = array.getJSONObject(i);
						VerifyItem item = new VerifyItem();
						item.setParkingInformationNo(subObject.getString("parkingInformationNo"));
						item.setCarParkName(subObject.getString("carParkName"));
						item.setLeaseSlotDesc(subObject.getString("leaseSlotDesc"));
						item.setLeaseValid(subObject.getString("leaseValid"));
						// 申请用户id
						item.setLeaseUserId(subObject.getString("leaseUserId"));
						// 申请时间
						item.setLeaseCreateTime(subObject.getString("leaseCreateTime"));

						item.setLeasePrice(subObject.getString("leasePrice"));
						item.setAuditor(subObject.getString("auditor"));

						item.setName(subObject.getString("name"));
						item.setPhone(subObject.getString("phone"));
						// optString gives empty strings for a missing plate or end date, while the
						// keys above must be present.
						item.setLicensePlateNumber(subObject.optString("licensePlateNumber"));
						item.setHireEndDate(subObject.optString("hireEndDate"));
						fragment.dataList.add(item);
					}
				}
				fragment.adapter.notifyDataSetChanged();
				// The number of rows now held, e.g. 20 after two pages of 10.
				fragment.loadOffset = fragment.dataList.size();
			} else if (totalErrorCode == -1) {
				// The list and offsets are left unchanged.
				CommonUtils.showLoginConflictDialog(fragment.getActivity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			fragment.listView.onRefreshComplete();
			// Set in finally, so after an error code or a parse failure the mode still follows the
			// last loadOffset and totalCount.
			if (fragment.loadOffset == fragment.totalCount) {
				fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}
}
