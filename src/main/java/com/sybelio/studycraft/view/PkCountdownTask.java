/*
 * One countdown tick. When the shared handler runs it, it calls back into the dialog's
 * startCountdown, which may post the following tick.
 */
package com.sybelio.studycraft.view;

/**
 * 倒计时任务
 */
class PkCountdownTask implements Runnable {
    final Runnable action;
    final PkAnswerResultDialog owner;
    PkCountdownTask(PkAnswerResultDialog dialog, Runnable action) {
        this.owner = dialog;
        this.action = action;
    }
    @Override
    public void run() {
        owner.startCountdown(action);
    }
}
