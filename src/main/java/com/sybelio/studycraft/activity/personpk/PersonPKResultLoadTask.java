/*
 * Runnable that only calls the result activity's showState with true and an empty message string.
 */
package com.sybelio.studycraft.activity.personpk;

class PersonPKResultLoadTask implements Runnable {
    final PersonPKResultWebViewActivity activity;

    PersonPKResultLoadTask(PersonPKResultWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(true, "");
    }
}
