/*
 * Handles header taps on FAQsPublishActivity: index 0 closes it and index 1 checks the new
 * question before calling uploadQuestion. The checks run in order. An empty category title opens
 * the screening popup, and missing text plus a missing image shows a toast. Last, the reward must
 * be a positive number no larger than the stored user integral. Only when every check passes is
 * activity.dialog shown, the dialog that PublishResultObserver dismisses.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class PublishHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    final FAQsPublishActivity activity;

    PublishHeaderListener(FAQsPublishActivity publishActivity) {
        activity = publishActivity;
    }


    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
            if (StringUtils.isEmpty(activity.screeningTitle.getText().toString())) {
                activity.showScreeningPopup();
            } else if (StringUtils.isEmpty(activity.contentImageView.getContentText())
                    && StringUtils.isEmpty(activity.contentImageView.getImagePath())) {
                ToastUtil.showShortToast("内容不能为空").show();
            } else {
                activity.reward = activity.awardContent.getText().toString();
                // A non-numeric reward leaves reward at 0, so it is handled as no reward instead
                // of throwing.
                int reward = 0;
                try {
                    reward = Integer.valueOf(activity.reward);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (reward <= 0) {
                    ToastUtil.showShortToast("木有悬赏好可怜，快去设置悬赏吧").show();
                } else {
                    int userIntergral = PreferenceUtils.getInt(
                            "shared_preferences_set",
                            "login_user_integral", 0);
                    // For example, an integral of 50 with a reward of 80 is refused, while a
                    // reward of 50 passes; an integral of 0 or less is refused for any reward.
                    if (userIntergral <= 0 || userIntergral < reward) {
                        ToastUtil.showShortToast("学豆不足，先去签到答题赚学豆吧").show();
                    } else {
                        activity.dialog = DialogFactory.showLoadingDialog(activity,"正在发布中...,请稍等");
                        activity.dialog.show();
                        activity.uploadQuestion();
                    }
                }
            }
        }

    }
}
