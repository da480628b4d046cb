package com.milevia.tytb.order;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Called when error occurred while sending request
 */
class SubFragment1ErrorListener implements Response.ErrorListener {
    final OrderSubFragment1 fragment;

    SubFragment1ErrorListener(OrderSubFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only logs and calls listView.onRefreshComplete(). Lists, offset and pull mode stay as they were.
        Log.e("预约订单", volleyError.toString());
        fragment.listView.onRefreshComplete();
    }
}
