/*
 * Applies a server chosen from a list dialog. The index goes to AppConfig.setServerIndex, and the
 * list entry at that index is shown in serverConfigText. The index must be valid for list;
 * otherwise get throws, after the index has already been stored.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.view.StudyListItemDialog;

import java.util.List;

    class UserMoreInfoServerSelectListener implements StudyListItemDialog.OnItemSelectListener {
        final UserMoreInfoActivity activity;
        final List list;

        UserMoreInfoServerSelectListener(UserMoreInfoActivity activity, List list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void onItemSelected(int index) {
            AppConfig.setServerIndex(index);
            activity.serverConfigText.setText("服务器配置(" + list.get(index) + ")");
        }
    }
