/*
 * Runnable that opens another user's profile screen, passing the stored userId as "user_id". It
 * does so only when the status captured at construction is 0; any other status makes run() do
 * nothing.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;

import com.sybelio.studycraft.activity.OtherUserInfoActivity;

class PersonPKOpenUserInfoTask implements Runnable {
    final PersonPKResultWebViewActivity activity;
    /**
     * status and userId are fixed when the task is built, so the check uses the values from that
     * moment, not from when run() executes.
     */
    final int status;
    final String userId;

    PersonPKOpenUserInfoTask(PersonPKResultWebViewActivity activity, int status,
                             String userId) {
        this.activity = activity;
        this.status = status;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (status == 0) {
            Intent intent = new Intent(activity, OtherUserInfoActivity.class);
            intent.putExtra("user_id", userId);
            activity.startActivity(intent);
        }
    }
}
