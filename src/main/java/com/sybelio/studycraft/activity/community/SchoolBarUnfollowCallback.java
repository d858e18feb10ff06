/*
 * Completes an unfollow request from the school bar info screen and updates its dialog, follow
 * marker and count on success.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SchoolBarUnfollowCallback implements ApiCallback {
    private final SchoolBarInfoActivity activity;

    SchoolBarUnfollowCallback(SchoolBarInfoActivity schoolBarInfoActivity) {
        this.activity = schoolBarInfoActivity;
    }

    @Override
    public void onFailure(int i, String str) {
        String str2 = "提交失败";
        // A non-empty server message replaces the default toast text. The toast is shown even
        // while finishing, but the dialog is dismissed only when the activity is not finishing.
        if (!StringUtils.isEmpty(str)) {
            str2 = str;
        }
        ToastUtil.showShortToast(str2).show();
        if (!this.activity.isFinishing()) {
            this.activity.mSubmitDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Response response) {
        if (!this.activity.isFinishing()) {
            this.activity.mSubmitDialog.dismiss();
            // 8 is View.GONE, which hides the follow marker.
            this.activity.mCollectStatus.setVisibility(8);
            ToastUtil.showShortToast("取消关注成功").show();
            // The shown count is followCount minus one and the field itself is not changed, so a
            // followCount of 12 displays 11. The two events that follow tell other screens that
            // the follow set and the topics have changed.
            this.activity.mTxtFollow.setText("关注：" + (this.activity.followCount - 1));
            EventCenter.dispatch(new EventCenter.Event(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED));
            EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
        }
    }
}
