/*
 * Handles the reply to setting the parking lot's open hours. The update button is made clickable
 * first. errorcode 0 shows success, closes the dialog and copies the sent start and end times into
 * the activity's labels; -1 opens the login-conflict dialog; anything else shows a failure toast.
 */
package com.milevia.tytb.leader;

import android.app.Dialog;
import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置停车场开放时间listener
 */
class PublishHoursListener implements Response.Listener<JSONObject> {
    final ParkingLotActivity activity;
    final Dialog dialog;
    final String startTime;
    final String endTime;

    PublishHoursListener(ParkingLotActivity activity, Dialog dialog, String startTime, String endTime) {
        this.activity = activity;
        this.dialog = dialog;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void handlePublishHoursResponse(JSONObject response) {
        Log.i("设置停车场开放时间返回", response.toString());
        activity.updateButton.setClickable(true);
        int code;
        try {
            code = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable errorcode is treated as 1, so it ends in the failure toast.
            code = 1;
        }
        if (code == 0) {
            activity.showToastText("发布成功");
            // Only success closes the dialog; on failure it stays open with its inputs.
            dialog.dismiss();
            activity.startTimeText.setText(startTime);
            activity.endTimeText.setText(endTime);
        } else if (code == -1) {
            CommonUtils.showLoginConflictDialog(activity);
        } else {
            activity.showToastText("发布失败");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handlePublishHoursResponse(response);
    }
}
