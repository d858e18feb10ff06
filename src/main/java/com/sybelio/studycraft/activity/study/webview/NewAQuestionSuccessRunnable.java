/*
 * Runs after a page loads: posts PRACTICE_QUESTION_PAGE_LOADED with the fragment's pageIndex, sets
 * analysisReady, applies the current showAnalysis flag to the web content and switches the error
 * view to SUCCESS.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;

class NewAQuestionSuccessRunnable implements Runnable {
    final NewAQuestionFragment fragment;

    NewAQuestionSuccessRunnable(NewAQuestionFragment newAQuestionFragment) {
        this.fragment = newAQuestionFragment;
    }

    @Override
    public void run() {
        EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this.fragment.pageIndex));
        this.fragment.analysisReady = true;
        this.fragment.showAnalysisInWeb(this.fragment.showAnalysis);
        this.fragment.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
