/*
 * Shows a fixed menu of discovery entries, one discovery_list_item_layout row each. Each entry
 * holds an icon resource, a title and a target class. getView fills the icon and the name, and
 * hides the divider on the last row so the list has no trailing line. getItemAt returns null for
 * out-of-range positions, and getView then leaves the row as inflated. setItems swaps the list
 * reference without notifying the view.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListAdapter extends BaseAdapter {
    private Context context = null;
    private List<DiscoveryItem> items = new ArrayList<>();

    /**
     * One menu entry, made of the icon resource id, the title text and the class stored with it
     * for the entry.
     */
    public static class DiscoveryItem {
        public int iconRes;
        public Class<?> targetClass;
        public String title = "";

        public DiscoveryItem(int icon, String title, Class<?> clazz) {
            this.iconRes = icon;
            this.title = title;
            this.targetClass = clazz;
        }
    }

    /**
     * Caches the icon, name and divider views of a row so recycled rows avoid the lookups.
     */
    private class DiscoveryItemViewHolder {
        public View dividerView;
        public ImageView iconView;
        public TextView nameView;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public DiscoveryListAdapter(Context context) {
        this.context = context;
    }

    public DiscoveryItem getItemAt(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoveryItemViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new DiscoveryItemViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.discovery_list_item_layout, null, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.dividerView = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }
        // The holder is read from the tag for both new and recycled rows; for new rows setTag has
        // just stored it.
        DiscoveryItemViewHolder viewHolder2 = (DiscoveryItemViewHolder) convertView.getTag();
        DiscoveryItem item = getItemAt(position);
        if (item != null) {
            viewHolder2.iconView.setImageResource(item.iconRes);
            viewHolder2.nameView.setText(item.title);
            // Visibility 4 is View.INVISIBLE, which keeps the divider's space but hides the line.
            // With 5 items only position 4 hides it, and the rest set it back to VISIBLE (0) in
            // case the view was recycled from a last row.
            if (position == getCount() - 1) {
                viewHolder2.dividerView.setVisibility(4);
            } else {
                viewHolder2.dividerView.setVisibility(0);
            }
        }
        return convertView;
    }

    public void setItems(List<DiscoveryItem> items) {
        this.items = items;
    }
}
