/*
 * Receives the messages the countdown timer task posts and refreshes the code button from
 * activity.countdown. While the count is above zero, updateCodeButton gets false; at zero or below
 * it gets true. The message content is not read.
 */
package com.sybelio.studycraft.activity;

import android.os.Handler;
import android.os.Message;

    class UserBoundPhoneCountdownHandler extends Handler {
    final UserBoundPhoneActivity activity;

    UserBoundPhoneCountdownHandler(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }
        @Override
        public void handleMessage(Message msg) {
            if (activity.countdown > 0) {
                activity.updateCodeButton(false);
            } else {
                activity.updateCodeButton(true);
            }
            super.handleMessage(msg);
        }
    }
