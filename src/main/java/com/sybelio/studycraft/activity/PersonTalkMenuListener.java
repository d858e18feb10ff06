package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.ListDialog;

/**
 * Position 0 takes a photo and 1 picks from the gallery. This must match the order of
 * publish_article_item.
 */
class PersonTalkMenuListener implements ListDialog.ItemSelectListener{

    final PersonTalkClickListener clickListener;

    PersonTalkMenuListener(PersonTalkClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            ImagePicker.getInstance().takePhoto(clickListener.personTalkActivity);
        } else if (position == 1) {
            ImagePicker.getInstance().pickPhoto(clickListener.personTalkActivity);
        }
    }
}
