package com.milevia.tytb.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milevia.tytb.entity.ParkRecord;

class NotificationDialClickListener implements View.OnClickListener {

	final NotificationAdapter adapter;
	final ParkRecord notification;

	/**
	 * Opens the dialer prefilled with the number stored in the entry-time slot. DIAL does not
	 * place the call itself.
	 */
	public void onClick(View view) {

		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + notification.getEntryTime().toString()));
		intent.setFlags(268435456);
		adapter.context.startActivity(intent);
	}

	NotificationDialClickListener(NotificationAdapter notificationadapter,
			ParkRecord notification1) {
		super();
		adapter = notificationadapter;
		notification = notification1;
	}
}
