/*
 * Closes the owning answer sheet dialog when the header reports a click at index 0 and ignores
 * every other index.
 */
package com.sybelio.studycraft.view;

class AnswerCardHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final AnswerSheetDialog owner;

    AnswerCardHeaderListener(final AnswerSheetDialog view) {
        owner = view;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            owner.dismiss();
        }
    }
}
