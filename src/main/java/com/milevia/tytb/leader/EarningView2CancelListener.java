package com.milevia.tytb.leader;

import android.content.DialogInterface;

import com.milevia.tytb.common.RetryJsonRequest;

/**
 * The field named dialog holds the request, so cancelling the dialog cancels that request.
 */
class EarningView2CancelListener implements DialogInterface.OnCancelListener
{
	final RetryJsonRequest dialog;
	final EarningView2Activity activity;

	EarningView2CancelListener(EarningView2Activity activity, RetryJsonRequest dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onCancel(DialogInterface dialog)
	{
		this.dialog.cancel();
	}
}
