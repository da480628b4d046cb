/*
 * Dials the phone number that was current on the adapter when the listener was built.
 */
package com.milevia.tytb.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer prefilled with the phone of the child being bound when the listener is created.
 */
class PhoneClickListener implements View.OnClickListener {
    final OrderExpandableAdapter adapter;

    final String phone;

    PhoneClickListener(OrderExpandableAdapter adapter) {
        this.adapter = adapter;
        // Copies adapter.phone now, so later binds that change that field do not alter the number
        // this listener dials.
        this.phone = adapter.phone;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the start succeed even when adapter.context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
