/*
 * Date picker dialog used by the filter popup's date fields; the month passed to the constructor
 * is zero-based, like Calendar.MONTH.
 */
package com.milevia.tytb.leader;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

class FilterDatePickerDialog extends DatePickerDialog
{
  final ParkingLotFilterPopup popup;

  public FilterDatePickerDialog(ParkingLotFilterPopup popup, Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth)
  {
    super(context, listener, year, monthOfYear,dayOfMonth);
    this.popup = popup;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    // After the base class builds the window, the soft keyboard is set to stay hidden when the
    // dialog appears.
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window
      .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }
}
