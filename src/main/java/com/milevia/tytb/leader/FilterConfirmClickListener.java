/*
 * Passes the two date texts and the spinner to the popup's filter callback, which must be set
 * first; the popup stays open.
 */
package com.milevia.tytb.leader;

import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener
{
	final ParkingLotFilterPopup popup;

	FilterConfirmClickListener(ParkingLotFilterPopup popup)
	{
		this.popup = popup;
	}

	public void onClick(View view)
	{
		this.popup.filterCallback.onFilter(this.popup.startDateView.getText().toString(), this.popup.endDateView.getText().toString(), this.popup.departmentSpinner);
	}
}
