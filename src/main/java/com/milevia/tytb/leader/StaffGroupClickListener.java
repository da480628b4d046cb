/*
 * Handles a tap on a department header. With a staff row selected, the tap only clears the
 * selection; otherwise it empties the shared staff list and loads that department's staff. In both
 * cases the tapped department's id becomes selectedDepartmentId.
 */
package com.milevia.tytb.leader;

import android.view.View;
import android.widget.ExpandableListView;

import com.milevia.tytb.entity.DepartmentEntity;

class StaffGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final StaffManageActivity activity;
    
    StaffGroupClickListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }
    
    //选择部门
    public boolean onGroupClick(ExpandableListView parent, View view,
        int groupPosition, long id)
    {
        if (activity.staffAdapter.getSelectedGroupIndex() != -1)
        {
            // 取消在另子一项的选择
            activity.staffAdapter.setSelectedPosition(-1, -1);
            activity.staffAdapter.notifyDataSetChanged();
        }
        else
        {
            activity.children.clear();
            // A department whose display name equals "已停用" is loaded by passing "0" instead of its
            // id.
            if (((DepartmentEntity)activity.groups.get(groupPosition)).getCode().equals("已停用"))
                activity.loadDepartmentStaff("0");
            else
                activity.loadDepartmentStaff(((DepartmentEntity)activity.groups.get(groupPosition)).getName());
        }
        
        activity.selectedDepartmentId=((DepartmentEntity)activity.groups.get(groupPosition)).getName();
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }
}
