/*
 * Turns a pull on the record list into a load. Pulling up from the end appends the next page, and
 * any other mode reloads from the first record.
 */
package com.milevia.tytb.xiche;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {
	final XicheFragment fragment;

	RefreshListener(XicheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		switch (refreshView.getCurrentMode()) {
		case PULL_FROM_END:
			fragment.loadRecords(false);
			break;
		default:
			fragment.loadRecords(true);
		}
	}
}
