/*
 * Confirm action of the reply delete dialog. It closes confirmDialog, then calls
 * CommunityReplyAdapter.deleteReplyAt with the position this listener was built with.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ReplyDeleteConfirmListener implements DialogFactory.ActionCallback {
    final CommunityReplyAdapter adapter;
    final int position;

    ReplyDeleteConfirmListener(CommunityReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAction() {
        adapter.confirmDialog.cancel();
        CommunityReplyAdapter.deleteReplyAt(adapter, this.position);
    }
}
