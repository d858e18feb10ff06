/*
 * Runnable wrapper whose run() only advances the battle activity by calling nextQuestion().
 */
package com.sybelio.studycraft.activity.personpk;

class PersonPKRefreshTask implements Runnable {
    final PersonPKActivity activity;

    PersonPKRefreshTask(PersonPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nextQuestion();
    }
}
