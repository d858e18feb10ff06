package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.util.StringUtils;

    class TeachBookSchoolSaveCallback implements InputDialog.ResultListener {
    final TeachBookSchoolInfoActivity activity;

    TeachBookSchoolSaveCallback(TeachBookSchoolInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onResult(Boolean saveStatus, String content) {
            // On save, empty input leaves classView unchanged and non-empty input replaces it. The
            // dialog is cancelled on every path except empty input on save, where it stays shown.
            if (saveStatus) {
                if (StringUtils.isEmpty(content)) {
                    activity.classDialog.show();
                    return;
                } else {
                    activity.classView.setText(content);
                }
                activity.classDialog.cancel();
                return;
            }
            activity.classDialog.cancel();
        }
    }
