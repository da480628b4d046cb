/*
 * Handles a long press on the staff list. On a staff row it resolves the group and child
 * positions, picks the matching uuid, records them in the adapter as the selected staff and
 * redraws so that row shows its operate bar. Long presses on department headers are not consumed.
 */
package com.milevia.tytb.leader;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class StaffItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final StaffManageActivity activity;
    
    StaffItemLongClickListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }
    
    // 长按后显示停用/删除按钮
    public boolean onItemLongClick(AdapterView<?> parent, View view,
        int position, long id)
    {
        boolean returnValue = false;
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {
            ExpandableListView eListView = (ExpandableListView)parent;
            // 返回打包的位置信息--用于获取分组/子项对应的位置索引
            long packedPos = eListView.getExpandableListPosition(position);
            // 从打包了的编码位置获取分组位置
            int groupPosition = ExpandableListView
                .getPackedPositionGroup(packedPos);
            int childPosition = ExpandableListView
                .getPackedPositionChild(packedPos);
            Log.i("uuidlist", "" + activity.staffUuids.size());
            // With one uuid every row maps to index 0, so childPosition 2 still reads
            // staffUuids.get(0); with more, childPosition indexes the list directly.
            if (activity.staffUuids.size()==1)
                activity.selectedStaffUuid=(String)activity.staffUuids.get(0);
            else
                activity.selectedStaffUuid = (String)activity.staffUuids.get(childPosition);
            activity.staffAdapter.setSelectedStaff(groupPosition,
                childPosition, activity.selectedStaffUuid);
            activity.staffAdapter.notifyDataSetChanged();
            // Consuming the long press keeps a click from following it.
            returnValue = true;
        }
        return returnValue;
    }
}
