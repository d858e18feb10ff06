/*
 * Handles the real-name input dialog: a confirmed non-empty entry is written into the real-name
 * view, and the dialog is then cancelled, as it also is when the entry is declined.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.util.StringUtils;

class AuthenticationSecondResultListener implements InputDialog.ResultListener {

    final AuthenticationInfoActivity activity;

    AuthenticationSecondResultListener(AuthenticationInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(Boolean result, String resultContent) {
        if (result) {
            if (StringUtils.isEmpty(resultContent)) {
                activity.realNameDialog.show();
            } else {
                activity.realNameView.setText(resultContent);
            }
            activity.realNameDialog.cancel();
        } else {
            activity.realNameDialog.cancel();
        }
    }
}
