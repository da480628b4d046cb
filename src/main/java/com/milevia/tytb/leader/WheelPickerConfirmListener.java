/*
 * On confirm, builds a text from the four wheels' selected items with +, taken in order first to
 * fourth, and shows it in the activity's updateNumber view. The wheels are read at click time, not
 * at construction.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;

import com.milevia.tytb.home.WheelView;

class WheelPickerConfirmListener implements DialogInterface.OnClickListener
{
  final WheelView firstWheel;
  final WheelView secondWheel;
  final WheelView thirdWheel;
  final WheelView fourthWheel;
  final ParkingLotActivity activity;
  
  WheelPickerConfirmListener(ParkingLotActivity activity, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel, WheelView fourthWheel)
  {
    this.activity = activity;
    this.firstWheel = firstWheel;
    this.secondWheel = secondWheel;
    this.thirdWheel = thirdWheel;
    this.fourthWheel = fourthWheel;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    activity.updateNumber.setText(firstWheel.getSelectedItem() + secondWheel.getSelectedItem() + thirdWheel.getSelectedItem() + fourthWheel.getSelectedItem());
  }
}
