/*
 * Handles a textbook-by-subject request started for one subject row in StudyInfoActivity. The
 * constructor captures the row position and a type code. On success the callback replaces the
 * activity's textbookMap and textbookNames with the reply's data, then opens the textbook dialog
 * for that position and passes type through. On failure it cancels the loading dialog and shows a
 * toast.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TextbookSubjectApiResponseData;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.List;

    class StudyInfoTextbookCallback implements ApiCallback {
    final StudyInfoActivity activity;

    StudyInfoTextbookCallback(StudyInfoActivity activity, int position, int type) {
        this.activity = activity;
        this.position = position;
        this.type = type;
    }
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            activity.loadingDialog.cancel();
            ToastUtil.showShortToast("未获取到教材列表" + errorMsg).show();
        }

        @Override
        public void onSuccess(Response response) {
            activity.loadingDialog.cancel();
            TextbookSubjectApiResponseData textbookResponse = (TextbookSubjectApiResponseData) response;
            activity.textbookMap = textbookResponse.getTextbooksBySubject();
            activity.textbookNames = textbookResponse.getTextbookNamesBySubject();
            activity.adjustListHeight();
            // Both lookups use the same position, so the dialog gets the textbook list and name
            // list of the same subject.
            activity.showTextbookDialog((List) activity.textbookMap.get(position),
                    (List) activity.textbookNames.get(position), type);
        }
        /**
         * The row index and type code are fixed at construction and read only in onSuccess.
         */
        final int position;
        final int type;
    }
