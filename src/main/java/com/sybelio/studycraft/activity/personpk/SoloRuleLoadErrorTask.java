/*
 * Shows the load-failure message on the rules screen's error view and makes a tap on that view
 * reload the web page. Each run installs a new listener.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SoloRuleLoadErrorTask implements Runnable {
    final SoloRuleActivity activity;

    SoloRuleLoadErrorTask(SoloRuleActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "数据加载失败,请重试。");
        activity.errorView.setOnClickListener(new SoloRuleRetryClickListener(this));

    }
}
