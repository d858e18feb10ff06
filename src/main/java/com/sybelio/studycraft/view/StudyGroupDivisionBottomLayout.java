/*
 * Bottom bar of a study-group screen. It looks up its child views by id once inflation finishes.
 * Callers can then send one click listener to four sections, show a current/full pair and a bean
 * count, and toggle two red dots. Every setter depends on onFinishInflate having found those ids.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

/**
 * 群组分班页面的底部
 */
public class StudyGroupDivisionBottomLayout extends LinearLayout {
    private TextView defendText;    // 防御值
    private TextView beanText;        // 学豆数量
    private ImageView talkIcon;        // 讨论按钮
    private ImageView talkRedDot;    // 讨论新消息小红点
    private ImageView detailRedDot;    // 详细新消息小红点
    private LinearLayout defendLayout;    // 防御值
    private LinearLayout powerLayout;    // 战力布阵
    private LinearLayout talkLayout;    // 讨论按钮
    private LinearLayout recordLayout;    // 记录按钮


    public StudyGroupDivisionBottomLayout(Context context) {
        // LayoutInflater is what calls onFinishInflate, so a view built through this constructor
        // has null fields until it is.
        super(context, null);
    }

    public StudyGroupDivisionBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        defendText = (TextView) findViewById(R.id.study_group_defend_text);
        beanText = (TextView) findViewById(R.id.study_group_bean);
        talkIcon = (ImageView) findViewById(R.id.study_group_talk);
        talkRedDot = (ImageView) findViewById(R.id.study_group_talk_red);
        detailRedDot = (ImageView) findViewById(R.id.study_group_detail_red);

        defendLayout = (LinearLayout) findViewById(R.id.study_group_defend_layout);
        powerLayout = (LinearLayout) findViewById(R.id.study_group_power_layout);
        talkLayout = (LinearLayout) findViewById(R.id.study_group_talk_layout);
        recordLayout = (LinearLayout) findViewById(R.id.study_group_record_layout);
    }

    // 设置按钮的点击事件
    public void setClickListeners(View.OnClickListener onClickListener) {
        // All four sections share one listener, so the listener has to tell them apart by view id.
        defendLayout.setOnClickListener(onClickListener);
        powerLayout.setOnClickListener(onClickListener);
        talkLayout.setOnClickListener(onClickListener);
        recordLayout.setOnClickListener(onClickListener);
    }

    // 设置防御值和学豆
    public void setStudyInfo(int defendNow, int defendFull, int beans) {
        // For example, defendNow 3 and defendFull 10 show 3/10. The bean text is the literal
        // prefix followed directly by the number.
        defendText.setText(defendNow + "/" + defendFull);
        beanText.setText("学豆" + beans);
    }

    // 设置讨论是否显示小红点
    public void setTalkRedVisible(boolean isVisible) {
        if (isVisible) {
            talkRedDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the layout, so nearby views do not shift when it
            // toggles.
            talkRedDot.setVisibility(View.INVISIBLE);
        }
    }

    // 设置详细是否显示小红点
    public void setDetailRedVisible(boolean isVisible) {
        if (isVisible) {
            detailRedDot.setVisibility(View.VISIBLE);
        } else {
            // Same rule as the talk dot: the hidden dot keeps its space.
            detailRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Single-method callback that receives an int value.
     */
    public interface IntCallback {
        public void accept(int value);
    }

}
