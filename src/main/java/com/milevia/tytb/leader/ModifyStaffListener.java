/*
 * Handles the reply to a staff-edit request. errorcode 0 shows a success toast and refreshes the
 * department adapter, and 1 shows a failure toast. After any readable code, the activity is
 * finished.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyStaffListener implements Response.Listener<JSONObject> {
    final StaffDetailActivity activity;

    ModifyStaffListener(StaffDetailActivity activity) {
        this.activity = activity;
    }

    public void handleModifyStaffResponse(JSONObject response) {
        Log.i("修改员工信息返回", response.toString());
        try {
            int code = response.getInt("errorcode");

            if (code == 0) {
                activity.showToastText("修改成功");
                activity.departmentAdapter.notifyDataSetChanged();
            } else if (code == 1) {
                activity.showToastText("修改失败");
            } else if (code == -1) {
                activity.finish();
            }
            // This runs for every readable code, including codes not matched above.
            activity.finish();
        } catch (JSONException e) {
            // If errorcode can't be read, the screen stays open and a toast is shown.
            e.printStackTrace();
            activity.showToastText("操作失败");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleModifyStaffResponse(response);
    }
}
