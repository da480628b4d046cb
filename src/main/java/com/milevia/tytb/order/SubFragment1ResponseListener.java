/*
 * Applies the server's reply for OrderSubFragment1's reservation list to the fragment's shared
 * state. onResponse casts the body and calls handleResponse. On errorcode 0 it may clear the
 * lists, records total, and appends one StaffRecord and one ParkingInfo per data row. 404 empties
 * the lists and toasts the server message, and -1 shows the login conflict dialog. The finally
 * block then ends the refresh and sets offset and pull mode from the number of rows held.
 */
package com.milevia.tytb.order;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import com.milevia.tytb.common.CommonUtils;
import com.milevia.tytb.entity.ParkingInfo;
import com.milevia.tytb.entity.StaffRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoked when server returns the requested order
 */
class SubFragment1ResponseListener implements Response.Listener {
    final OrderSubFragment1 fragment;
    final boolean refresh; // whether to clear the list before adding the results

    SubFragment1ResponseListener(OrderSubFragment1 fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public void handleResponse(JSONObject jsonObject) {
        Log.i("预约订单列表返回", jsonObject.toString());
        try {
            int errorCode = jsonObject.getInt("errorcode");
            if (errorCode == 0) {
                // Clearing happens only after errorcode 0, so a failed refresh keeps the rows
                // already on screen.
                if (refresh) {
                    fragment.offset = 0; // 偏移量，用于分页加载时加载到的序号
                    fragment.vehicles.clear();
                    fragment.orders.clear();
                }
                // total is compared in the finally block with the number of rows held, to decide
                // whether more rows can be loaded.
                fragment.totalCount = jsonObject.getInt("total");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    // 逐条解析返回的订单
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entityObject = jsonArray.getJSONObject(i);
                        // A missing phone, licensePlateNumber, reservationDate or orderNo throws
                        // JSONException and ends the loop. Rows appended before that point are
                        // kept.
                        StaffRecord staffRecord = new StaffRecord(
                                entityObject.getString("phone"),
                                entityObject.getString("licensePlateNumber"));
                        ParkingInfo parkingInfo = new ParkingInfo(entityObject.getString("reservationDate"),
                                entityObject.getString("phone"), entityObject.getInt("orderNo"));
                        // vehicles and orders are appended in pairs, so one index names the
                        // same record in both.
                        fragment.vehicles.add(staffRecord);
                        fragment.orders.add(parkingInfo);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
            } else if(errorCode == 404){
                fragment.vehicles.clear();
                fragment.orders.clear();
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.getActivity(), jsonObject.getString("errorMsg"),
                        Toast.LENGTH_SHORT).show();
            } else if (errorCode == -1) {
                CommonUtils.showLoginConflictDialog(fragment.getActivity());
            }
        } catch (JSONException e) {
            // The adapter is still notified, so rows appended before the parse failure are shown.
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
        } finally {
            // Runs on every outcome, so offset is recomputed from vehicles. Example: total 25 with
            // 20 rows loaded gives 20 != 25, so both pull directions are enabled. After 5 more
            // rows, 25 == 25 leaves pull from start only.
            fragment.listView.onRefreshComplete();
            // offset comes from vehicles.size() rather than from the rows just parsed, so it stays
            // correct after a refresh, a 404 or an error.
            fragment.offset = fragment.vehicles.size();
            if (fragment.offset == fragment.totalCount) {
                // 找不到更多页码了，只支持下拉刷新
                fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // 找到更多页码了，支持上下拨动刷新
                fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }
}
