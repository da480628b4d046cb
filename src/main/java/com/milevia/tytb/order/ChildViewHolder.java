/*
 * Caches every view of one order detail row, so OrderExpandableAdapter can reuse a child view
 * without new lookups. It groups three alternative layouts, type1Layout to type3Layout, each with
 * its own time and payment texts, plus shared phone views and a confirm button. Which layout is
 * shown is decided outside this class.
 */
package com.milevia.tytb.order;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one order detail row's views. All fields are public and are assigned outside this class.
 */
class ChildViewHolder  {
    /**
     * Fixed at construction. Every view field stays null until it is assigned.
     */
    final OrderExpandableAdapter adapter;
    public RelativeLayout type1Layout;
    public TextView appointmentTime1;
    public RelativeLayout type2Layout;
    public TextView inTime1;
    public TextView duration;
    public TextView realPay1;
    public TextView alreadyPay1;
    public RelativeLayout type3Layout;
    public TextView appointmentTime11;
    public TextView inTime11;
    public TextView outTime;
    public TextView overTime;
    public TextView timeLong;
    public LinearLayout realPay2Layout;
    public TextView realPay2;
    public LinearLayout alreadyPay2Layout;
    public TextView alreadyPay2;
    public TextView phone;
    public ImageView phonePic;
    public Button sureButton;
    ChildViewHolder(OrderExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
