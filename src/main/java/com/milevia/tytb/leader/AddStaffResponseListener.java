/*
 * Applies the server reply to an add-staff request on AddStaffActivity. The errorcode is read only
 * when a department is set: 0 shows success and refreshes the department adapter, 1 and 2 show
 * failure and duplicate messages, and -1 opens the login conflict dialog.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.milevia.tytb.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddStaffResponseListener implements Response.Listener<JSONObject>
{
    final AddStaffActivity activity;
    
    AddStaffResponseListener(AddStaffActivity activity)
    {
        this.activity = activity;
    }
    
    public void onResponse(JSONObject returnObj)
    {
        Log.i("添加员工返回", returnObj.toString());

        try
        {
        	if (!activity.department.equals(""))
        	{
	            int errorCode = returnObj.getInt("errorcode");            
	            if (errorCode == 0)
	            {
	            	activity.showToastText("添加成功");
	            	activity.departmentAdapter.notifyDataSetChanged();
	            }
	            else if (errorCode == 1)
	            	activity.showToastText("添加失败");
	            else if (errorCode == 2)
	            	activity.showToastText("该员工已存在，请勿重复添加");
	            else if (errorCode == -1)
	            {
	                CommonUtils.showLoginConflictDialog(activity);
	            }
        	}
        	else
        	{
        		activity.showToastText("请先添加部门");
        	}
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            activity.showToastText("操作失败");
        }
        // Reached after every branch, including unknown codes and a JSON parse failure, so the
        // screen always closes once a reply arrives.
        activity.finish();
    }
}
