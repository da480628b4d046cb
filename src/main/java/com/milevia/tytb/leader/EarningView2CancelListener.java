/*
 * Holds one RetryJsonRequest and cancels it when the dialog it is attached to is cancelled, so no
 * response for that request is delivered afterwards.
 */
package com.milevia.tytb.leader;

import android.content.DialogInterface;

import com.milevia.tytb.common.RetryJsonRequest;

/**
 * Cancelling the dialog cancels the request.
 */
class EarningView2CancelListener implements DialogInterface.OnCancelListener
{
	final RetryJsonRequest request;
	final EarningView2Activity activity;

	EarningView2CancelListener(EarningView2Activity activity, RetryJsonRequest request)
	{
		this.activity = activity;
		this.request = request;
	}

	public void onCancel(DialogInterface dialog)
	{
		this.request.cancel();
	}
}
