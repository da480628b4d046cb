/*
 * Polls WheelView after a touch ends until scrolling stops, then snaps to the nearest row and
 * reports the selection.
 */
package com.milevia.tytb.home;

class WheelScrollCheckTask implements Runnable {

	final WheelView wheelView;

	public void run() {
		int newY = wheelView.getScrollY();
		if (wheelView.lastScrollY - newY == 0) {
			int remainder = wheelView.lastScrollY % wheelView.itemHeight;
			int divided = wheelView.lastScrollY / wheelView.itemHeight;
			if (remainder == 0) {
				wheelView.selectedIndex = divided + wheelView.itemOffset;
				wheelView.notifySelected();
			} else {
				// Rounds to the nearer row. With itemHeight 100, a stop at 260 (remainder 60)
				// snaps to 300, and a stop at 240 snaps back to 200.
				if (remainder > wheelView.itemHeight / 2) {
					wheelView.post(new WheelSnapNextTask(this, remainder,
							divided));
				} else {
					wheelView.post(new WheelSnapTask(this, remainder, divided));
				}
			}
		} else {
			wheelView.lastScrollY = wheelView.getScrollY();
			wheelView.postDelayed(wheelView.scrollCheckTask,
					wheelView.scrollDelay);
		}
	}

	WheelScrollCheckTask(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}
}
