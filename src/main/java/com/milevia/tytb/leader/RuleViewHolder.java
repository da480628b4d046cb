/*
 * Caches one rule row's views, so the list adapter can rebind a reused row without looking the
 * views up again.
 */
package com.milevia.tytb.leader;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a rule row's delete icon and name views, plus the adapter the row belongs to.
 */
class RuleViewHolder {
    public ImageView deleteIcon;
    public TextView nameText;
    /**
     * Fixed at construction. The two view fields start null and are filled in afterwards.
     */
    final RulesAdapter adapter;

    RuleViewHolder(RulesAdapter adapter) {
        this.adapter = adapter;
    }


}
