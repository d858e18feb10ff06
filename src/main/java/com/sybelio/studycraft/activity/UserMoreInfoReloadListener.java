/*
 * A dialog action that calls the activity's clearCache. It does not dismiss clearCacheDialog
 * itself.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

    class UserMoreInfoReloadListener  implements DialogFactory.ActionCallback {
        final UserMoreInfoActivity activity;

        UserMoreInfoReloadListener(UserMoreInfoActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onAction() {
            activity.clearCache();
        }
    }
