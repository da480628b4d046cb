package com.milevia.tytb.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer prefilled with the adapter's phone, the one of the child bound last.
 */
class PhoneClickListener implements View.OnClickListener {
    final OrderExpandableAdapter adapter;

    PhoneClickListener(OrderExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter.phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
