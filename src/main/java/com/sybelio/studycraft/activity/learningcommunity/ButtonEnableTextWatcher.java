/*
 * Enables the given view whenever the watched text is non-empty and disables it when the text
 * becomes empty, reacting on every text change. The stored activity reference is not read by any
 * of these callbacks.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ButtonEnableTextWatcher implements TextWatcher {
    final LearnTalkDomainActivity activity;
    final View view;

    ButtonEnableTextWatcher(LearnTalkDomainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This checks the whole new text rather than the edit, so deleting or replacing every
        // character disables the view again. The before and after hooks have empty bodies.
        if (s.length() > 0) {
            view.setEnabled(true);
        } else {
            view.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
