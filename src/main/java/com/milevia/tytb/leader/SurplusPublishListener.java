/*
 * Handles the reply to publishing free parking spaces. It makes the update button clickable, then
 * picks a toast or the login-conflict dialog by errorcode: 0 is success, 2 means no permission to
 * publish and -1 is a login conflict.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布余位响应监听
 */
class SurplusPublishListener implements Response.Listener<JSONObject> {
    final ParkingLotActivity activity;

    SurplusPublishListener(ParkingLotActivity activity) {
        this.activity = activity;
    }

    public void handleSurplusResponse(JSONObject response) {
        Log.i("领导发布余位返回", response.toString());
        activity.updateButton.setClickable(true);
        // code starts at -1, so an unreadable errorcode ends in the login-conflict dialog rather
        // than the failure toast.
        int code = -1;
        try {
            code = response.getInt("errorcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code == 0) {
            activity.showToastText("发布成功");
        } else if (code == 2) {
            activity.showToastText("您没有发布余位的权限");
        } else if (code == -1) {
            CommonUtils.showLoginConflictDialog(activity);
        } else {
            activity.showToastText("发布失败");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleSurplusResponse(response);
    }
}
