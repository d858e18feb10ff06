/*
 * Cancel action of the topic delete dialog, which only closes the adapter's confirmDialog without
 * deleting.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class PostDeleteCancelCallback implements DialogFactory.ActionCallback {
  final ProblemDetailAdapter adapter;

  PostDeleteCancelCallback(ProblemDetailAdapter adapter) {
    this.adapter = adapter;
  }

  public void onAction() {
    this.adapter.confirmDialog.cancel();
  }
}
