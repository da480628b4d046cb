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
	final Button firstButton;
	final Button secondButton;
	final Dialog dialog;

	public void onClick(View view) {
		// The name is checked after trimming, so whitespace alone counts as empty. The button
		// texts are not trimmed. The host must be MainActivity, or the cast throws.
		if (TextUtils.isEmpty(input.getText().toString().trim())
				|| TextUtils.isEmpty(firstButton.getText().toString())
				|| TextUtils.isEmpty(secondButton.getText().toString())) {
			((MainActivity) fragment.getActivity()).showToastText("填写信息不能为空");
		} else {
			String startTime = firstButton.getText().toString();
			String endTime = secondButton.getText().toString();
			String parkName = input.getText().toString();
			// The trimmed name is sent first, then the times. Both calls receive the dialog, which
			// stays open if validation fails.
			fragment.updateParkSum(dialog, parkName.trim());
			fragment.setDevelopTime(dialog, startTime, endTime);
		}
	}

	EditInfoConfirmClickListener(HomeFragment homefragment, EditText edittext,
			Button button, Button button1, Dialog dialog1) {
		super();
		fragment = homefragment;
		input = edittext;
		firstButton = button;
		secondButton = button1;
		dialog = dialog1;
	}
}
