/*
 * Click listener that forwards any click on its view to SetingClassInfoActivity.submit, whichever
 * view was clicked.
 */
package com.sybelio.studycraft.activity;

import android.view.View;

class SetingClassSubmitListener implements View.OnClickListener {
    final SetingClassInfoActivity setingClassInfoActivity;
    SetingClassSubmitListener(SetingClassInfoActivity setingClassInfoActivity){
        this.setingClassInfoActivity = setingClassInfoActivity;
    }

    @Override
    public void onClick(View v) {
        setingClassInfoActivity.submit();
    }
}
