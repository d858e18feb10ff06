/*
 * Runnable that, when run, submits the stored answer for its index through the activity, unless
 * the activity's submittedIndex already equals that index.
 */
package com.sybelio.studycraft.activity.personpk;

// 序号与已提交的不同时提交答案
class TabSwitchRunnable implements Runnable {
    final PersonPKActivity activity;
    final String answer;
    final int index;

    TabSwitchRunnable(PersonPKActivity classinfo, int i, String string) {
        this.activity = classinfo;
        this.index = i;
        this.answer = string;
    }

    @Override
    public void run() {
        if (activity.submittedIndex != index) {
            activity.submitAnswer(index, answer);
        }
    }
}
