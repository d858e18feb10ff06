/*
 * Click handler built from a QuestionLoadErrorRunnable; a tap calls loadQuestion() on that
 * runnable's fragment to retry.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final QuestionLoadErrorRunnable host;

    ReloadClickListener(QuestionLoadErrorRunnable questionLoadErrorRunnable) {
        this.host = questionLoadErrorRunnable;
    }

    @Override
    public void onClick(View view) {
        this.host.fragment.loadQuestion();
    }
}
