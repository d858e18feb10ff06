/*
 * Runs on the Timer's background thread and only posts an empty Message to the activity's handler,
 * so this thread never touches the button itself.
 */
package com.sybelio.studycraft.activity.register;

import android.os.Message;

import java.util.TimerTask;

/**
 * 获取发送验证码后的计时
 */
class CountdownTask extends TimerTask {
    
    final RegisterPhoneActivity activity;
    
    CountdownTask(final RegisterPhoneActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Message message = new Message();
        activity.handler.sendMessage(message);
    }
}
