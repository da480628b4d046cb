/*
 * Click handler for OrderFragment. commit() schedules the removal rather than running it at once,
 * and getActivity() must be non-null, so the fragment has to be attached when the click arrives.
 */
package com.milevia.tytb.order;

import android.view.View;

class RemoveFragmentClickListener implements View.OnClickListener {
    final OrderFragment fragment;

    RemoveFragmentClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Removes this fragment through a fragment transaction
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
