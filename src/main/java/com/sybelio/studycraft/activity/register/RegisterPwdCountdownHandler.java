/*
 * Runs the countdown's view updates on this handler's thread. For any message it calls
 * updateCountdownButton(false) while countdownSeconds is above zero, and
 * updateCountdownButton(true) at zero or below.
 */
package com.sybelio.studycraft.activity.register;

import android.os.Handler;
import android.os.Message;

class RegisterPwdCountdownHandler extends Handler {
    final RegisterPwdActivity activity;

    RegisterPwdCountdownHandler(RegisterPwdActivity activity1) {
        activity = activity1;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.countdownSeconds > 0) {
            activity.updateCountdownButton(false);
        } else {// 倒计时为0
            activity.updateCountdownButton(true);
        }
        super.handleMessage(msg);
    }
}
