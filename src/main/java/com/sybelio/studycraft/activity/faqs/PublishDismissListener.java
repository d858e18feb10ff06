/*
 * When the screening popup on FAQsPublishActivity is dismissed, sets the screening title's
 * right-hand drawable back to the down arrow and asks the popup to hide its background.
 */
package com.sybelio.studycraft.activity.faqs;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.QuestionScreeningPopup;

class PublishDismissListener implements PopupWindow.OnDismissListener {

    final FAQsPublishActivity activity;
    final QuestionScreeningPopup dialog;

    PublishDismissListener(FAQsPublishActivity publishActivity, QuestionScreeningPopup popup) {
        activity = publishActivity;
        dialog = popup;
    }

    @Override
    public void onDismiss() {
        // Only the right slot gets a drawable; the left, top and bottom slots are cleared to null.
        activity.screeningTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                activity.getResources().getDrawable(R.drawable.rank_arrow_down), null);
        dialog.hideBackground();
    }
}
