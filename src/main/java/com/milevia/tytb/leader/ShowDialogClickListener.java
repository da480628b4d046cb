/*
 * Closes the staff page's popup and shows its add dialog, widened to nearly the full screen.
 */
package com.milevia.tytb.leader;

import android.view.View;
import android.view.WindowManager;

class ShowDialogClickListener implements View.OnClickListener
{
    final StaffManageActivity activity;
    
    ShowDialogClickListener(StaffManageActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        activity.popupWindow.dismiss(); //关闭popupWindow
        activity.addDialog.show();
        
        // The width is changed after show(), to the screen width less 30 pixels; for example, a
        // 1080-pixel-wide screen gives 1050.
        WindowManager.LayoutParams params=activity.addDialog.getWindow().getAttributes();
        params.width = activity.metrics.widthPixels-30;
        activity.addDialog.getWindow().setAttributes(params);
    }
}
