package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.ui.dialog.CommonDialog;

/**
 * Cancel only closes the delete dialog, and the member is kept.
 */
class LearnManagerMemberDeleteCancelListener implements CommonDialog.ActionCallback {
    final LearnManagerMemberDeleteClickListener listener;

    LearnManagerMemberDeleteCancelListener(LearnManagerMemberDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        listener.holder.deleteDialog.cancel();
    }
}
