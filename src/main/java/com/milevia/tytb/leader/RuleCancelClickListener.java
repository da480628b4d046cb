/*
 * Closes the charging-rule dialog without passing the typed text to its callback.
 */
package com.milevia.tytb.leader;

import android.view.View;

class RuleCancelClickListener implements View.OnClickListener {

	final ChargingRuleDialog dialog;
	
	RuleCancelClickListener(ChargingRuleDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
