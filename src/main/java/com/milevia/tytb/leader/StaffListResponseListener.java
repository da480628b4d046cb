/*
 * Rebuilds the staff page's department list from a staff-list reply. The count is stored, the
 * groups and the shared staff list are cleared, and each entry of data becomes a DepartmentEntity
 * before the adapter redraws.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.entity.DepartmentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取员工列表返回处理
class StaffListResponseListener implements Response.Listener<JSONObject>
{
    final StaffManageActivity activity;
    
    StaffListResponseListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }
    
    public void onResponse(JSONObject returnObj)
    {
        Log.i("员工管理返回", returnObj.toString());

        try
        {
            // A missing count or data key jumps to the catch before anything is cleared.
            activity.resultCount=returnObj.getInt("count");
            JSONArray departmentArray = returnObj.getJSONArray("data");
            // Because clearing comes first, an empty data array leaves no departments, and a JSON
            // error partway keeps the departments added so far but skips the redraw.
            activity.children.clear();
            activity.groups.clear();
            if (departmentArray.length() > 0)
            {
                for (int i = 0; i < departmentArray.length(); i++)
                {
                    JSONObject obj = departmentArray.getJSONObject(i);
                    DepartmentEntity dep=new DepartmentEntity();
                    // Fields are reused: remark holds carParkId, name holds departmentId, and code
                    // holds departmentName, which getGroupView displays.
                    dep.setRemark(obj.getString("carParkId"));
                    dep.setName(obj.getString("departmentId"));
                    dep.setCode(obj.getString("departmentName"));
                    // Overwritten on each pass, so it ends as the last department's name; an empty
                    // array leaves the earlier value.
                    activity.lastDepartmentName=obj.getString("departmentName");
                    activity.groups.add(dep);
                    List<Map<String, String>> gChildTempList = new ArrayList<Map<String, String>>();
                    Map<String, String> gChildTemp = new HashMap<String, String>();
                    gChildTemp.put("", "");
                    gChildTemp.put("", "");
                    gChildTempList.add(gChildTemp);
                }
            }
            activity.staffAdapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
