/*
 * Lists questions as RowViews rows: the question's picture, when it has a URL, beside "index.
 * content", with the question's count text on the right. Later pages are appended through addItems
 * onto whatever list setItems stored.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.QuestionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions similar to a wrong one: number, text with its picture, and how many times it was
 * answered.
 */
public class ErrorSimilarAdapter extends BaseAdapter {
    private final Context context;
    private List<QuestionList.Question> items = new ArrayList<QuestionList.Question>();

    public ErrorSimilarAdapter(Context context) {
        this.context = context;
    }

    public List<QuestionList.Question> getItems() {
        return items;
    }

    public void setItems(List<QuestionList.Question> items) {
        // The list is kept by reference, so addItems later appends into the caller's own list.
        this.items = items;
    }

    public void addItems(List<QuestionList.Question> items) {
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
        QuestionList.Question question = items.get(position);
        // For index 4 the title reads "4. " followed by the content, and the subtitle is null and
        // so hidden.
        return RowViews.get(convertView, context).bind(question.getImageUrl(), question.getIndex() + ". "
                + question.getContent(), null, question.getCount()).root;
    }
}
