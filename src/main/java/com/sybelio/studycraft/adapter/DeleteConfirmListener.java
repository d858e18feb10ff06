/*
 * Confirm action of the delete dialog. It closes confirmDialog first, then calls
 * CommunityReplyAdapter.deleteReplyAt with the position captured when the dialog was built.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class DeleteConfirmListener implements DialogFactory.ActionCallback {
    final CommunityReplyAdapter adapter;
    final int position;

    DeleteConfirmListener(CommunityReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAction() {
        adapter.confirmDialog.cancel();
        CommunityReplyAdapter.deleteReplyAt(adapter, this.position);
    }
}
