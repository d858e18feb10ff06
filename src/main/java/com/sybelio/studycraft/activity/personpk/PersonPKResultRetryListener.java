/*
 * Retry tap on the battle result screen; it calls loadData again on the same activity with no
 * state reset first.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

// 竞技结果加载失败后点击重试
class PersonPKResultRetryListener implements View.OnClickListener {
    private final PersonPKResultActivity activity;

    PersonPKResultRetryListener(PersonPKResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
