package com.milevia.tytb.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderSubFragment3Receiver extends BroadcastReceiver {

    final OrderSubFragment3 fragment;

    OrderSubFragment3Receiver(OrderSubFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's contents are ignored; any delivered broadcast shows the spinner and reloads.
        fragment.listView.setRefreshing();
        fragment.loadOrders(true);

    }

}
