/*
 * Header taps on the analysis screen. Index 0 finishes the activity and 3 shows the more menu.
 * Every other index, including 1, is ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CommonHeaderView;

class SelfStudyAnalysisHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyAnalysisQuestionsWebViewActivity activity;

    SelfStudyAnalysisHeaderListener(SelfStudyAnalysisQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
