/*
 * Timer task that only sends an empty message to the activity's handler, so the countdown's view
 * work runs on the handler's thread rather than the Timer thread.
 */
package com.sybelio.studycraft.activity.register;

import android.os.Message;

import java.util.TimerTask;

class RegisterPwdCountdownTask extends TimerTask {
    final RegisterPwdActivity activity;

    RegisterPwdCountdownTask(RegisterPwdActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        Message msg = new Message();
        activity.handler.sendMessage(msg);
    }
}
