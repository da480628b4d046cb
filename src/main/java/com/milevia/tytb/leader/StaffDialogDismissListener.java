/*
 * Click handler that only closes the staff page's popup window, leaving the list and dialogs
 * untouched.
 */
package com.milevia.tytb.leader;

import android.view.View;

class StaffDialogDismissListener implements View.OnClickListener
{
    final StaffManageActivity activity;

    StaffDialogDismissListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.popupWindow.dismiss(); // 关闭popupWindow
    }
}
