/*
 * Turns on the refresh spinner and reloads the first page of records; XicheFragment posts it
 * shortly after it builds its views.
 */
package com.milevia.tytb.xiche;

class RefreshRunnable implements Runnable {
	final XicheFragment fragment;

	RefreshRunnable(XicheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.setRefreshing(true);
		fragment.loadRecords(true);
	}
}
