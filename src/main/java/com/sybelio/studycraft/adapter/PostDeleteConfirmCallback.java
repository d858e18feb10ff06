/*
 * Confirm action of the topic delete dialog. It closes the adapter's confirmDialog, then starts
 * deletePost for the stored position through the adapter's static access$1700.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class PostDeleteConfirmCallback implements DialogFactory.ActionCallback {
  final ProblemDetailAdapter adapter;
  final int position;

  PostDeleteConfirmCallback(ProblemDetailAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onAction() {
    this.adapter.confirmDialog.cancel();
    ProblemDetailAdapter.access$1700(this.adapter, this.position);
  }
}
