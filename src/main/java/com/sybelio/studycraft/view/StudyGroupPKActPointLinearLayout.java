/*
 * Shows up to five action-point icons in a row: the constructor inflates its own layout, and
 * setActPoints marks each of the five slots as lit, unlit or hidden.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybelio.studycraft.R;

public class StudyGroupPKActPointLinearLayout extends LinearLayout {

    private ImageView[] actPoints; // 显示行动力点的图片

    public StudyGroupPKActPointLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this makes the five point views children of this layout, so they can be
        // found right away.
        inflater.inflate(R.layout.study_group_pk_act_point, this);
        actPoints = new ImageView[5];
        actPoints[0] = (ImageView) findViewById(R.id.img_act_point1);
        actPoints[1] = (ImageView) findViewById(R.id.img_act_point2);
        actPoints[2] = (ImageView) findViewById(R.id.img_act_point3);
        actPoints[3] = (ImageView) findViewById(R.id.img_act_point4);
        actPoints[4] = (ImageView) findViewById(R.id.img_act_point5);
    }

    /**
     * Both counts are capped at 5 and lit is raised to at least 0. Slots below lit get the lit
     * icon and the rest the unlit one, then slots from total on are hidden. For lit 3 and total 4,
     * slots 0–2 are lit, 3 is unlit and 4 is gone; for lit 4 and total 2, only two lit slots show.
     */
    public void setActPoints(int litActPoints, int actPointTotal) {
        if (actPointTotal > 5) {
            actPointTotal = 5;
        }
        if (litActPoints < 0) {
            litActPoints = 0;
        }
        if (litActPoints > 5) {
            litActPoints = 5;
        }
        for (int i = 0; i < litActPoints; i++) {
            actPoints[i].setImageResource(R.drawable.pk_act_point1);
            actPoints[i].setVisibility(VISIBLE);
        }
        for (int i = litActPoints; i < 5; i++) {
            actPoints[i].setImageResource(R.drawable.pk_act_point0);
            actPoints[i].setVisibility(VISIBLE);
        }
        for (int i = actPointTotal; i < 5; i++) {
            actPoints[i].setVisibility(GONE);
        }
    }
}
