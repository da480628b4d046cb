/*
 * Applies the reply to a stop (state 1) or recover (state 0) request. On errorcode 0 the row at
 * currentChildIndex is removed from children and from the activity's staffUuids, with a success
 * toast naming the action. -1 shows a matching failure toast, and other codes hide the operate bar
 * of the last bound row.
 */
package com.milevia.tytb.leader;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StopRecoverResponseListener implements Response.Listener<JSONObject>
{
    final StaffExpandableAdapter adapter;
    /**
     * Passed in by the request so the reply knows which action it answers: 1 is stop and 0 is
     * recover.
     */
    final int state;

	StopRecoverResponseListener(StaffExpandableAdapter adapter, int state)
	{
		this.adapter = adapter;
		this.state = state;
	}
	
    public void onResponse(JSONObject returnObj)
    {
        Log.i("停用恢复员工返回", returnObj.toString());

        try
        {
            int errorCode = returnObj.getInt("errorcode");            
            if (errorCode == 0)
            {
            	if (state==1)
            	{
            		Toast.makeText(adapter.context, "停用成功", Toast.LENGTH_SHORT).show();
            		adapter.children.remove(adapter.currentChildIndex);
            	}
            	else if (state==0)
            	{
            		Toast.makeText(adapter.context, "恢复成功", Toast.LENGTH_SHORT).show();
            		adapter.children.remove(adapter.currentChildIndex);
            	}
            	// The uuids are held in the same order as the rows, so the same entry goes.
            	((StaffManageActivity) adapter.context).staffUuids.remove(adapter.currentChildIndex);
                adapter.notifyDataSetChanged();
            }
            else if (errorCode == -1)
            {
            	if (state==1)Toast.makeText(adapter.context, "停用失败", Toast.LENGTH_SHORT).show();
            	else if (state==0)Toast.makeText(adapter.context, "恢复失败", Toast.LENGTH_SHORT).show();
            }
            else
            {
            	adapter.holder.operateLayout.setVisibility(View.GONE);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A missing errorcode also ends here, leaving the list unchanged.
            Toast.makeText(adapter.context, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
