/*
 * Handles one page of cancelled reservations: when errorcode is 0 it stores the total count,
 * builds a StaffRecord and a ParkingInfo for each element of data, added at the same index of the
 * fragment's two lists, and redraws the adapter. A refresh empties the lists first; otherwise the
 * page is appended. The finally block always ends the pull animation, sets offset to the loaded
 * row count and keeps pulling from the end only while rows remain.
 */
package com.milevia.tytb.order;

import android.util.Log;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milevia.tytb.entity.ParkingInfo;
import com.milevia.tytb.entity.StaffRecord;

/**
 * 预约取消订单响应类。
 */
class OrderSubFragment4ResponseListener implements Response.Listener<JSONObject> {

    final OrderSubFragment4 fragment;

    /**
     * True when loading from the first page, false when appending.
     */
    final boolean refresh;

    OrderSubFragment4ResponseListener(OrderSubFragment4 fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.i("预约取消订单列表返回", jsonObject.toString());

        try {

            int errorCode = jsonObject.getInt("errorcode");

            // Any other errorcode changes neither the lists nor totalCount, though the finally
            // block still runs.
            if (errorCode == 0) {

                fragment.totalCount = jsonObject.getInt("count");
                JSONArray jsonArrayList = jsonObject.getJSONArray("data");

                if (refresh) {
                    fragment.offset = 0;
                    fragment.vehicles.clear();
                    fragment.orders.clear();
                }

                if(jsonArrayList.length() > 0){

                    for(int i = 0; i < jsonArrayList.length(); i++){

                        JSONObject json = jsonArrayList.getJSONObject(i);

                        StaffRecord staffRecord = new StaffRecord(json.getString("phone"),
                                json
                                        .getString("licensePlateNumber"));

                        ParkingInfo parkingInfo = new ParkingInfo(
                                // 预约时间
                                json.getString("reservationDate"),
                                json.getString("overTime"),
                                json.getString("period"),
                                (float) json.getDouble("cost"),
                                json.getString("phone")
                        );

                        // Adding to both lists together keeps each record paired with its order at
                        // the same index.
                        fragment.vehicles.add(staffRecord);
                        fragment.orders.add(parkingInfo);

                    }

                }

                fragment.adapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Elements parsed before the failure stay in the lists and are shown.
            fragment.adapter.notifyDataSetChanged();
        } finally {

            fragment.listView.onRefreshComplete();

            fragment.offset = fragment.vehicles.size();

            // E.g. with count 8 and 8 rows loaded, only pulling from the start remains; with 5 of
            // 8, both directions stay enabled.
            if (fragment.offset == fragment.totalCount) {
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }

    }

}
