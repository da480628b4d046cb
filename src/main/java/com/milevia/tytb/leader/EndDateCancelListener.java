/*
 * Negative-button handler for the end-date dialog; it does nothing, so the button only dismisses
 * the dialog.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;

class EndDateCancelListener
  implements DialogInterface.OnClickListener
{

  final EndDateClickListener parent;

  EndDateCancelListener(EndDateClickListener parent)
  {
    this.parent = parent;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
