/*
 * Turns a pull gesture on OrderSubFragment1's list into a load. Pulling from the start reloads
 * from the first page, and pulling from the end fetches the next page.
 */
package com.milevia.tytb.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Called when the list view is pulled to refresh
 */
class SubFragment1RefreshListener implements PullToRefreshBase.OnRefreshListener {
    final OrderSubFragment1 fragment;

    SubFragment1RefreshListener(OrderSubFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Any other mode matches no case and starts no load.
        switch (refreshView.getCurrentMode()) {
            case PULL_FROM_START:
                // 滚动到顶部
                fragment.loadOrders(true);
                break;
            case PULL_FROM_END:
                // 滚动到底部
                fragment.loadOrders(false);
                break;
        }
    }
}
