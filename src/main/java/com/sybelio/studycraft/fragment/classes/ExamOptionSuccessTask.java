/*
 * Runnable that switches the error view of the fragment given at construction to its success
 * state.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 显示成功状态
 */
class ExamOptionSuccessTask implements Runnable {
    ExamOptionWebViewFragment fragment;

    ExamOptionSuccessTask(ExamOptionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mErrorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
