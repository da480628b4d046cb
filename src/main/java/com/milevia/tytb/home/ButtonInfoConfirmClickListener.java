/*
 * Confirm handler for a dialog with two time buttons. If both button texts are non-empty, it
 * passes them and the dialog to HomeFragment.setDevelopTime; otherwise it shows a toast through
 * the hosting MainActivity.
 */
package com.milevia.tytb.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.milevia.tytb.MainActivity;

class ButtonInfoConfirmClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	final Button startTimeButton;
	final Button endTimeButton;
	final Dialog dialog;

	public void onClick(View view) {
		// The button texts are tested without trimming, so a single space counts as filled in. The
		// cast throws if the host activity is not MainActivity.
		if (TextUtils.isEmpty(startTimeButton.getText().toString())
				|| TextUtils.isEmpty(endTimeButton.getText().toString())) {
			((MainActivity) fragment.getActivity()).showToastText("填写信息不能为空");
		} else {
			String startTime = startTimeButton.getText().toString();
			String endTime = endTimeButton.getText().toString();
			fragment.setDevelopTime(dialog, startTime, endTime);
		}
	}

	ButtonInfoConfirmClickListener(HomeFragment fragment,
			Button startTimeButton, Button endTimeButton, Dialog dialog) {
		super();
		this.fragment = fragment;
		this.startTimeButton = startTimeButton;
		this.endTimeButton = endTimeButton;
		this.dialog = dialog;
	}
}
