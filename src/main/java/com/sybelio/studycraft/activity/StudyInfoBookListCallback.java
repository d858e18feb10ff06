/*
 * Handles the reply to a textbook-list request for StudyInfoActivity, and both outcomes cancel the
 * activity's loading dialog. On failure it shows a toast with the error message appended. On
 * success it sets the title back to the school name with a down arrow, loads the returned
 * textbooks into teachingAdapter, resizes the list and refreshes it.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserTextbookApiResponseData;
import com.sybelio.studycraft.view.ToastUtil;

    class StudyInfoBookListCallback implements ApiCallback {
    final StudyInfoActivity activity;

    StudyInfoBookListCallback(StudyInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            activity.loadingDialog.cancel();
            ToastUtil.showShortToast("未获取到课本列表" + errorMsg).show();
        }

        @Override
        public void onSuccess(Response response) {
            activity.glassTitle.setText(activity.schoolName);
            activity.glassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getResources().getDrawable(R.drawable.rank_arrow_down), null);
            activity.loadingDialog.cancel();
            // The cast assumes the reply is UserTextbookApiResponseData. Any other Response type
            // throws ClassCastException here.
            UserTextbookApiResponseData textbookResponse = (UserTextbookApiResponseData) response;
            activity.teachingAdapter.setItems(textbookResponse.getTextbooks());
            // adjustListHeight runs after the new items are set and before the adapter is told to
            // redraw.
            activity.adjustListHeight();
            activity.teachingAdapter.notifyDataSetChanged();
        }
    }
