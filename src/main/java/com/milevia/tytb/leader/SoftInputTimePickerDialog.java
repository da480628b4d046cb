/*
 * A TimePickerDialog that sets its window to keep the soft keyboard hidden whenever it is shown,
 * and whose onStop does nothing.
 */
package com.milevia.tytb.leader;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 系统时间选择器弹出时默认隐藏软键盘
 */
class SoftInputTimePickerDialog extends TimePickerDialog {
    final ParkingLotActivity activity;

    public SoftInputTimePickerDialog(ParkingLotActivity activity, Context context,
                                     OnTimeSetListener listener, int hourOfDay, int minute,
                                     boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, once the dialog's window has been set up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The body is empty, so the superclass's stop handling is skipped when the dialog stops.
     */
    @Override
    protected void onStop() {
    }
}
