/*
 * Static helpers used across the app: measuring a view's natural height before it is laid out,
 * reacting to a login conflict, and checking whether the active network is usable. On a login
 * conflict, the stored login flag is cleared and a dialog is shown whose button hands control to
 * LogoutClickListener.
 */
package com.milevia.tytb.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class CommonUtils {

	public static int measureHeight(View view) {
		measureView(view);
		return view.getMeasuredHeight();
	}
	
	public static void measureView(View view) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// The width spec leaves width unbounded, and AT_MOST with this very large bound lets the
		// view report as much height as its content needs.
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1<<29) - 1, View.MeasureSpec.AT_MOST);
		view.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public static void showLoginConflictDialog(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is already stored before the dialog appears.
		sp.edit().putBoolean("is_login", false).commit();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("您的账号在异地登录")
				.setMessage("是否重新登录")
				.setPositiveButton("确定", new LogoutClickListener(activity))
				.show();
	}
	
	public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null) {
            return info.isAvailable();
        }
        return false;
    }
    
    
    private static NetworkInfo getActiveNetworkInfo(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static double EARTH_RADIUS_KM = 6378.137;

}
