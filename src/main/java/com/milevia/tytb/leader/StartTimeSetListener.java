/*
 * Writes the picked start time to the owning click listener's button as zero-padded "HH:mm".
 */
package com.milevia.tytb.leader;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeClickListener owner;

    StartTimeSetListener(StartTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hour = hourOfDay + "";
        String min = minute + "";
        // Single digits get a leading zero, so 7 and 3 give "07:03", which the click listener can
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
