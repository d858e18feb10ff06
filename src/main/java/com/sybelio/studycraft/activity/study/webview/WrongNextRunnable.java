/*
 * Switches the wrong-question screen from answering to reviewing. It hides the submit button, sets
 * the header's right text and shows its more items. For a single question it asks the web page to
 * show the analysis; otherwise it clears the title, closes the options dialog and returns the
 * pager to its first page.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongNextRunnable implements Runnable {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongNextRunnable(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitButton.setVisibility(android.view.View.GONE);
        activity.headerView.setRightText("下一题");
        activity.headerView.setMoreVisibility(android.view.View.VISIBLE, android.view.View.VISIBLE);
        if (activity.questionPaper.isSingle()) {
            // Join the first page's answers and let the page show the analysis
            java.util.List<String> answerState = activity.submittedAnswers.get(0);
            if (answerState != null) {
                StringBuilder optionsBuilder = new StringBuilder("");
                int optionCount = answerState.size();
                for (int optionIdx = 0; optionIdx < optionCount; optionIdx++) {
                    optionsBuilder.append(answerState.get(optionIdx));
                    if (optionIdx < optionCount - 1) {
                        optionsBuilder.append(",");
                    }
                }
                // Example: answers ["A","B"] give showAnswerAnalysis(true,'A,B'). A null entry
                // skips the page call, yet the method still returns, so the title, dialog and
                // pager stay as they are.
                activity.webView.loadUrl("javascript:" + "showAnswerAnalysis(true,'" + optionsBuilder + "')");
            }
            return;
        }
        activity.headerView.setCenterTitle("");
        if (activity.optionsDialog != null && activity.optionsDialog.isShowing()) {
            activity.optionsDialog.dismiss();
        }
        activity.pagerAdapter.notifyDataSetChanged();
        activity.viewPager.setCurrentItem(0, true);
    }
}
