/*
 * On a failed open-hours request, shows the publish-failure toast and makes the update button
 * clickable for another attempt.
 */
package com.milevia.tytb.leader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 停车场开放时间错误listener
 */
class PublishHoursErrorListener implements Response.ErrorListener {
    final ParkingLotActivity activity;

    PublishHoursErrorListener(ParkingLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastText("发布失败");
        activity.updateButton.setClickable(true);
    }
}
