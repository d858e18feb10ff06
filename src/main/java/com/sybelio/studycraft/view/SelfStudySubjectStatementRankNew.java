/*
 * A LinearLayout panel that shows one grade's rank statistics: the grade name, rank, answer count,
 * rate and answer duration. The child text views are looked up in onFinishInflate, so showRankInfo
 * can only be called after the layout has been inflated. A rank of zero, a rate that rounds to
 * zero and an empty duration are each shown as "--". The answer count is always shown as a number.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.util.StringUtils;

public class SelfStudySubjectStatementRankNew extends LinearLayout {
    private TextView grade;
    private TextView rank;
    private TextView answerNum;
    private TextView rate;
    private TextView answerDuration;

    public static interface VisibilityListener {
        public void onVisibilityChanged(int visibility);
    }

    public SelfStudySubjectStatementRankNew(Context context) {
        super(context, null);
    }

    public SelfStudySubjectStatementRankNew(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        grade = (TextView) findViewById(R.id.self_subject_new_grade);
        rank = (TextView) findViewById(R.id.self_subject_new_rank_num);
        answerNum = (TextView) findViewById(R.id.self_subject_new_answer_num);
        rate = (TextView) findViewById(R.id.self_subject_new_rate);
        answerDuration = (TextView) findViewById(R.id.self_subject_new_answer_duration);

    }

    /**
     * The typeface is loaded from the application's assets on every call and is applied to the
     * rank text alone. The rank colour is set to the same resource whatever the rank value is.
     */
    public void showRankInfo(String gradeName, int rankNum, long answerNumber, double rateNum, long answerDurationValue) {
        Typeface typeFace = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
        grade.setText(gradeName + "排名");
        rank.setTextColor(getResources().getColor(R.color.self_study_subject_rank_one));
        rank.setTypeface(typeFace);
        // A rank of 0 is displayed as "--" instead of a number. Every other value, including a
        // negative one, is shown as it is.
        if (rankNum == 0) {
            rank.setText("--");
        } else {
            rank.setText(rankNum + "");
        }
        answerNum.setText(answerNumber + "");

        // rateNum is treated as a fraction and rounded to a whole percent. For example, 0.456
        // gives round(45.6)=46 and shows "46%". A value of 0.004 gives round(0.4)=0 and shows
        // "--".
        int rateI = (int) Math.round(rateNum * 100);
        rate.setText(rateI == 0 ? "--" : rateI + "%");

        // An empty result from TimeFormatter is replaced with "--" so the duration field is never
        // left blank.
        String durationText = TimeFormatter.formatDuration(answerDurationValue);
        if (StringUtils.isEmpty(durationText)) {
            durationText = "--";
        }
        answerDuration.setText(durationText);

    }

    public void setPanelVisibility(int visibility) {
        setVisibility(visibility);
    }


}
