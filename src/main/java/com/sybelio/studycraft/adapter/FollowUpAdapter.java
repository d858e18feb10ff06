/*
 * Shows a question's answers as RowViews rows. Each row has the answerer's avatar, a title joining
 * nickname and formatted creation time, the answer text as subtitle, and 已采纳 on the right for an
 * accepted answer.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.AnswerListWithQuestion;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers to one question: answerer, answer text and time; an accepted answer is marked 已采纳.
 */
public class FollowUpAdapter extends BaseAdapter {
    private final Context context;
    private List<AnswerListWithQuestion.Answer> items = new ArrayList<AnswerListWithQuestion.Answer>();
    private QuestionListData.Question question;

    public FollowUpAdapter(Context context) {
        this.context = context;
    }

    public void setQuestion(QuestionListData.Question question) {
        this.question = question;
    }

    public List<AnswerListWithQuestion.Answer> getItems() {
        return items;
    }

    /**
     * The list is kept by reference, and null is allowed; getCount treats it as empty.
     */
    public void setItems(List<AnswerListWithQuestion.Answer> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        AnswerListWithQuestion.Answer answer = items.get(position);
        // An answer without a creator gets an empty name and avatar, so the image is hidden and
        // the title starts with the two spaces.
        String name = answer.getCreator() == null ? "" : answer.getCreator().getNickName();
        String avatar = answer.getCreator() == null ? "" : answer.getCreator().getAvatarUrl();
        // Only an isAccept of 1 marks the row. Any other value writes an empty right text, which
        // also clears a mark left on a recycled row.
        return RowViews.get(convertView, context).bind(avatar, name + "  "
                + TimeFormatter.format(answer.getCreateTime(), TimeFormatter.DEFAULT_FORMAT), answer.getContent(),
                answer.getIsAccept() == 1 ? "已采纳" : "").root;
    }
}
