/*
 * Runnable that dispatches STUDY_GROUP_PK_TIME_UP through EventCenter and then finishes
 * PKAQuestionsActivity, in that order.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class PKAQuestionsExitTask implements Runnable {
    final PKAQuestionsActivity activity;

    PKAQuestionsExitTask(PKAQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_PK_TIME_UP));
        activity.finish();
    }
}
