/*
 * Renders Question objects as rows of FAQsAnswerDetailAttentionView. The top part gets grade,
 * subject, reward and resolved state, the middle part gets the text and first picture, and the
 * bottom part gets creator details. Each bind gives the bottom view's reply area a
 * FAQsItemClickListener holding this adapter and the row position. That listener later reads the
 * question back from getItems and starts FAQsAnswerListActivity through the context field. Because
 * the lookup is by position at click time, reordering the list without notifyDataSetChanged makes
 * a click open a different question.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionListData.Question;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.FAQsAnswerDetailAttentionView;

import java.util.ArrayList;
import java.util.List;

public class FAQsAnswerAdapter extends BaseAdapter {
    /**
     * Package-private so FAQsItemClickListener can call startActivity on it.
     */
    Context context = null;
    private List<Question> items = new ArrayList<Question>();

    public FAQsAnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount returns 0 instead of throwing after
        // setItems(null).
        int count = 0;

        if (items != null) {
            if (items.size() != 0) {
                count = items.size();
            } else {
                count = 0;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItems() == null || getItems().equals("")) { // 数据异常
            return convertView;
        }

        FAQsAnswerDetailAttentionView view = null;
        if (convertView == null) {
            // The cast requires faqs_home_item's root to be a FAQsAnswerDetailAttentionView, and
            // recycled views are cast the same way.
            view = (FAQsAnswerDetailAttentionView) LayoutInflater.from(context).inflate(R.layout.faqs_home_item, null);

            convertView = view;
        } else {
            view = (FAQsAnswerDetailAttentionView) convertView;
        }

        // Only the first entry of each picture array is used, and each URL falls back to an empty
        // string when its array is null or empty; for example, two small URLs and no large ones
        // give smallUrl as the first small URL and url as "".
        Question questionData = getItems().get(position);
        String url = "";
        String smallUrl = "";
        String[] bigUrls = questionData.getPictureUrls();
        String[] smallUrls = questionData.getPictureSmallUrls();
        if (null != bigUrls && bigUrls.length != 0) {
            url = bigUrls[0];
        }
        if(null != smallUrls && smallUrls.length != 0){
            smallUrl = smallUrls[0];
        }

        view.getTopView().setContent(questionData.getGrade(), questionData.getSubject(), questionData.getReward(), questionData.isResolved());
        view.getMiddleView().bindContent(questionData.getContent(), smallUrl, url, "", false);
        // getCreator() is dereferenced for every field, so it must be non-null; the answer count
        // is concatenated with the label text, so 3 becomes "3答案".
        view.getBottomView().bindUser(questionData.getCreator().getGender(), questionData.getCreator().getAvatarUrl(), questionData.getCreator().getNickName(), questionData.getCreateTime(), questionData
                .getAnswerNum()
                + "答案", questionData.getCreator().getRonin(), questionData.getCreator().getUserId(), questionData.getCreator().getVerified());
        view.getBottomView().setSchoolName(questionData.getCreator().getSchoolName());

        bindFollowUpInfo(view.getBottomView(), position);
        // A new listener is made on every bind so a recycled view carries the position it now
        // shows.
        setFollowUpListener(view.getBottomView(), position);

        return convertView;
    }

    private void bindFollowUpInfo(CommonFollowUpUserInfo view, int position) {

    }

    private void setFollowUpListener(CommonFollowUpUserInfo view, int position) {
        view.setReplyClickListener(new FAQsItemClickListener(this, position));
    }

    public Question getItemAt(int position) {
        // Unlike getCount, this has no null or range check and throws for a bad position.
        return items.get(position);
    }

    public List<Question> getItems() {
        return items;
    }

    public void setItems(List<Question> items) {
        this.items = items;
    }

    public void addItems(List<Question> items) {
        // Appends in place to the list setItems last stored, so that list must be modifiable and
        // non-null.
        this.items.addAll(items);
    }

}
