/*
 * Touch handler for member avatars that asks the adapter to shift the avatar's colors while it is
 * pressed.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.view.MotionEvent;
import android.view.View;

import com.sybelio.views.AutoDownloadImgView;

class LearnManagerMemberTouchListener implements View.OnTouchListener {
    final LearnManagerMemberActivity.MemberAdapter adapter;

    LearnManagerMemberTouchListener(LearnManagerMemberActivity.MemberAdapter adapter) {
        this.adapter = adapter;
    }

    // Darkens the avatar while pressed, restores it on release or cancel
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action codes 0, 1 and 3 are MotionEvent DOWN, UP and CANCEL; move events fall through
        // unchanged.
        switch (event.getAction()) {
            case 0:
                adapter.applyColorOffset((AutoDownloadImgView) v, -80);
                break;
            case 1:
                adapter.applyColorOffset((AutoDownloadImgView) v, 0);
                break;
            case 3:
                adapter.applyColorOffset((AutoDownloadImgView) v, 0);
                break;
        }
        // Returning true consumes every event, so the view's own touch and click handling is
        // skipped.
        return true;
    }
}
