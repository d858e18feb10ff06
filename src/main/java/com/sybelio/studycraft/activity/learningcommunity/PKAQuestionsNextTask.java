/*
 * Moves PKAQuestionsActivity forward: it clears the selected answers, advances currentIndex, and
 * shows a question only while the index is in range. With 5 questions, 4 becomes 5 and nothing is
 * shown.
 */
package com.sybelio.studycraft.activity.learningcommunity;

class PKAQuestionsNextTask implements Runnable {
    final PKAQuestionsActivity activity;

    PKAQuestionsNextTask(PKAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedAnswers.clear();
        activity.currentIndex = activity.currentIndex + 1;
        if (activity.currentIndex < activity.questions.size()) {
            activity.showQuestion(activity.currentIndex);
        }
    }
}
