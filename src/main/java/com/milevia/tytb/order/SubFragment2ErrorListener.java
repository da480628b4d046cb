package com.milevia.tytb.order;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Called when error occurred while sending request
 */
class SubFragment2ErrorListener implements Response.ErrorListener {
    final OrderSubFragment2 fragment;

    SubFragment2ErrorListener(OrderSubFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only logs and calls listView.onRefreshComplete(). Lists, offset and pull mode stay as they were.
        Log.e("已入场订单", volleyError.toString());
        fragment.listView.onRefreshComplete();
    }
}
