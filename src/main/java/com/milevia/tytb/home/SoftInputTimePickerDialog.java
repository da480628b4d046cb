/*
 * TimePickerDialog that keeps the soft keyboard hidden while it is open and overrides onStop with
 * an empty body; both time buttons open their pickers through it.
 */
package com.milevia.tytb.home;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

class SoftInputTimePickerDialog extends TimePickerDialog {
    final HomeFragment fragment;

    public SoftInputTimePickerDialog(HomeFragment fragment, Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        // The callback given here is what receives the picked hour and minute, which
        // StartTimeSetListener and EndTimeSetListener turn into button text.
        super(context, callBack, hourOfDay, minute, is24HourView);
        this.fragment = fragment;
    }

    /**
     *  弹出dialog时，输入法一直处于隐藏状态
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     *  重写TimePickerDialog中的onStop（）方法，去除dialog关闭前的回调答复。
     */
    protected void onStop() {
    }
}
