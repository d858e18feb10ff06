/*
 * Receives the error-book list request for ErrorBookListFragment. A failure hides the list and
 * puts the error view into its error state with a readable message. A success shows the list,
 * binds the PracticeReport and, on tab 0, adds tabs 1 and 2 and saves the report's user info.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.PracticeReport;
import com.sybelio.studycraft.database.HomeworkErrorBookDao;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.util.StringUtils;

class ErrorBookListCallback implements ApiCallback {

    final ErrorBookListFragment fragment;

    ErrorBookListCallback(ErrorBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // A detached fragment has no activity for string lookups, so the failure is dropped
        // without touching any views.
        if (fragment.getActivity() == null) {
            return;
        }
        // A server message is used as given. Only an empty one is replaced by a string resource
        // chosen from the error code.
        if (StringUtils.isEmpty(message)) {
            if (errorCode == 1003) {
                message = fragment.getActivity().getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                message = fragment.getActivity().getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                message = fragment.getActivity().getString(R.string.error_data_parse);
            } else {
                // Any other code leaves the message null, and setState receives null.
                message = null;
            }
        }
        fragment.listView.setVisibility(View.GONE);
        fragment.errorView.setState(CustomErrorInfoView.ViewState.ERROR, message);
    }

    @Override
    public void onSuccess(Response response) {
        // The response is cast without a check, so a reply that is not a PracticeReport throws
        // ClassCastException here.
        PracticeReport report = (PracticeReport) response;
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        fragment.bindData(report);
        // On tab 0 the user info is saved under the key "0", since selectTab is turned into a
        // string by concatenation.
        if (fragment.selectTab == 0) {
            fragment.tabGroup.addTab(1);
            fragment.tabGroup.addTab(2);
            HomeworkErrorBookDao.getInstance(1).saveUserInfo("" + fragment.selectTab, report.getUserInfo());
        }
    }
}
