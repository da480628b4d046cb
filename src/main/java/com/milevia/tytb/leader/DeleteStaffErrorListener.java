/*
 * When the delete-staff request fails at the network level, logs the Volley error and shows a
 * short failure toast on the adapter's context, leaving the list as it was.
 */
package com.milevia.tytb.leader;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteStaffErrorListener implements Response.ErrorListener
{
	final StaffExpandableAdapter adapter;
	
	DeleteStaffErrorListener(StaffExpandableAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    public void onErrorResponse(VolleyError error)
    {
        Log.e("删除员工", error.toString());
        Toast.makeText(adapter.context, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
