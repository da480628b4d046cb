/*
 * On a failed staff-detail request, only logs the error. The screen shows no message and its
 * fields keep their current content.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StaffDetailErrorListener implements Response.ErrorListener {
    final StaffDetailActivity activity;

    StaffDetailErrorListener(StaffDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("员工详细信息", error.toString());
    }
}
