/*
 * Runnable that RegisterPwdCallback hands to AdController.runAfterLogin. It closes the open
 * activities through BaseActivity.finishAll, starts SetingClassInfoActivity with the callback's
 * activity as the Intent context, then dispatches a LOGIN_FLOW_FINISHED event through EventCenter.
 */
package com.sybelio.studycraft.activity.register;

import android.content.Intent;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.activity.SetingClassInfoActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class OpenSetClassInfoTask implements Runnable {
    final RegisterPwdCallback registerCallback;

    OpenSetClassInfoTask(RegisterPwdCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public void run() {
        BaseActivity.finishAll();
        Intent intent = new Intent(registerCallback.activity,
                SetingClassInfoActivity.class);
        registerCallback.activity.startActivity(intent);
        EventCenter.dispatch(new EventCenter.Event(EventCodes.LOGIN_FLOW_FINISHED));
    }
}
