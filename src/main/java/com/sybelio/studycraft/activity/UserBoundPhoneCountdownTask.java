/*
 * Runs on a Timer thread and posts an empty Message to the activity's handler. The button update
 * therefore happens on the handler's thread, not on the timer's.
 */
package com.sybelio.studycraft.activity;

import android.os.Message;

import java.util.TimerTask;

    class UserBoundPhoneCountdownTask extends TimerTask {
    final UserBoundPhoneActivity activity;

    UserBoundPhoneCountdownTask(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }
        @Override
        public void run() {
            Message message = new Message();
            activity.handler.sendMessage(message);
        }
    }
