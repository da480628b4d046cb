/*
 * Copies the picked end date into the popup as month.day, dropping the year.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;
import android.widget.DatePicker;

class EndDateConfirmListener
  implements DialogInterface.OnClickListener
{
  final EndDateClickListener parent;
  final FilterDatePickerDialog dialog;

  EndDateConfirmListener(EndDateClickListener parent, FilterDatePickerDialog dialog)
  {
    this.parent = parent;
    this.dialog = dialog;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    DatePicker datePicker = this.dialog.getDatePicker();
    int month = datePicker.getMonth();
    int day = datePicker.getDayOfMonth();
    // getMonth is zero-based and month + 1 is summed before the string join, so 5 March gives 2 +
    // 1 = 3 and the text "3.5".
    this.parent.popup.endDateView.setText(month + 1 + "." + day);
  }
}
