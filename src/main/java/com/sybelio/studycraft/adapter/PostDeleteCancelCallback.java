package com.sybelio.studycraft.adapter;

import com.sybelio.ui.dialog.DialogHelper;

/**
 * Cancel action only closes the confirm dialog.
 */
class PostDeleteCancelCallback implements DialogHelper.ActionCallback {
  final ProblemDetailAdapter adapter;

  PostDeleteCancelCallback(ProblemDetailAdapter adapter) {
    this.adapter = adapter;
  }

  public void onAction() {
    this.adapter.confirmDialog.cancel();
  }
}
