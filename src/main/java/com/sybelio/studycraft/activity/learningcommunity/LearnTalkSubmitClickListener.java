/*
 * On click, reads the text from the activity's publish view and passes it to the activity's
 * publish method only when StringUtils reports it non-empty, so empty input sends nothing.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.view.View;

import com.sybelio.util.StringUtils;

class LearnTalkSubmitClickListener implements View.OnClickListener {
    final LearnTalkDomainActivity activity;

    LearnTalkSubmitClickListener(LearnTalkDomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String rawText = activity.publishView.getContent();
        if (!StringUtils.isEmpty(rawText)) {
            activity.publish(rawText);
        }
    }
}
