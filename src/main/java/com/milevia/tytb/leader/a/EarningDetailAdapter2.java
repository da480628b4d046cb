/*
 * Adapts a list of maps into ListView rows of the earning_detail_item2 layout, each showing time,
 * space, money, plate and validate. A recycled row reuses the five TextViews cached in its
 * ViewHolder2 tag, and a new row looks them up once. The adapter keeps the caller's list object
 * itself, so later changes to that list show once the view is told the data changed.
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

public class EarningDetailAdapter2 extends BaseAdapter {

	private Context context;
	
	/**
	 * Each element must be a Map whose time, space, money, plate and validate values are
	 * CharSequences; any other value type fails the cast with ClassCastException.
	 */
	private List items;
	
	public EarningDetailAdapter2(Context context,List items){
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
		
		ViewHolder2 holder;
		// A non-null convertView was built here, so its tag holds a ViewHolder2. With a null
		// parent, the inflated root's XML layout parameters are not applied.
		if (null==convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.earning_detail_item2, null);
			holder = new ViewHolder2();
			holder.time = (TextView) convertView.findViewById(R.id.earning_item2_time);
			holder.space = (TextView) convertView.findViewById(R.id.earning_item2_space);
			holder.money = (TextView) convertView.findViewById(R.id.earning_item2_money);
			holder.plate = (TextView) convertView.findViewById(R.id.earning_item2_plate);
			holder.validate = (TextView) convertView.findViewById(R.id.earning_item2_validate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.time.setText((CharSequence) ((Map)items.get(position)).get("time"));
		holder.space.setText((CharSequence) ((Map)items.get(position)).get("space"));
		holder.money.setText((CharSequence) ((Map)items.get(position)).get("money"));
		holder.plate.setText((CharSequence) ((Map)items.get(position)).get("plate"));
		holder.validate.setText((CharSequence) ((Map)items.get(position)).get("validate"));
		return convertView;
	}
}
