/*
 * Receives the school-list API result for the school picker. On failure it shows a toast and
 * closes the progress dialog. On success it closes the dialog, stores the schools on the activity
 * and posts SchoolListUpdateTask to the UI thread. Nothing is touched once the activity is
 * finishing, so the dialog is left open in that case.
 */
package com.sybelio.studycraft.activity.personpk;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.SchoolListResponse;
import com.sybelio.studycraft.view.ToastUtil;

class SchoolListCallback implements ApiCallback {

    final Dialog dialog;

    final UserSchoolInfoActivity activity;

    SchoolListCallback(UserSchoolInfoActivity act, Dialog dlg) {
        this.activity = act;
        this.dialog = dlg;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtil.showShortToast("获取列表失败" + msg).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Response result) {
        if (activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        // A response of any other type is ignored after the dialog closes, and the list keeps its
        // current level.
        if (result instanceof SchoolListResponse) {
            activity.schools = ((SchoolListResponse) result).getSchools();
            if (null != activity.schools) {
                activity.runOnUiThread(new SchoolListUpdateTask(this));
            } else {
                ToastUtil.showShortToast("获取学校失败,请重试。").show();

            }
        }

    }

}
