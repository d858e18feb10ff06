/*
 * Lists recommended groups, one row each. Each row is inflated from discovery_friends_list_item
 * and bound to the RecommendGroup at its position. getItemAt, and getItem through it, return null
 * for an index outside the list instead of throwing. The list is kept by reference, and neither
 * setItems nor addItems refresh the view.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.RecommendListResponseData.RecommendGroup;
import com.sybelio.studycraft.view.DiscoveryFriendsItemView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFriendsAdapter extends BaseAdapter {
    private Context context;
    private List<RecommendGroup> items = new ArrayList<>();

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public DiscoveryFriendsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public RecommendGroup getItemAt(int position) {
        // With 3 items, positions -1 and 3 both return null, while 0 to 2 return the stored group.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.discovery_friends_list_item, null, false);
        }
        // Data is bound only when the inflated root is a DiscoveryFriendsItemView; any other root
        // is returned unbound.
        if (itemView instanceof DiscoveryFriendsItemView) {
            ((DiscoveryFriendsItemView) itemView).bindData(getItemAt(position));
        }
        return itemView;
    }

    public List<RecommendGroup> getItems() {
        return this.items;
    }

    public void setItems(List<RecommendGroup> items) {
        this.items = items;
    }

    public void addItems(List<RecommendGroup> items) {
        // Appends in place to the current list, which may be a list handed in through setItems.
        this.items.addAll(items);
    }
}
