/*
 * On a failed request to publish free spaces, shows the failure toast and makes the update button
 * clickable again.
 */
package com.milevia.tytb.leader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 发布余位错误监听
 */
class SurplusPublishErrorListener implements Response.ErrorListener {
    final ParkingLotActivity activity;

    SurplusPublishErrorListener(ParkingLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastText("发布失败");
        activity.updateButton.setClickable(true);
    }
}
