/*
 * Retry click for QuerySignInNoteActivity. It puts the activity's error view back into the LOADING
 * state and calls nothing else.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class QuerySignInNoteRetryClickListener implements View.OnClickListener {
    private final QuerySignInNoteActivity activity;

    QuerySignInNoteRetryClickListener(QuerySignInNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
    }

}
