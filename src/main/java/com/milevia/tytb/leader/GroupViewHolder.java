/*
 * Caches the department-name text view of a group row for reuse by getGroupView.
 */
package com.milevia.tytb.leader;

import android.widget.TextView;

/**
 * 部门名称
 * 
 */
class GroupViewHolder
{
    public TextView departmentName;

	final StaffExpandableAdapter adapter;
	
	GroupViewHolder(StaffExpandableAdapter adapter)
	{
		this.adapter = adapter;
	}
}
