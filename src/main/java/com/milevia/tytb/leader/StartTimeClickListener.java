/*
 * Opens a 24-hour time picker for the start time. It is preset to the time already on the
 * start-time button, or to the activity calendar's time when the button is empty.
 * StartTimeSetListener writes the chosen time back to that button.
 */
package com.milevia.tytb.leader;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

class StartTimeClickListener implements View.OnClickListener {
    final ParkingLotActivity activity;
    final Button timeButton;

    StartTimeClickListener(ParkingLotActivity activity, Button timeButton) {
        this.activity = activity;
        this.timeButton = timeButton;
    }

    @Override
    public void onClick(View v) {
        String time = timeButton.getText().toString();
        int hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
        int min = activity.calendar.get(Calendar.MINUTE);
        try {
            // The text is expected as "H:mm"; "07:45" gives 7 and 45. For "7", the hour parses but
            // reading the minute throws, so the minute stays the calendar's.
            hour = !TextUtils.isEmpty(time) ? Integer.parseInt(time.split(":")[0]) : hour;
            min = !TextUtils.isEmpty(time) ? Integer.parseInt(time.split(":")[1]) : min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SoftInputTimePickerDialog startDialog = new SoftInputTimePickerDialog(activity,
                activity, new StartTimeSetListener(this), hour, min, true);
        startDialog.show();
    }
}
