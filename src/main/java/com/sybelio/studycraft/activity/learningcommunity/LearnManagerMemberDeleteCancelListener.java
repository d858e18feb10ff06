/*
 * Cancel action of the member-removal dialog. It reaches the dialog through the click listener's
 * adapter, where the dialog was stored when shown, and only closes it.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class LearnManagerMemberDeleteCancelListener implements DialogFactory.ActionCallback {
    final LearnManagerMemberDeleteClickListener listener;

    LearnManagerMemberDeleteCancelListener(LearnManagerMemberDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        listener.holder.dialog.cancel();
    }
}
