/*
 * Handles the reply to setting the total number of parking spaces. It first makes the update
 * button clickable. errorcode 0 shows success, closes the dialog and shows the sent value in the
 * total-spaces label; -1 opens the login-conflict dialog; other codes show a failure toast.
 */
package com.milevia.tytb.leader;

import android.app.Dialog;
import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置车位上限监听
 */
class SetSpaceLimitListener implements Response.Listener<JSONObject> {
    final ParkingLotActivity activity;
    final Dialog dialog;
    final String value;

    SetSpaceLimitListener(ParkingLotActivity activity, Dialog dialog, String value) {
        this.activity = activity;
        this.dialog = dialog;
        this.value = value;
    }

    public void handleSetLimitResponse(JSONObject response) {
        Log.i("设置车位上限返回", response.toString());
        activity.updateButton.setClickable(true);
        int code;
        try {
            code = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without a readable errorcode counts as 1 and ends in the failure toast.
            code = 1;
        }
        if (code == 0) {
            activity.showToastText("发布成功");
            dialog.dismiss();
            activity.sumParkingText.setText(value);
        } else if (code == -1) {
            CommonUtils.showLoginConflictDialog(activity);
        } else {
            activity.showToastText("发布失败");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleSetLimitResponse(response);
    }
}
