/*
 * A Runnable wrapper around the activity's finish(), so that call can be passed wherever a
 * Runnable is accepted.
 */
package com.sybelio.studycraft.activity.selfstudy;

class CommitErrorFinishRunnable implements Runnable {
    final SelfStudyCommitErrorActivity activity;

    CommitErrorFinishRunnable(SelfStudyCommitErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
