/*
 * Runnable that clears and redraws the countdown label, then acts on the question at currentIndex.
 * If its correct flag is false, it submits an empty answer for that index; otherwise it hands a
 * non-empty answerText to callDoFinalAction.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.api.BattleQuestionSet;
import com.sybelio.util.StringUtils;

class PersonPKLoadTask implements Runnable {
    final PersonPKActivity activity;

    PersonPKLoadTask(PersonPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownProgress.setLabel("");
        activity.countdownProgress.invalidate();
        final BattleQuestionSet.BattleQuestion q =
                activity.questions
                        .get(activity.currentIndex);
        if (!q.correct) {
            activity.submitAnswer(activity.currentIndex, "");
        } else {
            // A question marked correct but with an empty answerText triggers nothing further.
            if (!StringUtils.isEmpty(q.answerText)) {
                activity.callDoFinalAction(q.answerText);
            }
        }
    }
}
