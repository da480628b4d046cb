/*
 * Turns a pull on the fragment's list into a load: a pull from the start reloads from the first
 * page, and a pull from the end appends the next page.
 */
package com.milevia.tytb.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderSubFragment3RefreshListener implements PullToRefreshBase.OnRefreshListener {

    final OrderSubFragment3 fragment;

    OrderSubFragment3RefreshListener(OrderSubFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        switch (refreshView.getCurrentMode()) {

            case PULL_FROM_START:

                fragment.loadOrders(true);

                break;

            case PULL_FROM_END:

                fragment.loadOrders(false);

                break;

            // Any other mode loads nothing.
            default:

                break;

        }

    }

}
