package com.milevia.tytb.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.milevia.tytb.MainActivity;

class ButtonInfoConfirmClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	final Button firstButton;
	final Button secondButton;
	final Dialog dialog;

	/**
	 * Both time texts must be non-empty. Otherwise a toast is shown and the dialog stays open. The
	 * host must be MainActivity, or the cast throws.
	 */
	public void onClick(View view) {
		if (TextUtils.isEmpty(firstButton.getText().toString())
				|| TextUtils.isEmpty(secondButton.getText().toString())) {
			((MainActivity) fragment.getActivity()).showToastText("填写信息不能为空");
		} else {
			String startTime = firstButton.getText().toString();
			String endTime = secondButton.getText().toString();
			fragment.setDevelopTime(dialog, startTime, endTime);
		}
	}

	ButtonInfoConfirmClickListener(HomeFragment homefragment,
			Button button, Button button1, Dialog dialog1) {
		super();
		fragment = homefragment;
		firstButton = button;
		secondButton = button1;
		dialog = dialog1;
	}
}
