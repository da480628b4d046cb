package com.milevia.tytb.home;

class WheelSnapNextTask implements Runnable {

	final WheelScrollCheckTask task;
	final int position;
	final int row;

	/**
	 * Rounds up to the next boundary: 100 - 40 + 60 = 120. Selects row + itemOffset + 1.
	 */
	public void run() {
		task.wheelView
				.smoothScrollTo(0, (task.wheelView.lastScrollY - position)
						+ task.wheelView.itemHeight);
		task.wheelView.selectedIndex = row + task.wheelView.itemOffset + 1;
		task.wheelView.notifySelected();
	}

	WheelSnapNextTask(WheelScrollCheckTask wheelscrollchecktask, int i, int j) {
		super();
		task = wheelscrollchecktask;
		position = i;
		row = j;
	}
}
