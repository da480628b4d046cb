/*
 * Caches the five TextViews of one earning_detail_item2 row, so getView skips repeated lookups.
 */
package com.milevia.tytb.leader.a;

import android.widget.TextView;

class ViewHolder2 {
	public TextView time;
	public TextView space;
	public TextView money;
	public TextView plate;
	public TextView validate;
}
