/*
 * Handles the result of loading school bar info. On success it switches the error view to SUCCESS
 * and binds the data. On failure it picks a message and shows it both as a toast and in the error
 * view.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.SchoolBarInfoData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SchoolBarInfoLoadCallback implements ApiCallback {
    private final SchoolBarInfoActivity activity;

    SchoolBarInfoLoadCallback(SchoolBarInfoActivity schoolBarInfoActivity) {
        this.activity = schoolBarInfoActivity;
    }

    @Override
    public void onFailure(int i, String str) {
        String str2;
        this.activity.logger.error("onApiError");
        // A non-empty server message takes priority over the error-code mapping below.
        if (!StringUtils.isEmpty(str)) {
            ToastUtil.showShortToast(str + "").show();
            this.activity.mErrorView.setState(CustomErrorInfoView.ViewState.ERROR, str);
            return;
        }
        // Codes 1003, 1001 and 2002 map to the no-network, connection and parse-error strings; any
        // other code leaves str2 null.
        if (i == 1003) {
            str2 = this.activity.getString(R.string.error_no_network);
        } else if (i == 1001) {
            str2 = this.activity.getString(R.string.error_network_connect);
        } else {
            str2 = i == 2002 ? this.activity.getString(R.string.error_data_parse) : null;
        }
        if (!StringUtils.isEmpty(str2)) {
            ToastUtil.showShortToast(str2 + "").show();
        }
        // ERROR is set even when str2 is null, so an unknown code with no message still shows the
        // error state, only without text or a toast.
        this.activity.mErrorView.setState(CustomErrorInfoView.ViewState.ERROR, str2);
    }

    @Override
    public void onSuccess(Response response) {
        this.activity.logger.error("onApiCompleted");
        this.activity.mErrorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        // SUCCESS is set before the type check, so a response of another type leaves a success
        // view with nothing bound.
        if (response instanceof SchoolBarInfoData) {
            this.activity.bindInfo((SchoolBarInfoData) response);
        }
    }
}
