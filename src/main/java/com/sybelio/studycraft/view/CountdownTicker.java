/*
 * Background loop that posts one tick message per second to the dialog's handler while the
 * dialog's running flag stays true.
 */
package com.sybelio.studycraft.view;

class CountdownTicker implements Runnable {
    final CountdownDialog dialog;

    CountdownTicker(CountdownDialog countdowndialog) {
        dialog = countdowndialog;
    }

    public void run() {
        // Send, sleep, then decrement: the first message shows 3 at once; an interrupted sleep is
        // only logged, so that tick may come early.
        for (; dialog.running; dialog.secondsLeft--) {
            dialog.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }

    }
}
