/*
 * Retry button handler for PKFragment that switches the error view to its loading state and then
 * calls onRefreshAction(1, 1).
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PKRetryClickListener implements View.OnClickListener
{
    final PKFragment fragment;

    PKRetryClickListener(PKFragment pkfragment)
    {
        fragment = pkfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        fragment.onRefreshAction(1, 1);
    }
}
