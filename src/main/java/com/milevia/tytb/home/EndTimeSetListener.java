/*
 * Receives the time chosen in the end-time picker and writes it to the end-time button as
 * zero-padded HH:mm.
 */
package com.milevia.tytb.home;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener{
    final EndTimeClickListener clickListener;

    EndTimeSetListener(EndTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hour = hourOfDay+"";
        String min = minute+"";
        // Values below 10 gain a leading zero, so 7 and 5 become "07:05", the colon form
        // EndTimeClickListener splits when reopening.
        if(hourOfDay<10){
            hour = "0" + hour;
        }
        if(minute<10){
            min = "0" + min;
        }
        clickListener.button.setText(hour + ":" + min);
    }
}
