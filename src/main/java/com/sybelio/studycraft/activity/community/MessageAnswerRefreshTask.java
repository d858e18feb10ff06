package com.sybelio.studycraft.activity.community;

/**
 * A Runnable so a notice reload can be scheduled. It always calls onRefreshAction(1, 1).
 */
class MessageAnswerRefreshTask implements Runnable {
    final MessageAnswerActivity activity;

    MessageAnswerRefreshTask(MessageAnswerActivity messageansweractivity) {
        activity = messageansweractivity;
    }

    @Override
    public void run()
    {
        activity.onRefreshAction(1, 1);
    }
}
