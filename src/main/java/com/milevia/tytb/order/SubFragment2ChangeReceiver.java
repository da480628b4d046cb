package com.milevia.tytb.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后刷新订单列表
 */
class SubFragment2ChangeReceiver extends BroadcastReceiver {
    final OrderSubFragment2 fragment;

    SubFragment2ChangeReceiver(OrderSubFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered here shows the spinner and reloads page 1. The intent is not read.
        fragment.listView.setRefreshing();
        fragment.loadOrders(true);
    }
}
