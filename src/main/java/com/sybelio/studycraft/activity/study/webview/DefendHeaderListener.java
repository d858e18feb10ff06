/*
 * Header index callback for DefendQuestionsWebViewActivity: selecting index 0 finishes the
 * activity, and every other index falls into the empty default branch and is ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CommonHeaderView;

class DefendHeaderListener implements CommonHeaderView.IndexCallback {
    final DefendQuestionsWebViewActivity activity;

    DefendHeaderListener(DefendQuestionsWebViewActivity defendQuestionsWebViewActivity) {
        this.activity = defendQuestionsWebViewActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0:
                this.activity.finish();
                break;
            default:
        }
    }
}
