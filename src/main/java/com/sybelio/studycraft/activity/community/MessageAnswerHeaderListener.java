/*
 * Closes MessageAnswerActivity when header index 0 is tapped. Any other index is ignored.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class MessageAnswerHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final MessageAnswerActivity activity;

    MessageAnswerHeaderListener(MessageAnswerActivity messageansweractivity) {
        activity = messageansweractivity;
    }

    @Override
    public void onIndexSelected(int i)
    {
        if (i == 0)
            activity.finish();
    }
}
