package com.milevia.tytb.rent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RentSubFragment3RefreshListener implements PullToRefreshBase.OnRefreshListener {

	final RentSubFragment3 fragment;

	RentSubFragment3RefreshListener(RentSubFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Pulling from the end loads the next page. Any other direction reloads from the start.
		switch (refreshView.getCurrentMode()) {
		case PULL_FROM_END:
			fragment.loadMoreData();
			break;
		default:
			fragment.loadData();
			break;
		}
	}
}
