/*
 * Click handler that finishes the NotificationActivity passed to its constructor, closing that
 * screen when the view is tapped.
 */
package com.milevia.tytb.home;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final NotificationActivity activity;

    BackClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
