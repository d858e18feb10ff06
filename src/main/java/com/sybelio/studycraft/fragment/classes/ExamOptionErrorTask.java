package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 显示错误状态
 */
class ExamOptionErrorTask  implements Runnable{
    ExamOptionWebViewFragment fragment;
    int index;

    ExamOptionErrorTask(ExamOptionWebViewFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        // Errors after rendering finished, or for a page other than fragment.mQuestionIndex, are
        // ignored so they never cover shown content.
        if (!fragment.mRenderFinished) { // 显示错误界面，让用户重试
            if (index == fragment.mQuestionIndex) {
                fragment.mErrorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, "\u52a0\u8f7d\u51fa\u9519\uff01");
                fragment.mErrorInfoView.setOnClickListener(new ExamOptionRetryListener(this));
            }
        }
    }
}
