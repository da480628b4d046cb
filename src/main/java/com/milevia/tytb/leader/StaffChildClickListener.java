/*
 * Handles a tap on a staff row. While a row is selected for its operate bar, the tap only clears
 * that selection and redraws. Otherwise it looks up the tapped staff's uuid and opens
 * StaffDetailActivity with the uuid, department id, both positions and the department list.
 */
package com.milevia.tytb.leader;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

class StaffChildClickListener implements ExpandableListView.OnChildClickListener
{
    final StaffManageActivity activity;
    
    StaffChildClickListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }
    
    // 选择部门员工
    public boolean onChildClick(ExpandableListView parent, View view,
        int groupPosition, int childPosition, long id)
    {
        // The group index is -1 only when no long-press selection is active, so the first tap
        // after a long press never opens details.
        if (activity.staffAdapter.getSelectedGroupIndex() != -1)
        {
            // 取消在另子一项的选择
            activity.staffAdapter.setSelectedPosition(-1, -1);
            activity.staffAdapter.notifyDataSetChanged();
        }
        else
        {
            // With a single entry in staffUuids, every child row uses index 0. Otherwise
            // childPosition indexes staffUuids directly.
            if (activity.staffUuids.size() ==1)
                activity.selectedStaffUuid=(String)activity.staffUuids.get(0);
            else
                activity.selectedStaffUuid = (String)activity.staffUuids.get(childPosition);
            Intent intent = new Intent(activity, StaffDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uuid", activity.selectedStaffUuid);
            bundle.putString("departmentId", activity.selectedDepartmentId);
            // Both positions go along with the uuid so the detail screen knows which row and
            // department it came from.
            bundle.putInt("childPosition", childPosition);
            bundle.putInt("groupPosition", groupPosition);
            bundle.putParcelableArrayList("deplist",
                    (ArrayList)activity.groups);
            intent.putExtras(bundle);
            Log.i("bundle bundle",bundle.toString());
            activity.startActivity(intent);            
        }
        // Returns false, reporting the click as not handled by this listener.
        return false;
    }
}
