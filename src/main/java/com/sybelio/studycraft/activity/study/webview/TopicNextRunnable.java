/*
 * Switches the topic screen from answering to reviewing. It hides the multi-submit button, sets
 * the header's right text and shows its more items. For a single question it asks the web page to
 * show the analysis; otherwise it clears the title, closes the answer-status dialog and returns
 * the pager to its first page.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicNextRunnable implements Runnable {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicNextRunnable(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitMultiButton.setVisibility(android.view.View.GONE);
        activity.headerView.setRightText("下一题");
        activity.headerView.setMoreVisibility(android.view.View.VISIBLE, android.view.View.VISIBLE);
        if (activity.topicData.isSingle()) {
            // Join the first page's answers and let the page show the analysis
            java.util.List<String> answerState = activity.questionAnswers.get(0);
            StringBuilder optionsBuilder = new StringBuilder("");
            if (answerState != null) {
                int optionCount = answerState.size();
                for (int optionIdx = 0; optionIdx < optionCount; optionIdx++) {
                    optionsBuilder.append(answerState.get(optionIdx));
                    if (optionIdx < optionCount - 1) {
                        optionsBuilder.append(",");
                    }
                }
            }
            // Example: answers ["B","D"] give showAnswerAnalysis(true,'B,D'), and a null or empty
            // entry still calls the page with ''. The single case returns before the title, dialog
            // and pager are touched.
            activity.webView.loadUrl("javascript:" + "showAnswerAnalysis(true,'" + optionsBuilder + "')");
            return;
        }
        activity.headerView.setCenterTitle("");
        if (activity.answerStatusDialog != null && activity.answerStatusDialog.isShowing()) {
            activity.answerStatusDialog.dismiss();
        }
        activity.pagerAdapter.notifyDataSetChanged();
        activity.viewPager.setCurrentItem(0, true);
    }
}
