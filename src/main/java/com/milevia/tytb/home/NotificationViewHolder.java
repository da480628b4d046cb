/*
 * Caches the four text views of one inflated notification row, so getView skips repeated
 * findViewById lookups.
 */
package com.milevia.tytb.home;

import android.widget.TextView;

class NotificationViewHolder {

	final NotificationAdapter adapter;
	public TextView timeView;
	public TextView contentView;
	public TextView contactView;
	public TextView contactPhoneView;

	NotificationViewHolder(NotificationAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
