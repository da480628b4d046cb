/*
 * Fills the parking-lot screen from a car-park info reply: the lot name, free spaces, total spaces
 * and open hours. errorcode 0 fills the views, and -1 opens the login-conflict dialog. Any other
 * code changes nothing beyond the progress dialog closed above.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车场车位信息响应
 */
class CarParkInfoListener implements Response.Listener<JSONObject> {
    final ParkingLotActivity activity;

    CarParkInfoListener(ParkingLotActivity activity) {
        this.activity = activity;
    }

    public void handleCarParkInfo(JSONObject response) {
        Log.i("获取停车场车位信息返回", response.toString());
        // The progress dialog is dismissed whatever the reply holds.
        activity.dismissProgress();
        try {
            int code = response.getInt("errorcode");
            if (code == 0) {
                String name = response.getString("carParkName");
                activity.placeText.setText(name);
                String rest = response.getString("parkingEmptyNum");
                // A negative count is shown as zero.
                int surplus = Integer.parseInt(rest) < 0 ? 0 : Integer.parseInt(rest);
                // The count is padded to four digits: 37 becomes "0037", and -5, clamped above,
                // becomes "0000". Numbers over 9999 print in full.
                String formatSurplus = String.format("%04d", surplus);
                activity.updateNumber.setText(formatSurplus);
                String sum = response.getString("parkingTotalNum");
                activity.sumParkingText.setText(sum);
                String start = response.getString("starDevelopTime");
                String end = response.getString("endDevelopTime");
                // If either time is empty, both views show "暂无", so a half-set range is never
                // shown.
                if (start.equals("") || end.equals("")) {
                    activity.startTimeText.setText("暂无");
                    activity.endTimeText.setText("暂无");
                } else {
                    activity.startTimeText.setText(start);
                    activity.endTimeText.setText(end);
                }
            } else if (code == -1) {
                CommonUtils.showLoginConflictDialog(activity);
            }
        } catch (JSONException e) {
            // A missing key stops the fill part way, and the views after it keep their old text.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCarParkInfo(response);
    }
}
