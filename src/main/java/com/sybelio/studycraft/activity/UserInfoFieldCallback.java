package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.util.StringUtils;

    class UserInfoFieldCallback implements InputDialog.ResultListener {
        final UserInfoActivity activity;

        UserInfoFieldCallback(com.sybelio.studycraft.activity.UserInfoActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onResult(Boolean saveStatus, String content) {
            // Unlike the nickname, a non-empty value is shown in gradeText and uploaded at once.
            // Empty input changes nothing and leaves the dialog shown; it is cancelled on every
            // other path.
            if (saveStatus) {
                if (StringUtils.isEmpty(content)) {
                    activity.inputDialog.show();
                    return;
                } else {
                    activity.gradeText.setText(content);
                    activity.uploadUserInfo();
                }
                activity.inputDialog.cancel();
                return;
            }
            activity.inputDialog.cancel();
        }
    }
