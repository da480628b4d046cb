/*
 * Handles a failed earnings summary request: logs the Volley error, dismisses the progress dialog
 * shown for the request and shows a failure toast on the activity.
 */
package com.milevia.tytb.leader;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.VolleyError;

class EarningView2ErrorListener implements com.android.volley.Response.ErrorListener
{
  final ProgressDialog dialog;
  final EarningView2Activity activity;
  
  EarningView2ErrorListener(EarningView2Activity activity, ProgressDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public void onErrorResponse(VolleyError error)
  {
    Log.e("查看收益", error.toString());
    dialog.dismiss();
    activity.showToastText("数据获取失败");
  }
}
