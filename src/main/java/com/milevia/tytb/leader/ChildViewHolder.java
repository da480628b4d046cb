/*
 * Caches the avatar, the name and the operate bar with its stop, recover and delete buttons for
 * one staff row, so getChildView can refill a recycled row without new findViewById lookups.
 */
package com.milevia.tytb.leader;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 员工头像/名称及操作按钮
 * 
 */
class ChildViewHolder
{
    public NetworkImageView avatarView;
    public TextView nameView;
    public LinearLayout operateLayout;
    public Button stopButton;
    public Button recoverButton;
    public Button deleteButton;

	final StaffExpandableAdapter adapter;
	
	ChildViewHolder(StaffExpandableAdapter adapter)
	{
		this.adapter = adapter;
	}
}
