/*
 * Error side of the staff-list request: logs the Volley error and leaves the departments and rows
 * shown as they were.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StaffListErrorListener implements Response.ErrorListener
{
	final StaffManageActivity activity;
	
	StaffListErrorListener(StaffManageActivity activity)
	{
		this.activity = activity;
	}
	
    public void onErrorResponse(VolleyError error) {
        Log.e("员工管理", error.toString());
    }
}
