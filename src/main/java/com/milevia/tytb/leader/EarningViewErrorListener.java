/*
 * Logs a failed earnings request for EarningViewActivity and shows a failure toast; no list or
 * text on the screen is changed.
 */
package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class EarningViewErrorListener implements ErrorListener
{
  final EarningViewActivity activity;
  
  EarningViewErrorListener(EarningViewActivity activity)
  {
    this.activity = activity;
  }
  
  public void onErrorResponse(VolleyError error)
  {
    Log.e("查看收益", error.toString());
    activity.showToastText("数据获取失败");
  }
}
