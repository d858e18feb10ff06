/*
 * Applies the result of one answer-list request to MyAnswerActivity's list, footer and error view.
 * Each instance keeps the request code and append flag it was built with. onSuccess and onFailure
 * cast the payload and pass it to onDataGetCompleted or onDataGetError. A non-empty result
 * replaces or extends the adapter's items. The footer then returns to tap-to-load, the error view
 * shows SUCCESS and the adapter is notified. A failure ends the pull-refresh, repeats a type-2
 * request, and otherwise shows a message on the error view, or as a toast when rows are already
 * listed.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.MyAnswerListResponseData;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的答疑页面数据获取返回函数。
 */
class MyAnswerDataCallback implements DataCallback {
    final MyAnswerActivity activity;
    /**
     * Only the value 2 is tested here: it makes both a result and a failure send
     * onRefreshAction(2, 1) again, while other codes reach the message path on failure.
     */
    final int requestType;
    /**
     * True adds the response's answers after the adapter's current items; false replaces them with
     * setItems.
     */
    final boolean append;

    MyAnswerDataCallback(MyAnswerActivity activity, int requestType, boolean append) {
        this.activity = activity;
        this.requestType = requestType;
        this.append = append;
    }

    @Override
    public void onFailure(Object arg) {
        // arg must be null or a MyAnswerListResponseData, or the cast throws ClassCastException.
        onDataGetError((MyAnswerListResponseData) arg);
    }

    @Override
    public void onSuccess(Object arg) {
        onDataGetCompleted((MyAnswerListResponseData) arg);
    }

    /**
     * A null result only resets the footer and leaves the error view as it was. For type 2 the
     * follow-up onRefreshAction(2, 1) goes out before the empty check, so it is sent even when the
     * list comes back empty.
     */
    public void onDataGetCompleted(MyAnswerListResponseData learnReportResponseData) {

        activity.logger.debug("onDataGetCompleted " + learnReportResponseData);
        if (learnReportResponseData == null) {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        } else {
            // An absent answer list logs as size=null.
            activity.logger.info("onDataGetCompleted size=" + (learnReportResponseData.getAnswers() == null ? null : learnReportResponseData.getAnswers().size()));
            // listView.onRefreshComplete() runs on every non-null result, before any branch.
            activity.listView.onRefreshComplete();
            if (requestType == 2) {
                activity.onRefreshAction(2, 1);
                // An empty type-2 result leaves the error view in LOADING and returns before the
                // adapter or footer is touched.
                if (learnReportResponseData.getAnswers() == null || learnReportResponseData.getAnswers().size() == 0) {
                    activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);

                    return;

                }
            }
            if (append) {
                // An empty page while appending returns without notifying the adapter, so the rows
                // already shown stay as they are.
                if (learnReportResponseData.getAnswers() == null || learnReportResponseData.getAnswers().size() == 0) {
                    activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                    return;
                } else {
                    // Example: 10 listed answers plus a page of 5 gives 15 items, which appear
                    // after notifyDataSetChanged below.
                    activity.answerAdapter.getItems().addAll(learnReportResponseData.getAnswers());
                }
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            } else {
                List<MyAnswerListResponseData.AnswerItem> nullAnswerTimeList = new ArrayList<MyAnswerListResponseData.AnswerItem>();
                List<MyAnswerListResponseData.AnswerItem> learnReportItemLearnReportItems = learnReportResponseData.getAnswers();
                // On replace, an empty result keeps the old adapter items but sets the error view
                // to ERROR with a fixed no-information message.
                if (learnReportItemLearnReportItems == null || learnReportItemLearnReportItems.size() == 0) {
                    activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                    activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "暂无信息");
                    return;
                } else {
                    activity.answerAdapter.setItems(learnReportItemLearnReportItems);
                }
            }
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            activity.answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * arg may be null; then no message is resolved and errorMsg stays null.
     */
    public void onDataGetError(MyAnswerListResponseData arg) {
        activity.logger.debug("onDataGetError ");
        // Footer reset and listView.onRefreshComplete() run whatever the request type.
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.listView.onRefreshComplete();
        // A failed type-2 request shows LOADING only when nothing is listed, then sends the same
        // request again.
        if (requestType == 2) {
            if (activity.answerAdapter.getItems().size() == 0) {
                activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            }
            activity.onRefreshAction(2, 1);
        } else {
            String errorMsg = null;
            if (arg == null) {

            } else {
                // A non-empty server message is used as is; otherwise codes 1003, 1001 and 2002
                // each pick a string resource, and any other code leaves errorMsg null.
                if (StringUtils.isEmpty(arg.getErrorMessage())) {
                    if (arg.getCode() == 1003) {
                        errorMsg = activity.getString(R.string.error_no_network);
                    } else if (arg.getCode() == 1001) {
                        errorMsg = activity.getString(R.string.error_network_connect);
                    } else if (arg.getCode() == 2002) {
                        errorMsg = activity.getString(R.string.error_data_parse);
                    }
                } else {
                    errorMsg = arg.getErrorMessage();
                }
            }

            // Example: code 1001, no server message and 4 rows listed toasts
            // R.string.error_network_connect and keeps the list; with no rows the text goes to the
            // error view.
            if (activity.answerAdapter.getItems() == null || activity.answerAdapter.getItems().size() == 0) {
                activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
            } else {
                if (!StringUtils.isEmpty(errorMsg)) {
                    ToastUtil.makeText(errorMsg).show();
                }

            }
            activity.logger.debug("onDataGetError.... errorInfo=" + errorMsg);
        }
    }

}
