/*
 * Keeps a given button enabled only while the watched text is non-empty, updating it on every text
 * change.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CommentTextWatcher implements TextWatcher {
    final SelfStudyCommentActivity activity;
    final View button;

    CommentTextWatcher(SelfStudyCommentActivity activity, View button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * Only onTextChanged acts; this callback and beforeTextChanged are left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Length alone decides: any character, even a space, enables the button, and deleting the
        // last one disables it again.
        if (cs.length() > 0) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }
}
