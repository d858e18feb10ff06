/*
 * Moves the wrong-question session on by one step. It clears the header's right text, hides its
 * second more item and closes the options dialog if it is showing. It then loads questions again,
 * or shows the finish page.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongAdvanceRunnable implements Runnable {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongAdvanceRunnable(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerView.setRightText("");
        activity.headerView.setMoreVisibility(android.view.View.VISIBLE, android.view.View.GONE);
        if (activity.optionsDialog != null && activity.optionsDialog.isShowing()) {
            activity.optionsDialog.dismiss();
        }
        if (activity.questionPaper != null) {
            // Example: saveIndex 2 with sourceType 3 becomes 3, fails the check and shows the
            // finish page; sourceType is the bound here, and with no questionPaper the index is
            // not touched.
            activity.saveIndex++;
            if (activity.saveIndex < activity.sourceType) {
                activity.loadQuestions();
            } else {
                activity.showFinishPage();
            }
        }
    }
}
