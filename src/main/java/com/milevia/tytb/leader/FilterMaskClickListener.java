/*
 * Closes the filter popup when its mask view is tapped.
 */
package com.milevia.tytb.leader;

import android.view.View;

class FilterMaskClickListener implements View.OnClickListener
{
  final ParkingLotFilterPopup popup;
  
  FilterMaskClickListener(ParkingLotFilterPopup popup)
  {
    this.popup = popup;
  }
  
  public void onClick(View view)
  {
    popup.dismiss();
  }
}
