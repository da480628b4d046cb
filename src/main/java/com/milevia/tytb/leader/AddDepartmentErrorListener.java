/*
 * Handles a failed add-department request: it logs the error, closes the activity's add dialog and
 * shows a failure toast.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 添加部门错误监听
 */
class AddDepartmentErrorListener implements Response.ErrorListener {
    final StaffManageActivity activity;

    AddDepartmentErrorListener(StaffManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("添加部门", error.toString());
        activity.addDialog.dismiss();
        activity.showToastText("操作失败");
    }
}
