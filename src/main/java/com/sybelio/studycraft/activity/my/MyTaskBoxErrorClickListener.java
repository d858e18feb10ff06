/*
 * Retries loading the task box when the error view is tapped. It switches the view to LOADING
 * first, and the view stays there until a later response sets another state.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class MyTaskBoxErrorClickListener implements View.OnClickListener {

    final MyTaskBoxActivity activity;

    MyTaskBoxErrorClickListener(MyTaskBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadTaskBox();
    }
}
