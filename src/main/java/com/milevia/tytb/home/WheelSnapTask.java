package com.milevia.tytb.home;

class WheelSnapTask implements Runnable {

	final WheelScrollCheckTask task;
	final int position;
	final int row;

	/**
	 * Rounds down to the start of the row: 70 - 10 = 60. Selects row + itemOffset.
	 */
	public void run() {
		task.wheelView.smoothScrollTo(0,
				task.wheelView.lastScrollY - position);
		task.wheelView.selectedIndex = row + task.wheelView.itemOffset;
		task.wheelView.notifySelected();
	}

	WheelSnapTask(WheelScrollCheckTask wheelscrollchecktask, int i, int j) {
		super();
		task = wheelscrollchecktask;
		position = i;
		row = j;
	}
}
