package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One chat message from another user: avatar on the left, the name (marked 社长 for the team's
 * creator) above the text.
 */
public class LearnMessageOtherReply extends LearnMessageMeReply {

    public LearnMessageOtherReply(Context context) {
        this(context, null);
    }

    public LearnMessageOtherReply(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameText.setVisibility(VISIBLE);
    }

    @Override
    boolean isMine() {
        return false;
    }

    public void setMessage(String content, String avatarUrl, String label, boolean isCreator, String name, String userId) {
        bindMessage(content, avatarUrl, name + label, isCreator, false, userId);
    }

    public void bindMessage(String content, String avatarUrl, String name, boolean isCreator, boolean ronin, String userId) {
        bind(content, avatarUrl, isCreator ? name + "(社长)" : name, userId);
    }
}
