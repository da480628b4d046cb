/*
 * Lists monthly earning rows by reading each item as a Map and writing its month, shouyi and
 * shoufei values into three text views. The list is held by reference, so rows the caller appends
 * show up after notifyDataSetChanged. Row views are reused through an EarningItemHolder kept as
 * the view tag.
 */
package com.milevia.tytb.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevia.tytb.R;

import java.util.List;
import java.util.Map;

/*
 * earnings adapter
 */
public class EarningAdapter extends BaseAdapter {
    private Context context;

    private List items;

    public EarningAdapter(Context context, List items) {
        super();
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
        // The position doubles as the id, so ids shift if rows are inserted before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EarningItemHolder holder;

        // A fresh row is inflated and its three views are looked up once; recycled rows take them
        // from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.earning_list_item, null);
            holder = new EarningItemHolder(this);
            holder.monthText = (TextView) convertView
                    .findViewById(R.id.earning_item_month);
            holder.incomeText = (TextView) convertView
                    .findViewById(R.id.earning_item_sy);
            holder.tollText = (TextView) convertView
                    .findViewById(R.id.earning_item_sf);

            convertView.setTag(holder);
        } else {
            holder = (EarningItemHolder) convertView.getTag();
        }

        // Each value is cast to CharSequence, so map values must be strings or other
        // CharSequences; EarningResponseListener stores Strings under these keys.
        holder.monthText.setText((CharSequence) ((Map) items.get(position))
                .get("month"));
        holder.incomeText.setText((CharSequence) ((Map) items.get(position))
                .get("shouyi"));
        holder.tollText.setText((CharSequence) ((Map) items.get(position))
                .get("shoufei"));

        return convertView;
    }
}
