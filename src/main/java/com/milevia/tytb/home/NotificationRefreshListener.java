package com.milevia.tytb.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NotificationRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final NotificationActivity activity;

	public void onRefresh(PullToRefreshBase refreshView) {
		// PULL_FROM_END loads the next page. Any other value of g() reloads from the start.
		// Without a network, only the refresh indicator is ended.
		switch (refreshView.g()) {
		default:
			if (activity.isNetworkAvailable(activity)) {
				activity.loadMessages(true);
			} else {
				activity.listView.onRefreshComplete();
			}
			break;
		case PULL_FROM_END:
			if (activity.isNetworkAvailable(activity)) {
				activity.loadMessages(false);
			} else {
				activity.listView.onRefreshComplete();
			}
			break;
		}

	}

	NotificationRefreshListener(NotificationActivity notificationactivity) {
		super();
		activity = notificationactivity;
	}
}
