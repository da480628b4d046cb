package com.milevia.tytb.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milevia.tytb.MainActivity;

class EditInfoConfirmClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	final EditText input;
	final Button startTimeButton;
	final Button endTimeButton;
	final Dialog dialog;

	public void onClick(View view) {
		// The total is checked after trimming, so whitespace alone counts as empty. The button
		// texts are not trimmed. The host must be MainActivity, or the cast throws.
		if (TextUtils.isEmpty(input.getText().toString().trim())
				|| TextUtils.isEmpty(startTimeButton.getText().toString())
				|| TextUtils.isEmpty(endTimeButton.getText().toString())) {
			((MainActivity) fragment.getActivity()).showToastText("填写信息不能为空");
		} else {
			String startTime = startTimeButton.getText().toString();
			String endTime = endTimeButton.getText().toString();
			String total = input.getText().toString();
			// The trimmed total is sent first, then the times. Both calls receive the dialog, which
			// stays open if validation fails.
			fragment.updateParkSum(dialog, total.trim());
			fragment.setDevelopTime(dialog, startTime, endTime);
		}
	}

	EditInfoConfirmClickListener(HomeFragment fragment, EditText input,
			Button startTimeButton, Button endTimeButton, Dialog dialog) {
		super();
		this.fragment = fragment;
		this.input = input;
		this.startTimeButton = startTimeButton;
		this.endTimeButton = endTimeButton;
		this.dialog = dialog;
	}
}
