/*
 * Handles a failed parking-info request by logging the error and, only while the fragment's
 * loading dialog is showing, closing it and showing a load-failure toast.
 */
package com.milevia.tytb.home;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milevia.tytb.MainActivity;

class ParkingInfoErrorListener implements Response.ErrorListener {
    final HomeFragment fragment;

    ParkingInfoErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("获取停车场车位信息", error.toString());
        // The null check covers a fragment whose loading dialog was never created; if the dialog
        // is already gone, no toast appears.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
            ((MainActivity) fragment.getActivity()).showToastText("加载失败");
        }
    }
}
