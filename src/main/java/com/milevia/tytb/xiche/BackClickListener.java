/*
 * Closes the coupon-scanning screen when its back button is tapped, by finishing the activity it
 * was built with.
 */
package com.milevia.tytb.xiche;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final XicheCaptureActivity activity;

	BackClickListener(XicheCaptureActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();

	}
}
