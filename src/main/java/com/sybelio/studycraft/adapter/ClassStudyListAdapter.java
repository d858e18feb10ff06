/*
 * Binds homework items to list rows and hands each item whole to a ClassStudyListItemView, which
 * does its own rendering. Rows are recycled through a view holder stored as the view tag. The list
 * can be replaced with setItems or extended with addItems.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.HomeworkListResponse.HomeworkItem;
import com.sybelio.studycraft.view.ClassStudyListItemView;

import java.util.ArrayList;
import java.util.List;

public class ClassStudyListAdapter extends BaseAdapter {
    private TagLogger logger = new TagLogger("ClassStudyListAdapter");
    /**
     * Backing list: setItems replaces the reference and addItems appends in place, so it must be
     * non-null and mutable.
     */
    private List<HomeworkItem> items = new ArrayList<HomeworkItem>();
    private Context context = null;

    public ClassStudyListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    /**
     * Rows are read from getItems() directly, so getItem and getItemId only return placeholders.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (getItems() == null || getItems().equals("")) {
            return convertView;
        }
        StudyListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new StudyListViewHolder();
            // The root of the inflated layout is the ClassStudyListItemView, so it is cast
            // directly and kept in the holder for reuse.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.class_study_list_view_item, null);
            viewHolder.itemView = (ClassStudyListItemView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StudyListViewHolder) convertView.getTag();
        }
        HomeworkItem item = getItems().get(position);
        viewHolder.itemView.setData(item);
        return convertView;
    }

    private class StudyListViewHolder {
        public ClassStudyListItemView itemView;
    }

    public List<HomeworkItem> getItems() {
        return items;
    }

    public void setItems(List<HomeworkItem> items) {
        this.items = items;
    }

    public void addItems(List<HomeworkItem> items) {
        this.items.addAll(items);
    }

}
