/*
 * Click handler that closes CaptureActivity by calling finish on it.
 */
package com.milevia.tytb.home;

import android.view.View;

/**
 * 界面关闭事件
 * 
 */
class CaptureCloseClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	public void onClick(View view) {
		activity.finish();
	}

	CaptureCloseClickListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}
}
