package com.milevia.tytb.rent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.milevia.tytb.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	private final DatePicker datePicker;

	private final DateSetListener dateSetListener;

	public DoubleDatePickerDialog(Context context, int theme, DateSetListener listener, int year, int monthOfYear,
			int dayOfMonth, boolean showDay) {
		super(context, theme);
		this.dateSetListener = listener;
		// The dialog's own context carries the theme passed to super, so the inflated layout uses
		// that theme.
		Context themeContext = getContext();

		// Only a positive button is added, so closing the dialog any other way reports nothing to
		// the listener.
		this.setButton(BUTTON_POSITIVE, "完成", this); // positive button text
		this.setIcon(0);

		LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.double_date_picker_dialog, null);
		setView(view);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker);

		// initialize state
		datePicker.init(year, monthOfYear, dayOfMonth, this);

		// earliest selectable date is the day after the given one
		Calendar minDate = Calendar.getInstance();
		// Calendar rolls an overflowing day into the next month; e.g. day 31 of month index 0
		// becomes day 1 of month index 1.
		minDate.set(year, monthOfYear, dayOfMonth + 1);
		datePicker.setMinDate(minDate.getTimeInMillis());
		// clear resets only this local Calendar, because setMinDate has already received the
		// millisecond value.
		minDate.clear();

		// With showDay false the user can change only the year and the month.
		if (!showDay) {
			hideDaySpinner(datePicker);
		}

	}

	private void notifyDateSet() {
		if (dateSetListener != null) {
			// Clearing focus commits any value typed into a spinner before the getters read it.
			datePicker.clearFocus();
			dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
		}
	}

	// hides the day column of the picker through its private field
	private void hideDaySpinner(DatePicker mDatePicker) {
		// Searches the picker's declared fields by the name mDaySpinner; if no field has that
		// name, nothing is hidden.
		Field[] datePickerFields = mDatePicker.getClass().getDeclaredFields();
		for (Field datePickerField : datePickerFields) {
			if ("mDaySpinner".equals(datePickerField.getName())) {
				datePickerField.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = datePickerField.get(mDatePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Any other button falls through and does nothing.
		case BUTTON_POSITIVE:
			notifyDateSet();
			break;
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Calling init again with the new values keeps this dialog registered as the change
		// listener.
		if (view.getId() == R.id.datePicker) {
			datePicker.init(year, monthOfYear, dayOfMonth, this);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		final int year = savedInstanceState.getInt("year");
		final int month = savedInstanceState.getInt("month");
		final int day = savedInstanceState.getInt("day");
		datePicker.init(year, month, day, this);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// These keys must match the ones read in onRestoreInstanceState.
		state.putInt("year", datePicker.getYear());
		state.putInt("month", datePicker.getMonth());
		state.putInt("day", datePicker.getDayOfMonth());
		return state;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
