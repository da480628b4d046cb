/*
 * Dialog confirm handler that joins the selected texts of the four wheels, in order from first to
 * fourth, into the fragment's idleNumberText.
 */
package com.milevia.tytb.home;

import android.content.DialogInterface;

class WheelPickerConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {

	final HomeFragment fragment;
	final WheelView firstWheel;
	final WheelView secondWheel;
	final WheelView thirdWheel;
	final WheelView fourthWheel;

	public void onClick(DialogInterface dialog, int which) {
		// Each getSelectedItem returns a String, so + concatenates: selections 1, 2, 0 and 5 show
		// as 1205.
		fragment.idleNumberText.setText(firstWheel.getSelectedItem()
				+ secondWheel.getSelectedItem()
				+ thirdWheel.getSelectedItem()
				+ fourthWheel.getSelectedItem());
	}

	WheelPickerConfirmClickListener(HomeFragment fragment,
			WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel,
			WheelView fourthWheel) {
		super();
		this.fragment = fragment;
		this.firstWheel = firstWheel;
		this.secondWheel = secondWheel;
		this.thirdWheel = thirdWheel;
		this.fourthWheel = fourthWheel;
	}
}
