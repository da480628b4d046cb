/*
 * Applies a date picked in month mode: shows year and month, then reloads total revenue for
 * "year-month". The picked day is ignored.
 */
package com.milevia.tytb.leader;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

//设定按月看的日期监听器
class MonthDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final EarningView2Activity activity;
	
	MonthDateSetListener(EarningView2Activity activity){
		this.activity=activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.dateText.setText(year+"年"+(monthOfYear+1)+"月");
		// The zero-based month gets +1, so index 11 gives "Y-12".
		activity.loadTotalRevenue(year+"-"+(monthOfYear+1));
	}
}
