/*
 * Click handler that DefendLoadErrorRunnable puts on the error view; a tap calls loadQuestion(2,
 * true) on that runnable's fragment.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class DefendReloadClickListener implements View.OnClickListener {
    final DefendLoadErrorRunnable owner;

    DefendReloadClickListener(DefendLoadErrorRunnable defendLoadErrorRunnable) {
        this.owner = defendLoadErrorRunnable;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.loadQuestion(2, true);
    }
}
