/*
 * Adapts a list of DepartmentEntity objects for a spinner, inflating one text row per entry. Rows
 * are reused through a SpinnerViewHolder stored as each row's tag. The list reference is kept as
 * given, so changes to it show once the caller notifies the adapter.
 */
package com.milevia.tytb.leader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevia.tytb.R;
import com.milevia.tytb.entity.DepartmentEntity;

import java.util.List;

public class DepartmentSpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * A raw list; each entry is cast to DepartmentEntity when read.
     */
    private List items;


    public DepartmentSpinnerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // One less than the list size: the last item, the "已停用" group, is not listed. An empty
        // list gives 0.
        return Math.max(items.size() - 1, 0);
    }

    @Override
    public Object getItem(int i) {
        // This is not bounded by getCount, so the hidden last entry can still be fetched here.
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (convertView == null) {

            // A row is inflated only when no recycled view is offered; a recycled row brings its
            // holder back through getTag.
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_popup_item, null);
            holder = new SpinnerViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.spinner_item_text);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        if (((DepartmentEntity) items.get(position)).getCode() != "") {
        }
        // The row shows the entity's code value.
        holder.text.setText(((DepartmentEntity) items.get(position)).getCode());

        return convertView;
    }
}
