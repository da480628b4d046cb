package com.milevia.tytb.home;

import android.content.DialogInterface;

class WheelPickerConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {

	final HomeFragment fragment;
	final WheelView firstWheel;
	final WheelView secondWheel;
	final WheelView thirdWheel;
	final WheelView fourthWheel;

	/**
	 * Joins the four selected texts in order, with no separator: "1", "2", "0", "5" gives "1205".
	 * A blank padding row adds an empty string.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		fragment.idleNumberText.setText(firstWheel.getSelectedItem()
				+ secondWheel.getSelectedItem()
				+ thirdWheel.getSelectedItem()
				+ fourthWheel.getSelectedItem());
	}

	WheelPickerConfirmClickListener(HomeFragment homefragment,
			WheelView wheelview, WheelView wheelview1, WheelView wheelview2,
			WheelView wheelview3) {
		super();
		fragment = homefragment;
		firstWheel = wheelview;
		secondWheel = wheelview1;
		thirdWheel = wheelview2;
		fourthWheel = wheelview3;
	}
}
