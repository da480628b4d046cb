/*
 * On a failed publish request, shows a failure toast and makes the activity's update button
 * clickable so the user can try again.
 */
package com.milevia.tytb.leader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 发布失败监听
 */
class PublishFailureListener implements Response.ErrorListener {
    final ParkingLotActivity activity;

    PublishFailureListener(ParkingLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastText("发布失败");
        activity.updateButton.setClickable(true);
    }
}
