/*
 * Builds one horizontal row in code: a 40 dp avatar, a text column taking the remaining width, and
 * a text view used as a button on the right. bindData fills every part from plain strings, and the
 * owner attaches the button's action through setOnJoinClickListener.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.views.AutoDownloadImgView;

/**
 * One request to join a study group: avatar, name, PK score and fight record, and a join button
 * that reads 已加入 and is disabled once the request was accepted.
 */
public class LearnRequestItemView extends LinearLayout {
    private final AutoDownloadImgView avatarView;
    private final TextView nameText;
    private final TextView infoText;
    private final TextView joinButton;

    public LearnRequestItemView(Context context) {
        this(context, null);
    }

    public LearnRequestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(16, 12, 16, 12);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        avatarView = new AutoDownloadImgView(context);
        addView(avatarView, new LayoutParams(size, size));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(16, 0, 16, 0);
        nameText = new TextView(context);
        nameText.setTextColor(Color.BLACK);
        infoText = new TextView(context);
        infoText.setTextColor(Color.GRAY);
        column.addView(nameText);
        column.addView(infoText);
        // Width 0 with weight 1 makes the column take whatever width the avatar and button leave,
        // keeping the button at the right edge.
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        joinButton = new TextView(context);
        joinButton.setPadding(24, 8, 24, 8);
        addView(joinButton);
    }

    public void bindData(String avatarUrl, String name, String pkScore, String fightTotal, String fightWin, boolean accepted) {
        avatarView.loadImage(avatarUrl, R.drawable.problem_detail_default_avatar);
        nameText.setText(name);
        // Example: scores 120, 30 and 18 give "PK积分:120  对战:30  胜:18".
        infoText.setText("PK积分:" + pkScore + "  对战:" + fightTotal + "  胜:" + fightWin);
        joinButton.setText(accepted ? "已加入" : "同意");
        joinButton.setTextColor(accepted ? Color.GRAY : 0xFF22A86C);
        // A disabled button does not deliver clicks, so an accepted request cannot fire the join
        // listener again.
        joinButton.setEnabled(!accepted);
    }

    public void setOnJoinClickListener(OnClickListener listener) {
        joinButton.setOnClickListener(listener);
    }
}
