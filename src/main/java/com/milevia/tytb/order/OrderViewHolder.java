package com.milevia.tytb.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one order row's views. All fields are public and are assigned outside this class.
 */
class OrderViewHolder  {
    final OrderExpandableAdapter adapter;
    public TextView title;
    public TextView subtitle;
    public TextView time;
    public TextView payment;
    public TextView price;
    public TextView amount;
    public TextView status;
    public ImageView icon;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    OrderViewHolder(OrderExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
