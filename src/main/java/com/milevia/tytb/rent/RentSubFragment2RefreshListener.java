/*
 * Routes a pull gesture on the second rent list. Pulling from the end calls loadMoreData, and
 * pulling from the start, BOTH or any other mode calls loadData.
 */
package com.milevia.tytb.rent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RentSubFragment2RefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final RentSubFragment2 fragment;

	RentSubFragment2RefreshListener(RentSubFragment2 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		// Do work to refresh the list here.
		switch (refreshView.getCurrentMode())
		{
		case PULL_FROM_END:// 上拉加载更多
			fragment.loadMoreData();
			break;
		case PULL_FROM_START:// 下拉刷新
		case BOTH:
		default:
			fragment.loadData();
			break;
		}
	}
}
