/*
 * Default callback that does nothing; override onItemSelected to react when a wheel settles.
 */
package com.milevia.tytb.home;

/**
 * Wheel滚动选择事件回调
 * 
 */
public class OnWheelItemSelectedListener {
	public void onItemSelected(int index, String item) {
	}
}
