/*
 * Reads the server reply to an add-department request. When errorcode is 0, it builds a
 * DepartmentEntity from the returned id and the name kept from the request, and adds it to the
 * activity's group list. Other codes and unreadable replies end in a toast, a dismissed dialog, or
 * both.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.entity.DepartmentEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加部门返回
 */
class AddDepartmentListener implements Response.Listener<JSONObject> {
    final StaffManageActivity activity;
    final String name;

    AddDepartmentListener(StaffManageActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public void handleAddDepartmentResponse(JSONObject response) {
        Log.i("添加部门", response.toString());
        try {
            int code = response.getInt("errorcode");
            if (code == 0) {
                activity.addDialog.dismiss();
                DepartmentEntity department = new DepartmentEntity(response.getString("departmentId"), name);
                // The new group goes just before the last group, so that group stays at the end.
                // With four groups, the new one lands at index 3. The list must hold at least one
                // group.
                activity.groups.add(activity.groups.size() - 1, department);
                activity.staffAdapter.notifyDataSetChanged();
                activity.showToastText("添加成功");
            } else if (code == 1) {
                // The dialog stays open on code 1 so the name can be tried again.
                activity.showToastText("添加失败");
            } else if (code == -1) {
                activity.addDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.addDialog.dismiss();
            activity.showToastText("操作失败");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAddDepartmentResponse(response);
    }
}
