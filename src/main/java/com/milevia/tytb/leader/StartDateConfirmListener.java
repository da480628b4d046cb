/*
 * Copies the picked start date into the popup as month.day, without the year.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;
import android.widget.DatePicker;

class StartDateConfirmListener implements DialogInterface.OnClickListener
{
	final StartDateClickListener parent;
	final FilterDatePickerDialog dialog;

	StartDateConfirmListener(StartDateClickListener parent, FilterDatePickerDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which)
	{
		DatePicker datePicker = this.dialog.getDatePicker();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		// getMonth counts from 0 and month + 1 is added before the join, so 31 December gives 11 +
		// 1 = 12 and "12.31".
		this.parent.popup.startDateView.setText(month + 1 + "." + day);
	}
}
