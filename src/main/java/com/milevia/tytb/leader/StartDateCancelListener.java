/*
 * Negative-button handler for the start-date dialog; it does nothing, so the button only dismisses
 * the dialog.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;

class StartDateCancelListener implements DialogInterface.OnClickListener
{
  final StartDateClickListener parent;
  
  StartDateCancelListener(StartDateClickListener parent)
  {
    this.parent = parent;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
