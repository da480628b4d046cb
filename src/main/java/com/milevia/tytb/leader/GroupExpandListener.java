/*
 * Keeps at most one group of the activity's expandable staff list open by collapsing every other
 * group whenever one expands.
 */
package com.milevia.tytb.leader;

import android.widget.ExpandableListView;

/**
 * 分组展开触发
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final StaffManageActivity activity;

    GroupExpandListener(StaffManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The group count is read from the adapter at expand time, so groups added later are
        // included.
        int groupCount = activity.listView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition) {
                activity.listView.collapseGroup(i);
            }
        }
    }
}
