/*
 * Writes the picked time to the owning click listener's button as zero-padded "HH:mm".
 */
package com.milevia.tytb.leader;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EndTimeClickListener owner;

    EndTimeSetListener(EndTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hour = hourOfDay + "";
        String min = minute + "";
        // Single digits get a leading zero, so 9 and 5 give "09:05", which the click listener can
        // parse again.
        if (hourOfDay < 10) {
            hour = "0" + hour;
        }
        if (minute < 10) {
            min = "0" + min;
        }
        owner.timeButton.setText(hour + ":" + min);
    }
}
