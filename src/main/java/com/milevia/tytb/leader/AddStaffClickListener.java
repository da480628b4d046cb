/*
 * Handles a click that closes the staff page's popup and opens AddStaffActivity, passing the
 * page's department list under the "deplist" key.
 */
package com.milevia.tytb.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class AddStaffClickListener implements View.OnClickListener
{
    final StaffManageActivity activity;
    
    AddStaffClickListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        activity.popupWindow.dismiss(); // 关闭popupWindow
        Intent intent = new Intent(activity, AddStaffActivity.class);
        Bundle bundle = new Bundle();
        // The raw cast throws ClassCastException unless groups is an ArrayList at runtime.
        bundle.putParcelableArrayList("deplist",
                (ArrayList)activity.groups);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
