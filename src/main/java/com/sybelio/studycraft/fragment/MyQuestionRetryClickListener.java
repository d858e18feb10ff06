/*
 * Retry button handler for MyQuestionListFragment. It shows the loading state, calls refresh(2,
 * 1), and hides the error view as soon as that call returns.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 重试
 */
class MyQuestionRetryClickListener implements View.OnClickListener
{
    final MyQuestionListFragment fragment;

    MyQuestionRetryClickListener(MyQuestionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        fragment.refresh(2, 1);
        fragment.errorView.setViewState(CustomErrorInfoView.ViewState.HIDE);
    }
}
