/*
 * Holds the views of one order row so the adapter can bind data without looking them up again. The
 * constructor only stores the adapter, so every view field is set from outside.
 */
package com.milevia.tytb.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OrderViewHolder  {
    final OrderExpandableAdapter adapter;
    public TextView title;
    public TextView subtitle;
    public TextView appointment;
    public TextView inTime3;
    public TextView inTime;
    public TextView inDate3;
    public TextView inDate;
    public ImageView icon;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    OrderViewHolder(OrderExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
