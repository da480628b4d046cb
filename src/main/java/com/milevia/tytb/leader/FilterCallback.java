/*
 * Receives the popup's start and end date texts and its department spinner on confirm.
 */
package com.milevia.tytb.leader;

import android.widget.Spinner;

public interface FilterCallback
{
  public abstract void onFilter(String startDate, String endDate, Spinner departmentSpinner);
}
