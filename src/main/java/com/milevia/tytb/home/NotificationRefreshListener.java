package com.milevia.tytb.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milevia.tytb.common.CommonUtils;

class NotificationRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final NotificationActivity activity;

	public void onRefresh(PullToRefreshBase refreshView) {
		// PULL_FROM_END loads the next page. Any other value of getCurrentMode() reloads from the start.
		// Without a network, only the refresh indicator is ended.
		switch (refreshView.getCurrentMode()) {
		default:
			if (CommonUtils.isNetworkAvailable(activity)) {
				activity.loadMessages(true);
			} else {
				activity.listView.onRefreshComplete();
			}
			break;
		case PULL_FROM_END:
			if (CommonUtils.isNetworkAvailable(activity)) {
				activity.loadMessages(false);
			} else {
				activity.listView.onRefreshComplete();
			}
			break;
		}

	}

	NotificationRefreshListener(NotificationActivity activity) {
		super();
		this.activity = activity;
	}
}
