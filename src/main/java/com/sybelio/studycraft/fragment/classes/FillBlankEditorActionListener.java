/*
 * Editor action listener that returns true for every action. The keyboard's action key therefore
 * counts as handled, and no default action such as moving focus runs.
 */
package com.sybelio.studycraft.fragment.classes;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 消费所有键盘输入动作
 */
class FillBlankEditorActionListener extends Object implements TextView.OnEditorActionListener {
    private  final NewFillBlankOptionFragment fragment;

    FillBlankEditorActionListener(NewFillBlankOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return true;
    }

}
