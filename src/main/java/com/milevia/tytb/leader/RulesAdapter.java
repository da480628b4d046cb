/*
 * Adapts a list of rule strings to rows of the rules_item layout. Each row shows its one-based
 * position and has a delete icon. Rows are recycled through a view holder kept in the view's tag.
 * The delete listener is rebuilt on every bind, so a recycled row always carries its current
 * position.
 */
package com.milevia.tytb.leader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevia.tytb.R;

import java.util.List;

public class RulesAdapter extends BaseAdapter {

    List items;
    private Context context;

    public RulesAdapter(Context context, List items) {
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
        // The id is simply the position, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RuleViewHolder holder;
        if (convertView == null) {
            holder = new RuleViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.rules_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.rent_out_item_name_rules);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (RuleViewHolder) convertView.getTag();
        }
        // Items must be Strings or this cast throws. Position 0 shows "第1车位类型：" followed by the
        // item.
        holder.nameText.setText("第" + (position + 1) + "车位类型：" + (String) items.get(position));
        holder.deleteIcon.setOnClickListener(new RemoveItemClickListener(this, position));

        return convertView;
    }

}
