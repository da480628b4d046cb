/*
 * Adapts a list of maps into ListView rows of the earning_detail_item1 layout, each showing time,
 * plate and money. A recycled row reuses the three TextViews cached in its ViewHolder1 tag, and a
 * new row looks them up once. The adapter keeps the caller's list object itself, so later changes
 * to that list show once the view is told the data changed.
 */
package com.milevia.tytb.leader.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevia.tytb.R;

import java.util.List;
import java.util.Map;

public class EarningDetailAdapter1 extends BaseAdapter{

	private Context context;
	/**
	 * Each element must be a Map whose time, plate and money values are CharSequences such as
	 * Strings; any other value type fails the cast with ClassCastException.
	 */
	private List items;
	
	public EarningDetailAdapter1(Context context ,List items){
		this.context=context;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so they do not stay tied to an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder;
        // A non-null convertView was built by this method, so its tag holds a ViewHolder1.
        if (null == convertView) {
            // With a null parent, the root layout parameters declared in the item XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.earning_detail_item1, null);
            holder = new ViewHolder1();
            holder.time = (TextView) convertView.findViewById(R.id.earning_item1_time);
            holder.plate = (TextView) convertView.findViewById(R.id.earning_item1_plate);
            holder.money = (TextView) convertView.findViewById(R.id.earning_item1_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        holder.time.setText((CharSequence) ((Map)items.get(position)).get("time"));
        holder.plate.setText((CharSequence)((Map)items.get(position)).get("plate"));
        holder.money.setText((CharSequence) ((Map)items.get(position)).get("money"));
        return convertView;
	}

}
