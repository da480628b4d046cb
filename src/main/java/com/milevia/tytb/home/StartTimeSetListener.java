/*
 * Receives the time chosen in the start-time picker and writes it to the start-time button as
 * zero-padded HH:mm.
 */
package com.milevia.tytb.home;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener{
    final StartTimeClickListener clickListener;

    StartTimeSetListener(StartTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hour = hourOfDay+"";
        String min = minute+"";
        // Values below 10 gain a leading zero, so 9 and 0 become "09:00", the colon form
        // StartTimeClickListener splits when reopening.
        if(hourOfDay<10){
            hour = "0" + hour;
        }
        if(minute<10){
            min = "0" + min;
        }
        clickListener.button.setText(hour + ":" + min);
    }
}
