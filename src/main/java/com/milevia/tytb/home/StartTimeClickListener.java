/*
 * Opens a 24-hour SoftInputTimePickerDialog seeded from the start-time button's current text and
 * hands the chosen time to a StartTimeSetListener, which writes it back onto the same button.
 */
package com.milevia.tytb.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

class StartTimeClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final Button button;

    StartTimeClickListener(HomeFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        String text = button.getText().toString();
        // The fragment's calendar supplies the starting time when the button has no text yet.
        int hour = fragment.calendar.get(Calendar.HOUR_OF_DAY);
        int minute = fragment.calendar.get(Calendar.MINUTE);
        try {
            // Text like "07:30" splits into hour 7 and minute 30; if parsing throws, any field
            // already parsed is kept and the rest stay at the calendar's values.
            hour = TextUtils.isEmpty(text) ? hour : Integer.parseInt(text.split(":")[0]);
            minute = TextUtils.isEmpty(text) ? minute : Integer.parseInt(text.split(":")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SoftInputTimePickerDialog timePickerDialog = new SoftInputTimePickerDialog(fragment, fragment.getActivity(), new StartTimeSetListener(this), hour, minute, true);
        timePickerDialog.show();
    }
}
