/*
 * On a failed home request, dismisses the fragment's loading dialog and shows a failure toast, but
 * only while that dialog is showing; otherwise the error has no visible effect.
 */
package com.milevia.tytb.leader;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.milevia.tytb.MainActivity;

class LeaderHomeErrorListener implements ErrorListener
{
  final LeaderHomeFragment fragment;
  
  LeaderHomeErrorListener(LeaderHomeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onErrorResponse(VolleyError error)
  {
    if ((fragment.loadingDialog != null) && (fragment.loadingDialog.isShowing()))
    {
      fragment.loadingDialog.dismiss();
      ((MainActivity)fragment.getActivity()).showToastText("加载失败");
    }
  }
}
