/*
 * Acts on the photo-source list dialog opened by FAQsAnswerDetailSelfClickListener. Item 0 takes a
 * photo and item 1 picks one through ImagePicker, both for the parent listener's activity; other
 * positions are ignored.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.ListDialog;

class PublishArticleItemListener implements ListDialog.ItemSelectListener {

    final FAQsAnswerDetailSelfClickListener parentListener;

    PublishArticleItemListener(FAQsAnswerDetailSelfClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onItemSelected(int itemPosition) {
        if (itemPosition == 0) {
            ImagePicker.getInstance().takePhoto(parentListener.activity);

        } else if (itemPosition == 1) {
            ImagePicker.getInstance().pickPhoto(parentListener.activity);
        }

    }
}
