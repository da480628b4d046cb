/*
 * Confirms the space-limit dialog. Once the limit input and both time buttons hold text, it sends
 * two requests through the activity: one for the space total and one for the open hours, both tied
 * to the same dialog.
 */
package com.milevia.tytb.leader;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 车位上限确认监听
 */
class SpaceLimitConfirmListener implements View.OnClickListener {
    final ParkingLotActivity activity;
    final EditText input;
    final Button startButton;
    final Button endButton;
    final Dialog dialog;

    SpaceLimitConfirmListener(ParkingLotActivity activity, EditText input, Button startButton, Button endButton, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.startButton = startButton;
        this.endButton = endButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the limit input is trimmed; a time button counts as filled unless its text is
        // exactly empty.
        if (!input.getText().toString().trim().equals("") && !startButton.getText().toString().equals("") &&  !endButton.getText().toString().equals("")) {
            String startTime = startButton.getText().toString();
            String endTime = endButton.getText().toString();
            // Both requests go out on the same click, and each has its own reply.
            activity.requestParkSumRelease(dialog, input.getText().toString().trim());
            activity.requestDevelopTimeSet(dialog, startTime, endTime);
        } else {
            activity.showToastText("填写信息不能为空");
        }
    }
}
