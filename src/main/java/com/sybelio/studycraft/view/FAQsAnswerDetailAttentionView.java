/*
 * A composite card that shows a question in three stacked parts: a header with grade, subject,
 * reward and resolved state, a content block, and an author row. The parts are found in
 * onFinishInflate and filled from one QuestionListData.Question in bindData. They are exposed
 * through getters and share a single click listener.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionListData;

public class FAQsAnswerDetailAttentionView extends LinearLayout {
    /**
     * Found by id in onFinishInflate and null until then, so bindData and every other method here
     * need an inflated view.
     */
    private CommonFollowUpContentTop topView = null;
    private CommonFollowUpContent middleView = null;
    private CommonFollowUpUserInfo bottomView = null;

    public FAQsAnswerDetailAttentionView(Context context) {
        super(context);
    }

    public FAQsAnswerDetailAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.faqs_home_item_top);
        middleView = findViewById(R.id.faqs_home_item_middle);
        bottomView = findViewById(R.id.faqs_home_item_bottom);

    }

    public void bindData(QuestionListData.Question question) {
        topView.setContent(question.getGrade(), question.getSubject(), question.getReward(), question.isResolved());
        // Only the first small picture URL and the first full picture URL are shown; an empty
        // string is passed when either array is null or empty, and the fourth argument is always
        // an empty string.
        middleView.bindContent(question.getContent(), (question.getPictureSmallUrls() == null || question.getPictureSmallUrls().length == 0) ? "" : question.getPictureSmallUrls()[0], (question.getPictureUrls() == null || question.getPictureUrls().length == 0) ? "" : question.getPictureUrls()[0], "", question.isResolved());
        // Requires getCreator() to be non-null; the answer count is sent as text with the 答案 label
        // appended, so a count of 3 becomes "3答案".
        bottomView.bindUser(question.getCreator().getGender(), question.getCreator().getAvatarUrl(), question.getCreator().getNickName(), question.getCreateTime(), question.getAnswerNum() + "答案", question.getCreator().isSuperScholar(), question.getCreator().getUserId(), question.getCreator().isVip());
    }

    public CommonFollowUpContentTop getTopView() {
        return topView;
    }

    public CommonFollowUpContent getMiddleView() {
        return middleView;
    }

    public CommonFollowUpUserInfo getBottomView() {
        return bottomView;
    }

    public void setBottomVisibility(int visibility) {
        bottomView.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        topView.setOnClickListener(l);
        middleView.setOnClickListener(l);
        bottomView.setOnClickListener(l);
    }
}
