package com.milevia.tytb.order;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 预约取消订单错误响应类。
 */
class OrderSubFragment4ErrorListener implements Response.ErrorListener {

    final OrderSubFragment4 fragment;

    OrderSubFragment4ErrorListener(OrderSubFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // This only logs and calls onRefreshComplete(). Offset, mode and both lists stay as they were.
        Log.e("预约取消订单列表", volleyError.toString());

        fragment.listView.onRefreshComplete();

    }

}
