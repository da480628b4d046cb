/*
 * Applies the server's reply for OrderSubFragment2's order list to the fragment's shared state.
 * handleResponse acts only on errorcode 0. It reads count into totalCount, may clear both lists,
 * then builds one StaffRecord and one fully populated ParkingInfo per data row and appends them as
 * a pair. Other errorcodes change no list. The finally block ends the refresh and derives offset
 * and pull mode from the number of rows held.
 */
package com.milevia.tytb.order;

import android.util.Log;

import com.android.volley.Response;

import com.milevia.tytb.entity.ParkingInfo;
import com.milevia.tytb.entity.StaffRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoked when server returns the requested order
 */
class SubFragment2ResponseListener implements Response.Listener {
    final OrderSubFragment2 fragment;
    final boolean refresh;

    SubFragment2ResponseListener(OrderSubFragment2 fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public void handleResponse(JSONObject jsonObject) {
        Log.i("已入场订单列表返回", jsonObject.toString());
        try {
            int errorCode = jsonObject.getInt("errorcode");
            if (errorCode == 0) {
                // This reply carries its total under count, not total. totalCount is set before
                // the lists are cleared, so a later parse failure still compares against the new
                // value.
                fragment.totalCount = jsonObject.getInt("count");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (refresh) {
                    fragment.offset = 0; // 偏移量，用于分页加载时加载到的序号
                    fragment.vehicles.clear();
                    fragment.orders.clear();
                }
                if (jsonArray.length() > 0) {
                    // 逐条解析返回的订单
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entityObject = jsonArray.getJSONObject(i);
                        // acquiringTime is split on spaces. Index 0 becomes the record's date part
                        // and index 1 its time part, so the value must contain at least one space.
                        String acquiringTime = entityObject.getString("acquiringTime");
                        StaffRecord staffRecord = new StaffRecord(entityObject.getString("orderFormNo"),
                                entityObject.getString("phone"),
                                entityObject.getString("licensePlateNumber"),
                                entityObject.getInt("isReservation"),
                                acquiringTime.split(" ")[0],
                                acquiringTime.split(" ")[1]);
                        ParkingInfo parkingInfo = new ParkingInfo(entityObject.getString("changeOrderTime"), entityObject.getString("acquiringTime"),
                                entityObject.getString("interval"), entityObject.getString("phone"),
                                entityObject.getInt("isReservation"),
                                entityObject.getString("reservationTime"),
                                (float)entityObject.getDouble("amountReceivable"),
                                entityObject.getString("orderMode"),
                                entityObject.getString("interval"));
                        // isNull is true both for a JSON null and for an absent key, and both
                        // cases store 0.
                        if(!entityObject.isNull("reservationNumber")){
                            parkingInfo.setReservationNumber(entityObject.getInt("reservationNumber"));
                        } else {
                            parkingInfo.setReservationNumber(0);
                        }
                        // Every key read below is required. A missing one throws JSONException
                        // before this row is appended, ending the loop with earlier rows kept.
                        parkingInfo.setProvince(entityObject.getString("province"));
                        parkingInfo.setCity(entityObject.getString("mycity"));
                        parkingInfo.setDist(entityObject.getString("dist"));
                        parkingInfo.setUuid(entityObject.getString("uuid"));
                        parkingInfo.setAcquiringTime(entityObject.getString("acquiringTime"));
                        parkingInfo.setCarParkName(entityObject.getString("carParkName"));
                        parkingInfo.setRecordId(entityObject.getString("recordId"));
                        parkingInfo.setLastPayTime(entityObject.getString("lastPayTime"));
                        parkingInfo.setOrderAmount((float)entityObject.getDouble("orderAmount"));
                        parkingInfo.setPayedCost((float)entityObject.getDouble("payedCost"));
                        parkingInfo.setLastPayDate(entityObject.getString("lastPayDate"));
                        parkingInfo.setCarChargeType(entityObject.getString("carChargeType"));
                        // vehicles and orders are appended in pairs, so one index names the
                        // same record in both.
                        fragment.vehicles.add(staffRecord);
                        fragment.orders.add(parkingInfo);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // The adapter is notified so rows appended before the parse failure are displayed.
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
        } finally {
            fragment.listView.onRefreshComplete();
            // Worked case: count 12 with 10 rows held gives 10 != 12, so the mode is BOTH. A
            // further page of 2 rows makes 12 == 12, which leaves PULL_FROM_START only.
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
