/*
 * Records the outcome of push registration that PushManager reports through this callback. The
 * result is stored as a boolean under the jpush_success key of the shared_preferences_set store,
 * so later code can read it.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.util.PreferenceUtils;
import com.sybelio.studycraft.event.PushManager;

class JpushResultCallback implements PushManager.PushCallback {

    final WelcomeActivity welcomeActivity;

    JpushResultCallback(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            PreferenceUtils.putBoolean("shared_preferences_set",
                    "jpush_success", true);
        } else {
            PreferenceUtils.putBoolean("shared_preferences_set",
                    "jpush_success", false);
        }
    }
}
