/*
 * Removes, from the rules adapter's items, the entry at the position captured when this listener
 * was made, then redraws the list.
 */
package com.milevia.tytb.leader;

import android.view.View;

/**
 * 从列表移除条目监听
 */
class RemoveItemClickListener implements View.OnClickListener {
    final RulesAdapter adapter;
    final int position;

    RemoveItemClickListener(RulesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
