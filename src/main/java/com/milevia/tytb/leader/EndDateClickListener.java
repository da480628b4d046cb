/*
 * Opens a date picker for the end date at the date held by the popup's calendar, which it shares
 * with the start-date listener.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

class EndDateClickListener
  implements View.OnClickListener
{
  final ParkingLotFilterPopup popup;
  final Calendar calendar;

  EndDateClickListener(ParkingLotFilterPopup popup, Calendar calendar)
  {
    this.popup = popup;
    this.calendar = calendar;
  }

  public void onClick(View v)
  {
    // No OnDateSetListener is passed; the confirm button's own listener reads the picker instead.
    FilterDatePickerDialog dialog = new FilterDatePickerDialog(this.popup, this.popup.context, null, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));

    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new EndDateCancelListener(this));
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new EndDateConfirmListener(this, dialog));
    dialog.show();
  }
}
