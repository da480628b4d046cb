/*
 * Handles one page of finished orders: when errorcode is 0 it stores the total count, turns each
 * element of data into a StaffRecord and a ParkingInfo added at the same index of the fragment's
 * vehicles and orders lists, then redraws the adapter. The refresh flag picks between replacing
 * the lists and appending to them. The finally block always ends the pull animation, sets offset
 * to the number of loaded rows and allows pulling from the end only while rows remain.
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
 * 已结束订单响应类。
 */
class OrderSubFragment3ResponseListener implements Response.Listener<JSONObject> {

    final OrderSubFragment3 fragment;

    /**
     * True for a reload from the first page, false for appending the next page.
     */
    final boolean refresh;

    OrderSubFragment3ResponseListener(OrderSubFragment3 fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.i("已结束订单列表返回", jsonObject.toString());

        try {

            int errorCode = jsonObject.getInt("errorcode");

            // A non-zero errorcode leaves both lists and totalCount unchanged, yet the finally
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
                        // Must contain a space: its first and second space-separated pieces go
                        // into the StaffRecord.
                        String playingTime = json.getString("playingTime");

                        StaffRecord staffRecord = new StaffRecord(
                                json.getString("phone"),
                                json
                                        .getString("licensePlateNumber"),
                                json
                                        .getInt("isReservation"),
                                playingTime.split(" ")[0],
                                playingTime.split(" ")[1]);

                        ParkingInfo parkingInfo = new ParkingInfo(
                                json.getString("changeOrderTime"),
                                // 预约时间
                                json.getString("reservationTime"),
                                json.getString("changeOrderTime"),
                                json.getString("playingTime"),
                                json.getString("interval"),
                                json.getString("interval"),
                                // 金额
                                (float) json.getDouble("amountReceivable"),
                                // 支付金额
                                (float) json.getDouble("payedCost"),
                                json.getString("phone"),
                                json.getInt("isReservation")
                        );

                        // 总价
                        parkingInfo.setOrderAmount((float)json.getDouble("orderAmount"));

                        // Both lists grow together, keeping index i of vehicles paired with index
                        // i of orders for the adapter.
                        fragment.vehicles.add(staffRecord);
                        fragment.orders.add(parkingInfo);

                    }

                }

                fragment.adapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Elements parsed before the failing one stay in the lists, so the adapter is redrawn
            // with them.
            fragment.adapter.notifyDataSetChanged();
        } finally {

            fragment.listView.onRefreshComplete();

            fragment.offset = fragment.vehicles.size();

            // E.g. with count 25, after 20 rows the mode is BOTH, so pulling from the end loads
            // more; after 25 it becomes PULL_FROM_START.
            if (fragment.offset == fragment.totalCount) {
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }

    }

}
