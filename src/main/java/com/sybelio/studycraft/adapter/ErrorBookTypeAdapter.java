/*
 * Feeds a list one row per question tag, each drawn with the shared RowViews row: the tag's name
 * as title and its count with 题 on the right, with no image and no subtitle. The adapter holds the
 * caller's list by reference, so changes made through getItems show after the host calls
 * notifyDataSetChanged.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.PracticeReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The error book's question types or tags: name and how many wrong questions each holds.
 */
public class ErrorBookTypeAdapter extends BaseAdapter {
    private final Context context;
    private List<PracticeReport.QuestionTag> items = new ArrayList<PracticeReport.QuestionTag>();

    public ErrorBookTypeAdapter(Context context) {
        this.context = context;
    }

    public List<PracticeReport.QuestionTag> getItems() {
        return items;
    }

    /** A null list shows no rows. */
    public void setItems(List<PracticeReport.QuestionTag> items) {
        this.items = items == null ? new ArrayList<PracticeReport.QuestionTag>() : items;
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
        PracticeReport.QuestionTag tag = items.get(position);
        // Passing null for image and subtitle hides both, and a count of 3 reads "3题".
        return RowViews.get(convertView, context).bind(null, tag.getName(), null, tag.getCount() + "题").root;
    }
}
