/*
 * Feeds an ExpandableListView of departments and staff, and sends the stop, recover and delete
 * requests for a staff row. Every group reports the same shared children list, so any expanded
 * department shows the staff last loaded into it. A long press stores the row's positions and uuid
 * through setSelectedStaff, and getChildView then shows the operate bar on that row alone. The
 * buttons call updateStaffState or deleteStaff, whose reply listeners remove the row at
 * currentChildIndex and redraw.
 */
package com.milevia.tytb.leader;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;
import com.milevia.tytb.entity.DepartmentEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExpandableListView适配器
 * 
 */
public class StaffExpandableAdapter extends BaseExpandableListAdapter
{
    // 定义组和子项的列表,组元素和子元素
    private List departments;
    /**
     * Shared with the activity; each entry is a map read with keys "image" and "name". Reply
     * listeners remove entries by index, so its order must match the activity's staffUuids.
     */
    List children;
    private ImageLoader imageLoader;
    /**
     * staffId is fixed at construction and sent with every request; uuid is the staff recorded by
     * setSelectedStaff and stays null until the first call.
     */
    private String staffId, uuid;
    
    Context context;
    /**
     * The row holder bound most recently in getChildView; reply listeners use it to hide views
     * after a request.
     */
    ChildViewHolder holder;
    private RequestQueue requestQueue;
    /**
     * -1 in both means no row is selected; getChildView shows the operate bar only on the row
     * whose positions match both.
     */
    private int selectedGroupIndex = -1;
    private int selectedChildIndex = -1;
    /**
     * Records the child position of the last setSelectedStaff call. Stop, recover and delete
     * responses remove the entry at this index.
     */
    int currentChildIndex;

    // 构造函数
    public StaffExpandableAdapter(Context context, List parentList,
    		ImageLoader imageLoader, String staffId
            , RequestQueue requestQueue, List children)
    {
        super();
        this.context = context;
        // The lists are kept by reference, so changes the activity makes to them appear after
        // notifyDataSetChanged.
        this.departments = parentList;
        this.imageLoader = imageLoader;
        this.staffId = staffId;
        this.requestQueue = requestQueue;
        this.children=children;
    }
    
    public int getSelectedGroupIndex()
    {
        return selectedGroupIndex;
    }
    
    // 设置选中的position,并记录在adapter中
    public void setSelectedPosition(int groupPosition, int childPosition)
    {
        // Passing -1, -1 clears the selection, which hides every operate bar on the next redraw;
        // currentChildIndex and uuid keep their values.
        selectedGroupIndex = groupPosition;
        selectedChildIndex = childPosition;
    }
    
    public void setSelectedStaff(int groupPosition, int childPosition, String uuid)
    {
        selectedGroupIndex = groupPosition;
        selectedChildIndex = childPosition;
        // Besides the highlight, records the index and uuid that the next stop, recover or delete
        // request and its reply act on.
        currentChildIndex = childPosition;
        this.uuid = uuid;
    }

    // 重写ExpandableListAdapter中的各个方法
    @Override
    public Object getGroup(int groupPosition)
    {
        return departments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // groupPosition is ignored, so each department returns the same entry of the shared list.
        return children.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Every group reports the full list size; for example, 3 loaded staff give 3 rows under
        // each expanded department.
        return children.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getGroupCount()
    {
        return departments.size();
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    // 重写getChildView方法，为了效率，使用了holder对象
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
    		boolean isLastChild, View convertView, ViewGroup parent)
    {
    	// Cleared first so that the field ends as the holder of the row bound in this call.
    	holder = null; //先清空holder
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.staff_manage_child, null);
            holder = new ChildViewHolder(this);
            holder.avatarView = (NetworkImageView)convertView.findViewById(R.id.staff_manage_child_iv);
            holder.avatarView.setDefaultImageResId(R.drawable.icon_39);
            holder.avatarView.setErrorImageResId(R.drawable.icon_39);
            holder.nameView = (TextView)convertView.findViewById(R.id.staff_manage_child_tv);
            holder.operateLayout=(LinearLayout)convertView.findViewById(R.id.staff_manage_operate);
            holder.stopButton=(Button)convertView.findViewById(R.id.staff_manage_stop);
            holder.recoverButton=(Button)convertView.findViewById(R.id.staff_manage_recovery);
            holder.deleteButton=(Button)convertView.findViewById(R.id.staff_manage_delete);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder)convertView.getTag();
        }
        
        // Only a non-empty list sets the views back to visible; the image url and name are read
        // from the map at childPosition.
        if (children.size() != 0)
        {
        	holder.avatarView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
        	holder.avatarView.setImageUrl(((Map<String, String>)children.get(childPosition)).get("image"), imageLoader);
        	holder.nameView.setText(((Map<String, String>)children.get(childPosition)).get("name"));
        }
        
        // Example: after a long press on group 2, child 1, only that row passes this test, and
        // every other row has its operate bar hidden.
        if ((selectedGroupIndex != -1) && (selectedChildIndex != -1) 
        		&& (selectedGroupIndex == groupPosition)
                && (selectedChildIndex == childPosition))
        {
        	// A row in the last group gets recover instead of stop, and rows in every other group
        	// get stop. Delete keeps whatever visibility its layout gives it.
        	if (groupPosition==departments.size()-1)
        	{
        		holder.operateLayout.setVisibility(View.VISIBLE);
        		holder.stopButton.setVisibility(View.GONE);
        		holder.recoverButton.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		holder.operateLayout.setVisibility(View.VISIBLE);
        		holder.stopButton.setVisibility(View.VISIBLE);
        		holder.recoverButton.setVisibility(View.GONE);
        	}
        }
        else
        {
        	holder.operateLayout.setVisibility(View.GONE);
        }
        
        // New listeners are made on each bind, and they act on the adapter's recorded selection,
        // not on this row's positions.
        holder.stopButton.setOnClickListener(new StopStaffClickListener(this));
        holder.recoverButton.setOnClickListener(new RecoverStaffClickListener(this));
        holder.deleteButton.setOnClickListener(new DeleteStaffClickListener(this));
        
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {        
    	GroupViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.staff_manage_group, null);
            holder = new GroupViewHolder(this);
            holder.departmentName = (TextView)convertView.findViewById(R.id.staff_manage_group_dep);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder)convertView.getTag();
        }
        // The code field holds the display name, since StaffListResponseListener stores
        // departmentName there.
        holder.departmentName.setText(((DepartmentEntity)departments.get(groupPosition)).getCode());
        
        return convertView;
    }

    // 停用或恢复员工
    final void updateStaffState(final int state)
    {        
        // 构建停用/恢复员工请求
        JSONObject param = new JSONObject();
        try
        {
            param.put("staffId", staffId);
            // state is 1 for stop and 0 for recover, as the two button listeners pass it.
            param.put("state", state);
            param.put("uuid", uuid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        Log.i("停用或者恢复员工", param.toString());

        // The reply listener receives the same state so it can pick the matching toast text.
        RetryJsonRequest updateStaff = new RetryJsonRequest(Method.POST, BApplication.apiUrl
                + "staffLogin/v1_2/updateState.do", param, 
                new StopRecoverResponseListener(this, state), new StopRecoverErrorListener(this));
        requestQueue.add(updateStaff);
    }
    
    // 删除员工
    final void deleteStaff()
    {        
        // 构建删除员工请求
        JSONObject param = new JSONObject();
        try
        {
            param.put("staffId", staffId);
            param.put("uuid", uuid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        Log.i("删除员工", param.toString());        

        // On success the listener removes the row at currentChildIndex, so the selection must not
        // change between sending and the reply.
        RetryJsonRequest deleteStaff = new RetryJsonRequest(Method.POST, BApplication.apiUrl
                + "staffLogin/v1_2/deleteStaff.do", param, 
                new DeleteStaffResponseListener(this), new DeleteStaffErrorListener(this));
        requestQueue.add(deleteStaff);
    }

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Returning true keeps every staff row enabled, so taps and long presses reach the
		// listeners.
		return true;
	}
}
