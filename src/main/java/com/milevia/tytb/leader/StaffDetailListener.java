/*
 * Loads one staff member's details into StaffDetailActivity. It keeps the returned name, phone, ID
 * number, permission level, department, car park id, department name and portrait in the activity.
 * It then fills the avatar, the three text fields and the department spinner.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StaffDetailListener implements Response.Listener<JSONObject> {
    final StaffDetailActivity activity;

    StaffDetailListener(StaffDetailActivity activity) {
        this.activity = activity;
    }

    public void handleStaffInfoResponse(JSONObject response) {
        Log.i("根据账号查询保安信息返回", response.toString());
        try {
            activity.originalName = response.getString("name");
            activity.originalPhone = response.getString("phone");
            activity.originalIdNumber = response.getString("idNumber");
            activity.purview = response.getInt("purview");
            // department takes the "department" key, while originalDepartment below takes
            // "departmentName".
            activity.department = response.getString("department");
            activity.originalCarParkId = response.getString("carParkId");
            activity.originalDepartment = response.getString("departmentName");
            activity.originalPortrait = response.getString("portrait");
            activity.avatarImage.setImageUrl(activity.originalPortrait, activity.imageLoader);
            activity.nameEdit.setText(activity.originalName);
            activity.phoneEdit.setText(activity.originalPhone);
            activity.certificationEdit.setText(activity.originalIdNumber);

            // The selection comes from the activity's groupPosition, not from the reply.
            activity.departmentSpinner.setSelection(activity.groupPosition);

        } catch (JSONException e) {
            // A missing key stops at that field: earlier fields are set, and later fields and
            // views are not.
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        handleStaffInfoResponse(response);
    }
}
