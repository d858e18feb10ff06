/*
 * Tapping the error view sets it back to LOADING and calls loadSubjectData again, so the view
 * leaves its error state before the new request starts.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

// 科目页（旧）加载失败：点击错误页重新加载
class ErrorViewClickListener implements View.OnClickListener {
    private final SelfStudySubjectTreeOldActivity activity;

    ErrorViewClickListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadSubjectData();
    }
}
