/*
 * Scrolls the wheel so that real item position sits in the middle row: position 2 at itemHeight
 * 100 scrolls to 200.
 */
package com.milevia.tytb.home;

class WheelScrollToRunnable implements Runnable {

	final WheelView wheel;
	final int position;

	public void run() {
		wheel.smoothScrollTo(0, position * wheel.itemHeight);
	}

	WheelScrollToRunnable(WheelView wheel, int position) {
		super();
		this.wheel = wheel;
		this.position = position;
	}
}
