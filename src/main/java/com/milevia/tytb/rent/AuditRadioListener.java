package com.milevia.tytb.rent;

import android.widget.RadioGroup;

class AuditRadioListener implements RadioGroup.OnCheckedChangeListener {
	final AuditDetailsActivity activity;

	AuditRadioListener(AuditDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, such as -1 when the group is cleared, leaves leaseValid as it was.
		if (activity.allowYesButton.getId() == checkedId) {
			activity.leaseValid = 1;
		} else if (activity.allowNoButton.getId() == checkedId) {
			activity.leaseValid = 0;
		}
	}

}
