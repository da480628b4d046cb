package com.milevia.tytb.order;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 已结束订单错误响应类。
 */
class OrderSubFragment3ErrorListener implements Response.ErrorListener {

    final OrderSubFragment3 fragment;

    OrderSubFragment3ErrorListener(OrderSubFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // This only logs and calls onRefreshComplete(). Offset, mode and both lists stay as they were.
        Log.e("已结束订单", volleyError.toString());

        fragment.listView.onRefreshComplete();

    }

}
