/*
 * Opens a date picker for the start date at the date held by the popup's calendar, the same
 * Calendar the end-date listener reads.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener
{
  final Calendar calendar;
  final ParkingLotFilterPopup popup;
  
  StartDateClickListener(ParkingLotFilterPopup popup, Calendar calendar)
  {
    this.popup = popup;
    this.calendar = calendar;
  }
  
  public void onClick(View view)
  {
    // The listener argument is null; the positive button set below is what reads the chosen date
    // and writes it back.
    FilterDatePickerDialog datePicker = new FilterDatePickerDialog(popup, 
      popup.context, null, calendar
      .get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
      calendar.get(Calendar.DAY_OF_MONTH));
    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new StartDateCancelListener(this));
    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new StartDateConfirmListener(this, datePicker));
    datePicker.show();
  }
}
