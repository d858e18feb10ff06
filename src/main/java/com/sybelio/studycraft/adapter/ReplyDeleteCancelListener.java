/*
 * Cancel action of the reply delete dialog: closing confirmDialog is all it does, so no request is
 * sent and the row stays.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ReplyDeleteCancelListener implements DialogFactory.ActionCallback {
    final CommunityReplyAdapter adapter;

    ReplyDeleteCancelListener(CommunityReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction() {
        adapter.confirmDialog.cancel();
    }
}
