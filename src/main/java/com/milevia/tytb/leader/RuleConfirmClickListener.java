/*
 * Confirm-button handler of the charging-rule dialog. Empty input keeps the dialog open with a
 * prompt toast; otherwise the text goes to the callback and the dialog closes.
 */
package com.milevia.tytb.leader;

import android.view.View;
import android.widget.Toast;

class RuleConfirmClickListener implements View.OnClickListener {
	final ChargingRuleDialog dialog;
	
	RuleConfirmClickListener(ChargingRuleDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.inputEdit.getText().toString().equals(""))
		{
			Toast.makeText(dialog.context, "请输入收费规则", Toast.LENGTH_SHORT).show();
		}
		else
		{
			dialog.callback.onRuleEntered(dialog.inputEdit.getText().toString());
			dialog.dismiss();
		}
	}
}
