package com.sybelio.studycraft.adapter;

import com.sybelio.ui.dialog.DialogActions;

class ReplyDeleteConfirmListener implements DialogActions.ActionCallback {
    final CommunityDetailReplyAdapter adapter;
    final int position;

    ReplyDeleteConfirmListener(CommunityDetailReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAction() {
        // The confirm dialog closes first, then the delete request starts.
        adapter.confirmDialog.cancel();
        CommunityDetailReplyAdapter.deleteReplyAt(adapter, this.position);
    }
}
