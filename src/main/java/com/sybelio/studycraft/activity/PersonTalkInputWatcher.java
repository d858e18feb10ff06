/*
 * Keeps the view passed at construction enabled only while the watched text has at least one
 * character. The before and after hooks are empty.
 */
package com.sybelio.studycraft.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PersonTalkInputWatcher implements TextWatcher{

    final PersonTalkActivity personTalkActivity;

    final View view;

    PersonTalkInputWatcher(PersonTalkActivity personTalkActivity,View view){
        this.personTalkActivity = personTalkActivity;
        this.view = view;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so deleting the last character disables the view again.
        if (s.length() > 0) {
            view.setEnabled(true);
        } else {
            view.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
