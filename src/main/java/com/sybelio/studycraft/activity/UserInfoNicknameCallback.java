/*
 * Receives the nickname input dialog's result for UserInfoActivity. A non-empty value on save is
 * shown in nickNameText and passed to SubmitHelper.saveDraft along with the activity; it is not
 * uploaded here. The input dialog is cancelled at the end of every path.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.util.StringUtils;

    class UserInfoNicknameCallback implements InputDialog.ResultListener {
    final UserInfoActivity activity;

    UserInfoNicknameCallback(UserInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onResult(Boolean saveStatus, String content) {
            if (saveStatus) {
                if (StringUtils.isEmpty(content)) {
                    activity.inputDialog.show();
                } else {
                    activity.nickNameText.setText(content);
                    SubmitHelper.saveDraft(activity, content);
                }
                activity.inputDialog.cancel();
                return;
            }
            activity.inputDialog.cancel();
        }
    }
