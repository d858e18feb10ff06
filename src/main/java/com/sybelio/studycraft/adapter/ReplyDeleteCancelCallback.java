/*
 * Cancel action of the chat message delete dialog, which only closes the chat adapter's
 * confirmDialog.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ReplyDeleteCancelCallback implements DialogFactory.ActionCallback {
  final CommunityChatAdapter adapter;

  ReplyDeleteCancelCallback(CommunityChatAdapter adapter) {
    this.adapter = adapter;
  }

  public void onAction() {
    this.adapter.confirmDialog.cancel();
  }
}
