package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class NewOptionReloadClickListener implements View.OnClickListener {
    final NewOptionErrorRunnable owner;

    NewOptionReloadClickListener(NewOptionErrorRunnable newOptionErrorRunnable) {
        this.owner = newOptionErrorRunnable;
    }

    @Override
    public void onClick(View view) {
        // The view switches to LOADING before loadedUrl is loaded again, so the error state does
        // not stay up during the reload, and a new timeout is posted.
        this.owner.fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        this.owner.fragment.postTimeout(this.owner.code);
        NewQuestionOptionWebViewFragment fragment = this.owner.fragment;
        fragment.webView.loadUrl(fragment.loadedUrl);
    }
}
