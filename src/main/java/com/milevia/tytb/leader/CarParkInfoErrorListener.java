/*
 * Handles a failed request for the parking lot's space information: it logs the error and, if the
 * loading dialog is showing, closes it.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 停车场车位信息错误监听
 */
class CarParkInfoErrorListener implements Response.ErrorListener {
    final ParkingLotActivity activity;

    CarParkInfoErrorListener(ParkingLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("获取停车场车位信息", error.toString());
        // The failure toast depends on the dialog check, so when no progress dialog is showing the
        // error is only logged.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.showToastText("加载失败");
        }
    }
}
