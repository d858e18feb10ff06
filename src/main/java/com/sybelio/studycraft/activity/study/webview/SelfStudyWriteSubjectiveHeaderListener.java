/*
 * Header taps on the subjective-question screen. Index 0 finishes the activity and 3 shows the
 * more menu. Index 1 runs the next-question step directly on this thread, but only when a submit
 * is pending or the next button is on.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CommonHeaderView;

class SelfStudyWriteSubjectiveHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SelfStudyWriteSubjectiveHeaderListener(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1
                && (activity.hasPendingSubmit || activity.hasNextButton)) {
            new SelfStudyWriteSubjectiveNextRunnable(activity).run();
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
