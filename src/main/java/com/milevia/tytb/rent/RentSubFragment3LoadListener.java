package com.milevia.tytb.rent;

import android.util.Log;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.entity.VerifyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RentSubFragment3LoadListener implements Response.Listener<JSONObject> {
	final RentSubFragment3 fragment;

	RentSubFragment3LoadListener(RentSubFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("审核未通过", response.toString());
		// Set before parsing to the rows held, so a failed response keeps the rows and the offset
		// of the next page in step.
		fragment.loadOffset = fragment.dataList.size();
		try {
			int totalErrorCode = response.getInt("errorcode");
			if (totalErrorCode == 0) {
				// 获得总条数
				fragment.totalCount = response.getInt("count");
				JSONArray array = response.getJSONArray("data");
				// The list is cleared before rows are added, so each reply replaces the rows
				// instead of appending to them.
				fragment.dataList.clear();
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject subObject = array.getJSONObject(i);
						VerifyItem item = new VerifyItem();
						item.setParkingInformationNo(subObject.getString("parkingInformationNo"));
						item.setCarParkName(subObject.getString("carParkName"));
						item.setLeaseSlotDesc(subObject.getString("leaseSlotDesc"));
						// getString throws when a field is missing, which stops parsing and keeps
						// only the rows added so far; only the last two fields use optString and
						// can be absent.
						item.setLeaseValid(subObject.getString("leaseValid"));
						// 申请用户id
						item.setLeaseUserId(subObject.getString("leaseUserId"));
						// 申请时间
						item.setLeaseCreateTime(subObject.getString("leaseCreateTime"));

						item.setLeasePrice(subObject.getString("leasePrice"));
						item.setAuditor(subObject.getString("auditor"));

						item.setName(subObject.getString("name"));
						item.setPhone(subObject.getString("phone"));

						item.setLicensePlateNumber(subObject.optString("licensePlateNumber"));
						item.setHireEndDate(subObject.optString("hireEndDate"));

						fragment.dataList.add(item);
					}
				}
				// Notifying before the offset and mode change lets the adapter redraw from the new
				// rows.
				fragment.adapter.notifyDataSetChanged();
				fragment.loadOffset = fragment.dataList.size();
				// If the rows held equal totalCount, e.g. 20 of 20, pulling from the end is turned
				// off; otherwise both directions stay on.
				if (fragment.loadOffset == fragment.totalCount) {
					fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else if (totalErrorCode == -1) {
				CommonUtils.showLoginConflictDialog(fragment.getActivity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The refresh ends even after a JSON error or a nonzero errorcode, so the spinner
			// never stays visible.
			fragment.listView.onRefreshComplete();
		}
	}
}
