/*
 * Runnable that schedules message 200 on WelcomeActivity's handler, 1000 ms after run is called.
 */
package com.sybelio.studycraft.activity;

class WelcomeDelayTask implements Runnable {
    final WelcomeActivity welcomeActivity;

    WelcomeDelayTask(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        welcomeActivity.handler.sendEmptyMessageDelayed(200, 1000l);
    }
}
