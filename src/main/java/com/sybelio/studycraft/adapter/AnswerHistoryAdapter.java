/*
 * Backs a list of past photo searches. Each row binds the small photo URL, the creation time in
 * year-month-day hour-minute form and a matched-question count into a RowViews row. Items arrive
 * through setItems or addItems, and neither method redraws the list.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.PictureHistoryList;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo searches I made: the photo and when it was taken, with how many questions matched.
 */
public class AnswerHistoryAdapter extends BaseAdapter {
    private final Context context;
    private List<PictureHistoryList.PictureHistory> items = new ArrayList<PictureHistoryList.PictureHistory>();

    public AnswerHistoryAdapter(Context context) {
        this.context = context;
    }

    public List<PictureHistoryList.PictureHistory> getItems() {
        return items;
    }

    public void setItems(List<PictureHistoryList.PictureHistory> items) {
        // Keeps the caller's list itself, so later addItems calls append to that same list.
        this.items = items;
    }

    public void addItems(List<PictureHistoryList.PictureHistory> items) {
        // Appends to the current list, so repeated pages accumulate and duplicates are not
        // filtered.
        this.items.addAll(items);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureHistoryList.PictureHistory item = items.get(position);
        // A null question list counts as zero. For example, three URLs give 搜到3道题.
        int count = item.getQuestionUrls() == null ? 0 : item.getQuestionUrls().size();
        // The last text argument is empty for every row of this list.
        return RowViews.get(convertView, context).bind(item.getPictureSmallUrl(),
                TimeFormatter.format(item.getCreateTime(), TimeFormatter.TIME_FORMAT_YMDHM), "搜到" + count + "道题", "").root;
    }
}
