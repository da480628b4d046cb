/*
 * Delete-button handler that sends the adapter's delete request for the staff recorded by the last
 * setSelectedStaff call.
 */
package com.milevia.tytb.leader;

import android.view.View;

class DeleteStaffClickListener implements View.OnClickListener
{
    final StaffExpandableAdapter adapter;
    
    DeleteStaffClickListener(StaffExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public void onClick(View v)
    {
        adapter.deleteStaff();
    }
}
