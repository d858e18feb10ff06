/*
 * On retry, shows the loading state and reloads through loadByType, the same loading path used
 * after a subject is chosen in PracticeSelectCallback.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PracticeRetryClickListener implements View.OnClickListener {
    final SelfStudyPracticOrErrorActivity activity;

    PracticeRetryClickListener(SelfStudyPracticOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadByType();
    }
}
