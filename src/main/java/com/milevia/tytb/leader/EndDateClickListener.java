package com.milevia.tytb.leader;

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
    // Same as the start date: a new picker each tap, on the shared calendar's date, with 取消 and 确认
    // buttons.
    FilterDatePickerDialog dialog = new FilterDatePickerDialog(this.popup, this.popup.context, null, this.calendar.get(1), this.calendar.get(2), this.calendar.get(5));

    dialog.setButton(-2, "取消", new EndDateCancelListener(this));
    dialog.setButton(-1, "确认", new EndDateConfirmListener(this, dialog));
    dialog.show();
  }
}
