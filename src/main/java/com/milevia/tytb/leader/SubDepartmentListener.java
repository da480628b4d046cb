/*
 * Replaces the staff shown under a department with the reply's list. Each entry's uuid goes into
 * staffUuids, and its portrait and name go into a map in children, which the staff adapter then
 * redraws.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由部门id获取下级员工
 */
class SubDepartmentListener implements Response.Listener<JSONObject> {
    final StaffManageActivity activity;
    final String parentId;

    SubDepartmentListener(StaffManageActivity activity, String parentId) {
        this.activity = activity;
        this.parentId = parentId;
    }

    public void handleSubDepartmentResponse(JSONObject response) {
        Log.i("员工子目录返回", response.toString());
        try {
            // The count is stored in resultCount. A count of zero skips parsing the data array.
            activity.resultCount = response.getInt("count");
            // The array is read before clearing, so a reply without "data" leaves children as it
            // was.
            JSONArray dataArray = response.getJSONArray("data");
            activity.children.clear();
            if (activity.resultCount != 0) {
                if (dataArray.length() > 0) {
                    // staffUuids is replaced only when entries come back; an empty reply keeps the
                    // old list.
                    activity.staffUuids = new ArrayList<String>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject node = dataArray.getJSONObject(i);
                        activity.staffUuids.add(node.getString("uuid"));
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("image", node.getString("portrait"));
                        map.put("name", node.getString("name"));
                        activity.children.add(map);
                    }
                } else {
                    // A count above zero with an empty array shows a prompt, except when the
                    // parent id is "0".
                    if (!parentId.equals("0")) {
                        activity.showToastText("无员工信息，请先添加！");
                    }
                }
            }
            // This also runs when the count is 0, so the cleared list is redrawn empty.
            activity.staffAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleSubDepartmentResponse(response);
    }
}
