/*
 * Caches the three TextViews of one earning_detail_item1 row, so getView skips repeated lookups.
 */
package com.milevia.tytb.leader.a;

import android.widget.TextView;

class ViewHolder1 {
	public TextView time;// 时间
	public TextView plate;// 车牌
	public TextView money;// 金额
}
