/*
 * Routes pull-to-refresh gestures on the category-100 earnings list to
 * EarningView2Activity.loadEarningsDetail.
 */
package com.milevia.tytb.leader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EarningPullRefresh100Listener implements PullToRefreshBase.OnRefreshListener {
	
	final EarningView2Activity activity;
	
	EarningPullRefresh100Listener(EarningView2Activity activity){
		this.activity=activity;
	}

	// 监听各种情况下的刷新触发
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull from the top passes true and a pull from the bottom passes false; any other mode
		// is ignored.
		switch (refreshView.getCurrentMode()) {
		case PULL_FROM_START:
			activity.loadEarningsDetail(100, true);
			break;

		case PULL_FROM_END:
			activity.loadEarningsDetail(100, false);
			break;

		default:
			break;
		}
	}
}
