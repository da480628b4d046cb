/*
 * List adapter that shows ParkRecord rows in the notification list. It reuses row views through
 * NotificationViewHolder and attaches a dial listener to each row's contact view.
 */
package com.milevia.tytb.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevia.tytb.R;
import com.milevia.tytb.entity.ParkRecord;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

	/**
	 * Holds the caller's own list object, so changes to it show once notifyDataSetChanged is
	 * called.
	 */
	private List items;
	Context context;

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		NotificationViewHolder viewHolder;
		// A null view means there is no recycled row, so one is inflated and its four text views
		// are cached in a holder stored as the tag; recycled rows reuse that holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.notification_item, null);
			viewHolder = new NotificationViewHolder(this);
			viewHolder.timeView = (TextView) view
					.findViewById(R.id.noti_item_time);
			viewHolder.contentView = (TextView) view
					.findViewById(R.id.noti_item_content);
			viewHolder.contactView = (TextView) view
					.findViewById(R.id.noti_item_contact);
			viewHolder.contactPhoneView = (TextView) view
					.findViewById(R.id.noti_item_contact_phone);
			view.setTag(viewHolder);
		} else {
			viewHolder = (NotificationViewHolder) view.getTag();
		}

		final ParkRecord notification = (ParkRecord) items.get(position);

		viewHolder.timeView.setText(notification.getPlateNo());
		viewHolder.contentView.setText(notification.getCarParkName());
		viewHolder.contactPhoneView.setText(notification.getEntryTime());

		// A new listener is set on every bind, so a recycled row dials the record it now shows,
		// not the one it first held.
		viewHolder.contactView
				.setOnClickListener(new NotificationDialClickListener(this,
						notification));

		return view;
	}

	public NotificationAdapter(Context context, List list) {
		super();
		items = list;
		this.context = context;
	}
}
