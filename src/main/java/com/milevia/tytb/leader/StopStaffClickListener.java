/*
 * Stop-button handler that sends state 1 through updateStaffState for the staff chosen by the last
 * long press.
 */
package com.milevia.tytb.leader;

import android.view.View;

class StopStaffClickListener implements View.OnClickListener
{
    final StaffExpandableAdapter adapter;
    
    StopStaffClickListener(StaffExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public void onClick(View v)
    {
        adapter.updateStaffState(1);
    }
}
