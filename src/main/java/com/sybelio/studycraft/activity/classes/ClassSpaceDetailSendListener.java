package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 发送回复点击回调
 * 
 */
class ClassSpaceDetailSendListener implements View.OnClickListener {
    final ClassSpaceDetailActivity activity;

    ClassSpaceDetailSendListener(ClassSpaceDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.publishView.getInfoText())
                && StringUtils.isEmpty(activity.publishView.getDetailImagePath())) {
            ToastUtil.showShortToast("没有发送的信息啊").show();
        } else {
            activity.submitComment();
        }
    }

}
