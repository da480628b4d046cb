/*
 * Snap used when the wheel stops more than half a row past a boundary: it scrolls to the next row
 * boundary, selects the row after divided and notifies the listener.
 */
package com.milevia.tytb.home;

class WheelSnapNextTask implements Runnable {

	final WheelScrollCheckTask task;
	final int remainder;
	final int row;

	public void run() {
		task.wheelView
				.smoothScrollTo(0, (task.wheelView.lastScrollY - remainder)
						+ task.wheelView.itemHeight);
		task.wheelView.selectedIndex = row + task.wheelView.itemOffset + 1;
		task.wheelView.notifySelected();
	}

	WheelSnapNextTask(WheelScrollCheckTask task, int remainder, int row) {
		super();
		this.task = task;
		this.remainder = remainder;
		this.row = row;
	}
}
