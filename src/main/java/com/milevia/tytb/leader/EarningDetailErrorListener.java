package com.milevia.tytb.leader;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class EarningDetailErrorListener implements ErrorListener
{
  final int type;
  final EarningView2Activity activity;
  
  EarningDetailErrorListener(EarningView2Activity activity, int type)
  {
    this.activity = activity;
    this.type = type;
  }
  
  /**
   * Only onRefreshComplete() is called for the matching list; rows, offset and mode are left as they were.
   */
  public void onErrorResponse(VolleyError error)
  {
    Log.e("getEarningsDetail", error.toString());
    if (type == 100)
    {
      activity.jsListView.onRefreshComplete();
    }
    else if (type == 200)
    {
      activity.byListView.onRefreshComplete();
    }
    else if(type == 300)
    {
      activity.yyListView.onRefreshComplete();
    }
  }
}
