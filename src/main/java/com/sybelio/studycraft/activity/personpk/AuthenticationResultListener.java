package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.util.StringUtils;

class AuthenticationResultListener implements InputDialog.ResultListener {

    final AuthenticationInfoActivity activity;

    AuthenticationResultListener(AuthenticationInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(Boolean result, String resultContent) {
        // A confirmed non-empty entry becomes the class name. A confirmed empty entry leaves the
        // dialog shown; on every other path the dialog ends cancelled.
        if (result) {
            if (StringUtils.isEmpty(resultContent)) {
                activity.classDialog.show();
                return;
            } else {
                activity.classNameView.setText(resultContent);
            }
            activity.classDialog.cancel();
        } else {
            activity.classDialog.cancel();
        }

    }
}
