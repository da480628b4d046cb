/*
 * Applies a date picked in day mode: shows it as year, month and day, then reloads total revenue
 * for that day.
 */
package com.milevia.tytb.leader;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

//设定按天看的日期监听器
class DayDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final EarningView2Activity activity;
	
	DayDateSetListener(EarningView2Activity activity){
		this.activity=activity;
		
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.dateText.setText(year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
		// DatePicker months are zero-based, so month index 0 with day 5 gives "Y-1-5", with no
		// zero padding.
		activity.loadTotalRevenue(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
	}
}
