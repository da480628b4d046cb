package com.milevia.tytb.rent;

import android.widget.DatePicker;

/**
 * Callback for DoubleDatePickerDialog. monthOfYear is zero-based, as in DatePicker.
 */
public interface DateSetListener {
	void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
