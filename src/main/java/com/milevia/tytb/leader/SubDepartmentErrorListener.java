/*
 * On a failed request for a department's staff, logs the error only; the staff list keeps what it
 * showed before.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 由部门id获取下级错误监听
 */
class SubDepartmentErrorListener implements Response.ErrorListener {
    final StaffManageActivity activity;

    SubDepartmentErrorListener(StaffManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("员工子目录", error.toString());
    }
}
