/*
 * Reports a failed add-staff request by logging the Volley error and showing a failure toast,
 * without closing the add-staff screen.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddStaffErrorListener implements Response.ErrorListener
{
	final AddStaffActivity activity;
	
	AddStaffErrorListener(AddStaffActivity activity)
	{
		this.activity = activity;
	}
	
    public void onErrorResponse(VolleyError error)
    {
        Log.e("添加员工", error.toString());
        activity.showToastText("操作失败");
    }
}
