/*
 * Receives each countdown tick on the thread that created it. While countdownSeconds is above zero
 * it has RegisterPhoneActivity show the seconds left and block resending; at zero it re-enables
 * the button.
 */
package com.sybelio.studycraft.activity.register;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    
    final RegisterPhoneActivity activity;
    
    CountdownHandler(final RegisterPhoneActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (activity.countdownSeconds > 0) {
            activity.updateCountdownButton(false);
        } else {
            activity.updateCountdownButton(true);
        }
        super.handleMessage(msg);
    }
}
