/*
 * Dispatches WelcomeActivity's delayed messages: what 100 calls gotoGuide, what 200 calls
 * enterMainOrLogin, and other codes only reach the base Handler. The no-argument Handler
 * constructor binds it to the creating thread's looper.
 */
package com.sybelio.studycraft.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

    final WelcomeActivity welcomeActivity;

    WelcomeHandler(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                welcomeActivity.gotoGuide();
                break;
            case 200:
                welcomeActivity.enterMainOrLogin();
                break;
        }
        super.handleMessage(msg);
    }
}
