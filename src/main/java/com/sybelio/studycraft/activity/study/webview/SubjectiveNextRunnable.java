/*
 * Switches the subjective-question screen from answering to reviewing. It hides the submit button,
 * sets the header's right text and shows its more items. For a single question it then asks the
 * web page to show the analysis; otherwise it clears the title, closes the answer sheet and
 * returns the pager to its first page.
 */
package com.sybelio.studycraft.activity.study.webview;

class SubjectiveNextRunnable implements Runnable {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SubjectiveNextRunnable(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitButton.setVisibility(android.view.View.GONE);
        activity.headerView.setRightText("下一题");
        activity.headerView.setMoreVisibility(android.view.View.VISIBLE, android.view.View.VISIBLE);
        if (activity.question.isSingle()) {
            // Join the first page's answers and let the page show the analysis
            java.util.List<String> answerState = activity.pageAnswers.get(0);
            StringBuilder optionsBuilder = new StringBuilder("");
            int optionCount = answerState.size();
            for (int optionIdx = 0; optionIdx < optionCount; optionIdx++) {
                optionsBuilder.append(answerState.get(optionIdx));
                if (optionIdx < optionCount - 1) {
                    optionsBuilder.append(",");
                }
            }
            // Example: first-page answers ["A","C"] give showAnswerAnalysis(true,'A,C'), and an
            // empty list gives ''. The single case returns here, so the title, dialog and pager
            // stay as they are.
            activity.questionWebView.loadUrl("javascript:" + "showAnswerAnalysis(true,'" + optionsBuilder + "')");
            return;
        }
        activity.headerView.setCenterTitle("");
        if (activity.answerSheetDialog != null && activity.answerSheetDialog.isShowing()) {
            activity.answerSheetDialog.dismiss();
        }
        activity.pagerAdapter.notifyDataSetChanged();
        activity.viewPager.setCurrentItem(0, true);
    }
}
