/*
 * Date picker dialog for EarningView2Activity that uses the Dialog style and keeps a title set
 * through updateTitle.
 */
package com.milevia.tytb.leader;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;

import com.milevia.tytb.R;

class TitledDatePickerDialog extends DatePickerDialog {

	private String title;
	final EarningView2Activity activity;

	public TitledDatePickerDialog(EarningView2Activity activity, Context context,
			android.app.DatePickerDialog.OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, R.style.Dialog, callBack, year, monthOfYear, dayOfMonth);
		this.activity = activity;
	}

	public void updateTitle(String title) {
		super.setTitle(title);
		this.title = title;
	}

	/**
	 * The empty body means the base class's onStop is not run when the dialog stops.
	 */
	@Override
	protected void onStop() {
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Window window = getWindow();
		window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
							  int day) {
		// After the base class handles the date change, the stored title is set again so that it
		// stays shown; before any updateTitle call it is null.
		super.onDateChanged(view, year, month, day);
		updateTitle(this.title);
	}
}
