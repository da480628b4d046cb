/*
 * On a failed staff-edit request, logs the error and shows a failure toast. The detail screen
 * stays open so the edit can be sent again.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ModifyStaffErrorListener implements Response.ErrorListener {
    final StaffDetailActivity activity;

    ModifyStaffErrorListener(StaffDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("修改员工", error.toString());
        activity.showToastText("操作失败");
    }
}
