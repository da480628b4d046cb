package com.milevia.tytb.rent;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevia.tytb.R;
import com.milevia.tytb.entity.VerifyItem;

import java.util.List;

public class VerifyItemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, so changes the owner makes appear after notifyDataSetChanged.
	 */
	private List items;
	/**
	 * Mode 1 shows the verify layout, 2 the pass layout with the status, and 3 the back layout;
	 * any other value keeps the layout's own visibility.
	 */
	private int mode;

	public VerifyItemAdapter(Context context, List items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VerifyItemViewHolder viewHolder = null;

		// A recycled view already carries its holder and its mode visibility in the tag, so only a
		// new view needs setting up.
		if (convertView == null) {
			viewHolder = new VerifyItemViewHolder();

			// 装载convertView
			convertView = LayoutInflater.from(this.context).inflate(R.layout.verify_item, null);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.verify_out_item_name);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.verify_out_item_address);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.verify_out_item_time);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.verify_out_item_let);
			viewHolder.verifyLayout = (RelativeLayout) convertView.findViewById(R.id.verify_out_item_verify);
			viewHolder.passLayout = (RelativeLayout) convertView.findViewById(R.id.verify_out_item_pass);
			viewHolder.backLayout = (RelativeLayout) convertView.findViewById(R.id.verify_out_item_back);

			// Visibility is set once for each inflated view, which is enough because every row of
			// one adapter shares the same mode.
			if (mode == 1) {
				viewHolder.verifyLayout.setVisibility(View.VISIBLE);
				viewHolder.passLayout.setVisibility(View.GONE);
				viewHolder.backLayout.setVisibility(View.GONE);
				viewHolder.statusView.setVisibility(View.GONE);
			} else if (mode == 2) {
				viewHolder.verifyLayout.setVisibility(View.GONE);
				viewHolder.passLayout.setVisibility(View.VISIBLE);
				viewHolder.backLayout.setVisibility(View.GONE);
				viewHolder.statusView.setVisibility(View.VISIBLE);
			} else if (mode == 3) {
				viewHolder.verifyLayout.setVisibility(View.GONE);
				viewHolder.passLayout.setVisibility(View.GONE);
				viewHolder.backLayout.setVisibility(View.VISIBLE);
				viewHolder.statusView.setVisibility(View.GONE);
			}

			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(viewHolder);// 并没有直接跟convertView相关联，而是存放在convertView里面的一个ViewHolder对象它是一个 Object
		} else {
			// 取出holder
			viewHolder = (VerifyItemViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(((VerifyItem) items.get(position)).getPlateNumber());
		viewHolder.addressView.setText(((VerifyItem) items.get(position)).getLeaseSlotDesc());
		viewHolder.timeView.setText(((VerifyItem) items.get(position)).getTime());
		// The status text changes only for "1" and "0"; any other value leaves whatever text a
		// recycled view showed before.
		if (((VerifyItem) items.get(position)).getLeaseValid().equals("1")) {
			viewHolder.statusView.setText("允许出租车位");
			viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.button_blue));
		} else if (((VerifyItem) items.get(position)).getLeaseValid().equals("0")) {
			viewHolder.statusView.setText("不允许出租车位");
			viewHolder.statusView.setTextColor(Color.RED);
		}

		return convertView;
	}

}
