/*
 * Click handler that opens the phone dialer, prefilled with a tel: URI built from the record's
 * entry time.
 */
package com.milevia.tytb.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milevia.tytb.entity.ParkRecord;

class NotificationDialClickListener implements View.OnClickListener {

	final NotificationAdapter adapter;
	final ParkRecord notification;

	public void onClick(View view) {

		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + notification.getEntryTime().toString()));
		// The adapter's context may not be an Activity, and starting an activity from any other
		// context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

	NotificationDialClickListener(NotificationAdapter adapter,
			ParkRecord notification) {
		super();
		this.adapter = adapter;
		this.notification = notification;
	}
}
