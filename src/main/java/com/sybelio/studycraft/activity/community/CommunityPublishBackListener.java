/*
 * Handles the publish screen's header buttons. Index 0 closes the screen. Index 1 checks the draft
 * and, if it passes, starts the upload behind a loading dialog. That dialog is stored on the
 * activity so that CommunityPublishResourcesObserver can cancel it when the upload result arrives.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class CommunityPublishBackListener implements CommonHeaderView.OnHeaderClickListener {
    private final CommunityPublishActivity activity;

    CommunityPublishBackListener(CommunityPublishActivity communityPublishActivity) {
        this.activity = communityPublishActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            this.activity.finish();
        } else if (1 == index) {
            // In love-show mode an image is required. Otherwise text or an image is enough, and
            // publishing is blocked only when both are empty.
            if (this.activity.isLoveShow) {
                if (StringUtils.isEmpty(this.activity.contentImageView.getImagePath())) {
                    ToastUtil.showShortToast("请选择图片").show();
                    return;
                }
            } else {
                String content = this.activity.contentImageView.getContent();
                String imagePath = this.activity.contentImageView.getImagePath();
                if (StringUtils.isEmpty(content) && StringUtils.isEmpty(imagePath)) {
                    ToastUtil.showShortToast("请选择发布内容或者发布照片").show();
                    return;
                }
            }
            // The dialog is assigned before uploadPost runs, so it already exists when a result
            // callback cancels it. Any index other than 0 or 1 does nothing.
            this.activity.dialog = DialogFactory.showLoadingDialog(this.activity, "正在发布中...,请稍等");
            this.activity.dialog.show();
            this.activity.uploadPost();
        }
    }
}
