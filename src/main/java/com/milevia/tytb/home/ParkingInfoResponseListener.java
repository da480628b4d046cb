/*
 * Fills HomeFragment's parking views from a parking-info JSON reply: lot name, idle count, total
 * spaces and the open and close times. Errorcode 0 dismisses loading and updates the views, -1
 * opens the login-conflict dialog, and any other code changes nothing. A missing key throws
 * JSONException, which is printed and skips every later update.
 */
package com.milevia.tytb.home;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ParkingInfoResponseListener implements Response.Listener {
    final HomeFragment fragment;

    ParkingInfoResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject)object;
        Log.i("获取停车场车位信息返回", response.toString());
        try {
            int errorcode = response.getInt("errorcode");
            if(errorcode==0){
                fragment.dismissLoading();
                String placeName = response.getString("carParkName");
                fragment.placeText.setText(placeName);
                String idleNumber = response.getString("parkingEmptyNum");
                int number;
                number = Integer.parseInt(idleNumber);
                // Negative counts clamp to 0 and %04d pads to four digits, so 37 shows as 0037 and
                // -2 as 0000.
                number = number<0?0:number;
                fragment.idleNumberText.setText(String.format("%04d", number));
                String totalSpace = response.getString("parkingTotalNum");
                fragment.totalSpaceText.setText(totalSpace);
                String start = response.getString("starDevelopTime");
                String end = response.getString("endDevelopTime");
                // If either time is empty, both labels show the same placeholder, so a half-filled
                // pair is never shown.
                if(start.equals("")||end.equals("")){
                    fragment.startTimeText.setText("暂无");
                    fragment.endTimeText.setText("暂无");
                }else {
                    fragment.startTimeText.setText(start);
                    fragment.endTimeText.setText(end);
                }
            }else if(errorcode==-1){
                CommonUtils.showLoginConflictDialog(fragment.getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
