/*
 * Lists community topics as CommunityTopViewItem rows, each bound through bindItem with the
 * topic's getBest value and its content. The inflated root is the CommunityTopViewItem itself and
 * is kept in an AnnouncementViewHolder tag for reuse. getItem returns null and getItemId returns 0
 * for every row, so callers reach topics through getItems. setItems replaces the list reference
 * without refreshing the view.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CommunityListResponse.CommunityTopic;
import com.sybelio.studycraft.view.CommunityTopViewItem;

import java.util.ArrayList;
import java.util.List;

public class NotifyAnnouncementListAdapter extends BaseAdapter {
    private Context context = null;
    private List<CommunityTopic> items = new ArrayList<>();
    private TagLogger logger = new TagLogger("NotifyAcconcementListAdapter");

    public class AnnouncementViewHolder {
        CommunityTopViewItem topView;
    }

    public NotifyAnnouncementListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementViewHolder holder;
        if (convertView == null) {
            holder = new AnnouncementViewHolder();
            holder.topView = (CommunityTopViewItem) LayoutInflater.from(this.context).inflate(R.layout.community_list_top_view_item, null);
            // The top view is the row itself, so the same object serves as the returned view and
            // the holder's field.
            convertView = holder.topView;
            convertView.setTag(holder);
        } else {
            holder = (AnnouncementViewHolder) convertView.getTag();
        }
        CommunityTopic topic = getItems().get(position);
        holder.topView.bindItem(topic.getBest(), topic.getContent());
        return convertView;
    }

    public List<CommunityTopic> getItems() {
        return this.items;
    }

    public void setItems(List<CommunityTopic> items) {
        this.items = items;
    }
}
