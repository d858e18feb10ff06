/*
 * Stores the music switch state under music_is_close in shared_preferences_set. Status 1 saves
 * true and any other status saves false. Nothing else on the screen changes here.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.SwitchView;
import com.sybelio.util.PreferenceUtils;

    class UserMoreInfoMusicSwitchListener implements com.sybelio.studycraft.view.SwitchView.ChangeListener {
        final UserMoreInfoActivity activity;

        UserMoreInfoMusicSwitchListener(UserMoreInfoActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onSwitchChanged(SwitchView sw, int status) {
            PreferenceUtils.put(
                    "shared_preferences_set", "music_is_close", status == 1);
        }
    }
