/*
 * Applies the reply to a delete-staff request. On errorcode 0 the row at currentChildIndex leaves
 * both children and the activity's staffUuids, and the list redraws. -1 shows a failure toast, and
 * any other code only hides the operate bar of the holder.
 */
package com.milevia.tytb.leader;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteStaffResponseListener implements Response.Listener<JSONObject>
{
    final StaffExpandableAdapter adapter;

	DeleteStaffResponseListener(StaffExpandableAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    public void onResponse(JSONObject returnObj)
    {
        Log.i("删除员工返回", returnObj.toString());

        try
        {
            int errorCode = returnObj.getInt("errorcode");            
            if (errorCode == 0)
            {
            	adapter.children.remove(adapter.currentChildIndex);
            	// holder is the row most recently bound in getChildView. If children is now empty,
            	// getChildView no longer sets these views back to VISIBLE, so they stay hidden.
            	adapter.holder.avatarView.setVisibility(View.GONE);
            	adapter.holder.nameView.setVisibility(View.GONE);
                Toast.makeText(adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
                // The uuids are held in the same order as the rows, so the same entry goes.
                ((StaffManageActivity) adapter.context).staffUuids.remove(adapter.currentChildIndex);
                adapter.notifyDataSetChanged();
            }
            else if (errorCode == -1)
            	Toast.makeText(adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
            else
            {
            	adapter.holder.operateLayout.setVisibility(View.GONE);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(adapter.context, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
