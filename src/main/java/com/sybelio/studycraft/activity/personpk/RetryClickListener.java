/*
 * Retry click on the challenge screen, which requests the challenge data again through
 * loadChallengeData.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final PersonChallengeActivity activity;

    RetryClickListener(PersonChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadChallengeData();
    }
}
