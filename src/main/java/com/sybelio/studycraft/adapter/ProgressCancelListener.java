/*
 * Cancel action for CommunityDetailAdapter's confirm dialog: it only cancels confirmDialog and
 * leaves the items and requests untouched.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ProgressCancelListener implements DialogFactory.ActionCallback {
    final CommunityDetailAdapter adapter;

    ProgressCancelListener(CommunityDetailAdapter communityDetailAdapter) {
        this.adapter = communityDetailAdapter;
    }

    @Override
    public void onAction() {
        this.adapter.confirmDialog.cancel();
    }
}
