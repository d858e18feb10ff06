package com.sybelio.studycraft.adapter;

import com.sybelio.ui.dialog.DialogHelper;

/**
 * Cancel action only closes the confirm dialog.
 */
class ReplyDeleteCancelCallback implements DialogHelper.ActionCallback {
  final CommunityChatAdapter adapter;

  ReplyDeleteCancelCallback(CommunityChatAdapter adapter) {
    this.adapter = adapter;
  }

  public void onAction() {
    this.adapter.confirmDialog.cancel();
  }
}
