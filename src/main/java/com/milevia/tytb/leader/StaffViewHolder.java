package com.milevia.tytb.leader;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's portrait and name views, plus the adapter the row belongs to.
 */
class StaffViewHolder {
    public ImageView portraitView;
    public TextView nameText;
    final RulesAdapter adapter;

    StaffViewHolder(RulesAdapter adapter) {
        this.adapter = adapter;
    }


}
