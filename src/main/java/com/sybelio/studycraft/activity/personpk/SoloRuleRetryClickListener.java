/*
 * Reloads the rules web view when the error view is tapped. It reaches the activity through the
 * error task.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class SoloRuleRetryClickListener implements View.OnClickListener {
    final SoloRuleLoadErrorTask task;

    SoloRuleRetryClickListener(SoloRuleLoadErrorTask errorTask) {
        this.task = errorTask;
    }

    @Override
    public void onClick(View v) {
        task.activity.webView.reload();

    }
}
