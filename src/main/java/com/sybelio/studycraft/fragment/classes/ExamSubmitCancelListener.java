/*
 * Dialog callback for cancelling that only dismisses the fragment's confirm dialog, so nothing is
 * submitted.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.dialog.DialogFactory;

/**
 * 取消操作
 */
class ExamSubmitCancelListener  implements DialogFactory.ActionCallback {
    private final ExamSubmitFragment fragment;

    ExamSubmitCancelListener(ExamSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.mConfirmDialog.dismiss();
    }
}
