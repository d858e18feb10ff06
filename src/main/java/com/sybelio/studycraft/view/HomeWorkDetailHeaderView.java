/*
 * Builds a vertical stack of text lines in code and fills it from one homework detail record. The
 * constructor adds the lines in display order through addText and keeps fields for the five that
 * change. setDetail then writes the record's values into them and hides the description and
 * comment lines when their source text is empty.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.api.HomeWorkDetailResponse;
import com.sybelio.util.StringUtils;

/**
 * Top of a homework's detail list: name, subtitle, deadline, time left, finish rate, the
 * teacher's description and comment, and the entry to the class ranking (a tap on this view).
 */
public class HomeWorkDetailHeaderView extends LinearLayout {
    private final TextView nameText;
    private final TextView subtitleText;
    private final TextView infoText;
    private final TextView descText;
    private final TextView commentText;

    public HomeWorkDetailHeaderView(Context context) {
        this(context, null);
    }

    public HomeWorkDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 16, 24, 16);
        nameText = addText(context, 18, Color.BLACK);
        subtitleText = addText(context, 14, Color.DKGRAY);
        infoText = addText(context, 13, Color.GRAY);
        descText = addText(context, 14, Color.DKGRAY);
        commentText = addText(context, 14, 0xFF22A86C);
        // The ranking label is the last line and keeps no field, because its text never changes.
        addText(context, 14, 0xFF3A7BD5).setText("查看班级排名 >");
    }

    private TextView addText(Context context, int sizeSp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setPadding(0, 4, 0, 4);
        addView(text);
        return text;
    }

    public void setDetail(HomeWorkDetailResponse.HomeWorkDetail detail) {
        nameText.setText(detail.getName());
        subtitleText.setText(detail.getSubtitle());
        // Three values share one line, as "截止: <closeDate>  剩余: <timeRemain>  完成率: <finishRate>",
        // separated by two spaces.
        infoText.setText("截止: " + detail.getCloseDate() + "  剩余: " + detail.getTimeRemain() + "  完成率: "
                + detail.getFinishRate());
        descText.setText(detail.getDesc());
        descText.setVisibility(StringUtils.isEmpty(detail.getDesc()) ? GONE : VISIBLE);
        // The comment line carries a fixed prefix, so it is hidden whenever the teacher comment
        // itself is empty instead of showing the prefix alone.
        commentText.setText("老师点评: " + detail.getTeacherComment());
        commentText.setVisibility(StringUtils.isEmpty(detail.getTeacherComment()) ? GONE : VISIBLE);
    }
}
