/*
 * Dialog callback for confirming: it dismisses the fragment's confirm dialog first and then calls
 * the fragment's submitAnswers.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.dialog.DialogFactory;

/**
 * 确定交卷
 */
class ExamSubmitConfirmListener  implements DialogFactory.ActionCallback {
    private final ExamSubmitFragment fragment;

    ExamSubmitConfirmListener(ExamSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.mConfirmDialog.dismiss();
        fragment.submitAnswers();
    }
}
