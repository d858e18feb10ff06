/*
 * Runs on the dialog's thread, turning each tick message (what == 1) into an animated number
 * update and closing the dialog once the displayed value reaches zero.
 */
package com.sybelio.studycraft.view;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final CountdownDialog dialog;

    CountdownHandler(CountdownDialog countdowndialog) {
        super();
        dialog = countdowndialog;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            dialog.timerText.setAnimatedText((new StringBuilder()).append("").append(dialog.secondsLeft).toString());
            if (dialog.secondsLeft == 0) {
                // Clearing running ends the ticker loop after its current sleep.
                dialog.running = false;
                dialog.dismiss();
            }
        }
        super.handleMessage(message);
    }
}
