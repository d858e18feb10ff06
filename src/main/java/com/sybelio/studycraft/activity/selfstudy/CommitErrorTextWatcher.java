/*
 * Refreshes the hint label after each edit of the other-error input, showing how many characters
 * remain of a 500 limit.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.text.Editable;
import android.text.TextWatcher;

class CommitErrorTextWatcher implements TextWatcher {
    final SelfStudyCommitErrorActivity activity;

    CommitErrorTextWatcher(SelfStudyCommitErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is 500 minus the current length, read from the edit text rather than from the
        // Editable, and follows a fixed prefix string; for example, 120 typed characters give 380.
        activity.otherHintView.setText("\u586b\u5199\u5176\u4ed6\u9519\u8bef(\u8fd8\u80fd\u8f93\u5165"
                + (500 - activity.otherEditText.getText().toString().length()) + "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
