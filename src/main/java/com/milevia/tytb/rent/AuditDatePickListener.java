package com.milevia.tytb.rent;

import android.widget.DatePicker;

class AuditDatePickListener implements DateSetListener {
	final AuditDetailsActivity activity;

	AuditDatePickListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from 0, so 1 is added, and single digits get a leading zero; e.g.
		// monthOfYear 2 and day 5 give 03月05日.
		activity.selectedDateView.setText(new StringBuilder().append(year).append("年")
				.append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("月")
				.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth).append("日"));
	}

}
