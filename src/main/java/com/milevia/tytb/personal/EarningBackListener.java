/*
 * Click handler for the earnings back button; it finishes the owning EarningActivity, closing the
 * earnings screen.
 */
package com.milevia.tytb.personal;

import android.view.View;

/*
 * click listener of back button
 */
class EarningBackListener implements View.OnClickListener {

    final EarningActivity activity;

    EarningBackListener(EarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
