/*
 * Routes header taps for the wrong-questions activity: index 0 closes it and index 3 opens the
 * more menu, while every other index, 1 included, does nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongQuestionsHeaderListener implements com.sybelio.studycraft.view.CommonHeaderView.OnHeaderClickListener {
    final WrongQuestionsWebViewActivity activity;

    WrongQuestionsHeaderListener(WrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
