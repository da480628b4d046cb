/*
 * Supplies the rows of the wash-car record list. Each row shows a name, phone and date taken from
 * one map in a list that it shares with XicheFragment, and it reuses recycled row views through a
 * view holder.
 */
package com.milevia.tytb.xiche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevia.tytb.R;

import java.util.HashMap;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each item is a HashMap with string entries name, phone and date, built by RecordListener;
	 * the fragment changes this same list, so changes show only after notifyDataSetChanged.
	 */
	private List items;

	public RecordAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
		// The row position is returned as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder;
		// A row is inflated only when no recycled view is given; its three TextViews are looked up
		// once and kept in a holder stored as the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_xiche_item, null);
			viewHolder = new RecordViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.xiche_item_name);
			viewHolder.phoneView = (TextView) convertView
					.findViewById(R.id.xiche_item_phone);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.xiche_item_date);
			convertView.setTag(viewHolder);
		} else {
			// Recycled views always carry the holder that was set when they were inflated.
			viewHolder = (RecordViewHolder) convertView.getTag();
		}

		HashMap item = (HashMap) items.get(position);
		viewHolder.nameView.setText((CharSequence) item.get("name"));
		// Phone and date get fixed Chinese label prefixes; the name is shown as is.
		viewHolder.phoneView.setText("用户手机号："
				+ (String) item.get("phone"));
		viewHolder.dateView.setText("使用时间："
				+ (String) item.get("date"));
		return convertView;
	}
}
