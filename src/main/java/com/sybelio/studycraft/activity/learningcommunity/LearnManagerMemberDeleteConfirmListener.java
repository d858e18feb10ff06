/*
 * Confirm action of the member-removal dialog: it closes the adapter-held dialog, then has the
 * adapter delete the member using the image view and position the click listener captured.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class LearnManagerMemberDeleteConfirmListener implements DialogFactory.ActionCallback {
    final LearnManagerMemberDeleteClickListener listener;

    LearnManagerMemberDeleteConfirmListener(LearnManagerMemberDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        listener.holder.dialog.cancel();
        listener.holder.deleteMember(listener.imageView, listener.position);
    }
}
