/*
 * Wraps a full-screen transparent dialog with one text field and confirm and cancel buttons for
 * entering a charging rule. Confirm hands non-empty text to the callback given through setCallback
 * and closes the dialog, and cancel only closes it. setCallback must be called before the user
 * confirms, because the confirm listener calls the callback directly.
 */
package com.milevia.tytb.leader;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.milevia.tytb.R;

public class ChargingRuleDialog {
	Dialog dialog;
	Context context;
	Button confirmButton,cancelButton;
	EditText inputEdit;
	RuleInputCallback callback;
	
	public ChargingRuleDialog(Context con)
	{
		context=con;
		dialog=new Dialog(context, R.style.FullscreenTransparentDialog);
		dialog.setContentView(R.layout.add_rules_dialog);
		confirmButton=(Button)dialog.findViewById(R.id.add_dialog_confirm);
		cancelButton=(Button)dialog.findViewById(R.id.add_dialog_cancel);
		inputEdit=(EditText)dialog.findViewById(R.id.add_dialog_edit);
		
		confirmButton.setOnClickListener(new RuleConfirmClickListener(this));
		cancelButton.setOnClickListener(new RuleCancelClickListener(this));
	}
	
	public void show()
	{
		dialog.show();
	}
	
	public void setCallback(RuleInputCallback callback)
	{
		this.callback=callback;
	}
	
	public void dismiss()
	{
		dialog.dismiss();
	}
}
