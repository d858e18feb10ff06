/*
 * Builds a chat message row in code and fills it from message data. isMine decides, both at
 * construction and in bind, whether the avatar sits right of the text with no name and no profile
 * link, or left of it with a tap that opens OtherUserInfoActivity; LearnMessageOtherReply only
 * overrides that choice. Callers bind the text first and call setPicture and setTime afterwards,
 * because bind hides the picture.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

/**
 * One chat message written by the logged-in user: time above, then the text and an optional
 * picture beside the avatar on the right. LearnMessageOtherReply shows another user's message on
 * the left with the name.
 */
public class LearnMessageMeReply extends LinearLayout {
    protected final TextView timeText;
    protected final TextView nameText;
    protected final TextView contentText;
    protected final AutoDownloadImgView avatarView;
    protected final AutoDownloadImgView pictureView;

    public LearnMessageMeReply(Context context) {
        this(context, null);
    }

    public LearnMessageMeReply(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(16, 8, 16, 8);
        timeText = new TextView(context);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(Color.GRAY);
        addView(timeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        // isMine is called from the constructor, so a subclass override already decides alignment
        // and child order here; this works because the override returns a constant and reads no
        // field.
        row.setGravity(isMine() ? Gravity.RIGHT : Gravity.LEFT);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setTextColor(Color.GRAY);
        contentText = new TextView(context);
        contentText.setTextColor(Color.BLACK);
        pictureView = new AutoDownloadImgView(context);
        column.addView(nameText);
        column.addView(contentText);
        // The picture is a fixed 240 by 240 pixels, while the avatar below is 40 dp scaled by
        // screen density, e.g. 80 pixels at density 2.
        column.addView(pictureView, new LayoutParams(240, 240));
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        avatarView = new AutoDownloadImgView(context);
        if (isMine()) {
            row.addView(column);
            row.addView(avatarView, new LayoutParams(size, size));
        } else {
            row.addView(avatarView, new LayoutParams(size, size));
            row.addView(column);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The name stays hidden for own messages; the subclass constructor makes it visible
        // afterwards.
        nameText.setVisibility(GONE);
    }

    boolean isMine() {
        return true;
    }

    /** The avatar of another user opens that user's profile. */
    void bind(String content, String avatarUrl, String name, final String userId) {
        contentText.setText(content);
        contentText.setVisibility(StringUtils.isEmpty(content) ? GONE : VISIBLE);
        avatarView.loadImage(avatarUrl, R.drawable.problem_detail_default_avatar);
        nameText.setText(name);
        if (isMine()) {
            // Own avatars get their click listener cleared, so a tap on them does nothing.
            avatarView.setOnClickListener(null);
        } else {
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), OtherUserInfoActivity.class);
                    intent.putExtra("user_id", userId);
                    getContext().startActivity(intent);
                }
            });
        }
        pictureView.setVisibility(GONE);
    }

    public void setMessage(String content, String avatarUrl, String name, String userId) {
        bind(content, avatarUrl, name, userId);
    }

    public void bindMessage(String content, String avatarUrl, boolean ronin, String userId) {
        // The name is replaced by an empty string and ronin is not used; only content, avatar and
        // user id reach bind.
        bind(content, avatarUrl, "", userId);
    }

    /** An empty time hides the time line. */
    public void setTime(String time) {
        timeText.setText(time);
        timeText.setVisibility(StringUtils.isEmpty(time) ? GONE : VISIBLE);
    }

    /** Shows the small picture; with no picture the view is hidden. */
    public void setPicture(String smallUrl, String url) {
        // The small picture is preferred and the full URL is the fallback: an empty small URL with
        // "b.jpg" shows b.jpg, and two empty URLs hide the view.
        String shown = StringUtils.isEmpty(smallUrl) ? url : smallUrl;
        if (StringUtils.isEmpty(shown)) {
            pictureView.setVisibility(GONE);
        } else {
            pictureView.setVisibility(VISIBLE);
            pictureView.loadImage(shown, R.drawable.problem_detail_default_avatar);
        }
    }
}
