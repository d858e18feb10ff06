/*
 * Confirm action of the chat message delete dialog. It closes the chat adapter's confirmDialog,
 * then asks the adapter to delete the message at the stored position.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ReplyDeleteConfirmCallback implements DialogFactory.ActionCallback {
  final CommunityChatAdapter adapter;
  final int position;

  ReplyDeleteConfirmCallback(CommunityChatAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onAction() {
    this.adapter.confirmDialog.cancel();
    this.adapter.deleteMessage(this.position);
  }
}
