/*
 * Sends the text typed in the activity's publish view through sendComment when the submit view is
 * clicked.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.util.StringUtils;

class CommentSubmitClickListener implements View.OnClickListener {
    final SelfStudyCommentActivity activity;

    CommentSubmitClickListener(SelfStudyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.publishView.getContent();
        // Text that StringUtils.isEmpty reports as empty is not sent, so a click on a blank box
        // does nothing.
        if (!StringUtils.isEmpty(text)) {
            activity.sendComment(text);
        }
    }
}
