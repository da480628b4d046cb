/*
 * Handles the login-conflict dialog's button: it opens the login screen, dismisses the dialog,
 * finishes the current activity, then resets the alias through BApplication.setAlias.
 */
package com.milevia.tytb.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.milevia.tytb.BApplication;
import com.milevia.tytb.LoginActivity;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	final Activity activity;
	
	LogoutClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, 
				LoginActivity.class));
		dialog.dismiss();
		// Finishing after starting the login activity keeps the conflicting screen off the back
		// stack.
		activity.finish();
		
		// 退出登录, 清除别名设置
		BApplication.setAlias("");
	}
}
