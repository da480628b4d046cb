package com.milevia.tytb.rent;

import android.content.DialogInterface;

class ManagementFeeDialogListener implements DialogInterface.OnClickListener {
	final AuditDetailsActivity activity;

	ManagementFeeDialogListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		activity.selectedButton.setText(activity.feeRuleItems[item]);
		// The price is the text before the first 元, e.g. "150元" gives 150.0.
		String temp = activity.feeRuleItems[item].substring(0, activity.feeRuleItems[item].indexOf("元"));
		activity.leasePrice = Float.parseFloat(temp);
	}
}
