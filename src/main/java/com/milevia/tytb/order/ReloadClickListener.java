package com.milevia.tytb.order;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final OrderFragment fragment;

    ReloadClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the filter popup rather than issuing a load request itself.
        fragment.showFilterPopup();
    }
}
