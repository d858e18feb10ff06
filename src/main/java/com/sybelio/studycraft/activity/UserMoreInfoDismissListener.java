/*
 * A dialog action that only dismisses clearCacheDialog and leaves the cache untouched. Clearing is
 * done by UserMoreInfoReloadListener instead.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

    class UserMoreInfoDismissListener implements DialogFactory.ActionCallback {
    final UserMoreInfoActivity activity;

    UserMoreInfoDismissListener(UserMoreInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onAction() {
            activity.clearCacheDialog.dismiss();
        }
    }
