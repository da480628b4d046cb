/*
 * A custom-styled dialog with up to three title lines, a confirm button and a cancel button, sized
 * to 60 percent of screen width. The constructor only stores the texts, and the views are built in
 * onCreate on first show. Button presses go through UpdateDialogClickListener to the callback
 * field, so setCallback must be called before a button can be pressed.
 */
package com.milevia.tytb.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milevia.tytb.R;

public class UpdateDialog extends Dialog {
	private Context context;
	private String confirmText;
	private String cancelText;
	/**
	 * Fixed at three slots; slots that are not filled stay null.
	 */
	private String[] titleTexts = new String[3];
	UpdateDialogCallback callback;
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.update_dialog, null);
		this.setContentView(dialogView);
		
		TextView dialogTitle1 = (TextView)dialogView.findViewById(R.id.dialog_title1);
		TextView dialogTitle2 = (TextView)dialogView.findViewById(R.id.dialog_title2);
		TextView dialogTitle3 = (TextView)dialogView.findViewById(R.id.dialog_title3);
		Button confirmButton = (Button)dialogView.findViewById(R.id.dialog_confirm);
		Button cancelButton = (Button)dialogView.findViewById(R.id.dialog_cancel);
		
		dialogTitle1.setText(titleTexts[0]);
		dialogTitle2.setText(titleTexts[1]);
		dialogTitle3.setText(titleTexts[2]);
		// The first title always shows; the second and third are hidden when null or empty, so no
		// blank lines remain.
		if (TextUtils.isEmpty(titleTexts[1])) {
			dialogTitle2.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(titleTexts[2])) {
			dialogTitle3.setVisibility(View.GONE);
		}
		confirmButton.setText(confirmText);
		cancelButton.setText(cancelText);
		confirmButton.setOnClickListener(new UpdateDialogClickListener(this));
		cancelButton.setOnClickListener(new UpdateDialogClickListener(this));
		
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// On a display 1080 pixels wide, the dialog is 648 pixels wide.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
		this.getWindow().setAttributes(lp);
	}

	public UpdateDialog(Context context, String confirmText, String cancelText, String... texts) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		// At most three texts may be passed; a fourth throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < texts.length; i++) {
			titleTexts[i] = texts[i];
		}
	}

	public void setCallback(UpdateDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the constructor has stored every text, so the views are filled with final
		// values.
		this.initViews();
	}
	
}
