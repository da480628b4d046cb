/*
 * Snap used when the wheel stops half a row or less past a boundary: it scrolls back to that row's
 * start (for example 240 to 200), selects that row and notifies the listener.
 */
package com.milevia.tytb.home;

class WheelSnapTask implements Runnable {

	final WheelScrollCheckTask task;
	final int remainder;
	final int row;

	public void run() {
		task.wheelView.smoothScrollTo(0,
				task.wheelView.lastScrollY - remainder);
		task.wheelView.selectedIndex = row + task.wheelView.itemOffset;
		task.wheelView.notifySelected();
	}

	WheelSnapTask(WheelScrollCheckTask task, int remainder, int row) {
		super();
		this.task = task;
		this.remainder = remainder;
		this.row = row;
	}
}
