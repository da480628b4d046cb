/*
 * Opens a 24-hour time picker for the end time. It is preset to the time already on the end-time
 * button, or to the activity calendar's time when the button is empty. EndTimeSetListener writes
 * the chosen time back to that button.
 */
package com.milevia.tytb.leader;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

class EndTimeClickListener implements View.OnClickListener {
    final ParkingLotActivity activity;
    final Button timeButton;

    EndTimeClickListener(ParkingLotActivity activity, Button timeButton) {
        this.activity = activity;
        this.timeButton = timeButton;
    }

    @Override
    public void onClick(View v) {
        String time = timeButton.getText().toString();
        int hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
        int min = activity.calendar.get(Calendar.MINUTE);
        try {
            // The text is expected as "H:mm"; "08:30" gives 8 and 30. For "8", the hour parses but
            // reading the minute throws, so the minute stays the calendar's.
            hour = !TextUtils.isEmpty(time) ? Integer.parseInt(time.split(":")[0]) : hour;
            min = !TextUtils.isEmpty(time) ? Integer.parseInt(time.split(":")[1]) : min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SoftInputTimePickerDialog endDialog = new SoftInputTimePickerDialog(activity,
                activity, new EndTimeSetListener(this), hour, min, true);
        endDialog.show();
    }
}
