/*
 * Recover-button handler that sends state 0 through updateStaffState for the staff chosen by the
 * last long press.
 */
package com.milevia.tytb.leader;

import android.view.View;

class RecoverStaffClickListener implements View.OnClickListener
{
    final StaffExpandableAdapter adapter;
    
    RecoverStaffClickListener(StaffExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public void onClick(View v)
    {
        adapter.updateStaffState(0);
    }
}
