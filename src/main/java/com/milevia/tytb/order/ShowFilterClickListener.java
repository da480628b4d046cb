/*
 * Forwards any tap on its view to OrderFragment.showFilterPopup. The clicked view itself is not
 * examined.
 */
package com.milevia.tytb.order;

import android.view.View;

class ShowFilterClickListener implements View.OnClickListener {
    final OrderFragment fragment;

    ShowFilterClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the filter popup rather than issuing a load request itself.
        fragment.showFilterPopup();
    }
}
