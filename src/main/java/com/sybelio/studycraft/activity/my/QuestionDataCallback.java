/*
 * Receives the result of a question-list request and updates the owning activity's list, footer
 * and error view from it. onSuccess and onFailure cast the payload to QuestionListApiResponseData
 * and forward it to onDataCompleted or onDataError. The request type and load-more flag fixed at
 * construction choose the path. Type 2 responses issue a follow-up onRefreshAction(2, 1).
 * Load-more results are appended to the adapter's items, while other results replace them.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionListApiResponseData;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表接口回调类
 */
class QuestionDataCallback implements DataCallback {
    final MyQuestionActivity activity;
    /**
     * True when this response should be appended to the items already shown rather than replacing
     * them.
     */
    final boolean loadMore;
    /**
     * Request kind that was passed to onRefreshAction; a value of 2 makes both handlers call
     * onRefreshAction(2, 1) again.
     */
    final int requestType;

    QuestionDataCallback(MyQuestionActivity activity, int requestType, boolean loadMore) {
        this.activity = activity;
        this.requestType = requestType;
        this.loadMore = loadMore;
    }

    @Override
    public void onFailure(Object data) {
        // The cast throws ClassCastException for any payload that is not a
        // QuestionListApiResponseData; null passes through to onDataError.
        onDataError((QuestionListApiResponseData) data);
    }

    @Override
    public void onSuccess(Object data) {
        onDataCompleted((QuestionListApiResponseData) data);
    }

    public void onDataCompleted(QuestionListApiResponseData data) {
        this.activity.logger.info("onDataGetCompleted " + data);
        // A null result only resets the footer to its clickable state; the pull-down indicator and
        // the list are left as they are.
        if (data == null) {
            this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            return;
        }
        this.activity.logger.debug("onDataGetCompleted size=" + (data.getQuestions() == null ? 0 : data.getQuestions().size()));
        // Ends the pull-down indicator before any branch, so every non-null response clears it.
        this.activity.listView.onRefreshComplete();
        // A type-2 response requests the list again with type 2 and mode 1; if it held no
        // questions, the error view is put in LOADING and the method returns without touching the
        // adapter.
        if (this.requestType == 2) {
            this.activity.onRefreshAction(2, 1);
            if (data.getQuestions() == null || data.getQuestions().size() == 0) {
                this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
                return;
            }
        }
        if (this.loadMore) {
            if (data.getQuestions() == null || data.getQuestions().size() == 0) {
                this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                return;
            }
            this.activity.listAdapter.getItems().addAll(data.getQuestions());
            this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        } else {
            List<QuestionListApiResponseData.QuestionItem> tempItems = new ArrayList();
            tempItems = data.getQuestions();
            // An empty replacement shows the error view with the no-data message and leaves the
            // adapter's old items in place.
            if (tempItems == null || tempItems.size() == 0) {
                this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                this.activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "暂无信息");
                return;
            }
            // Replaces rather than appends: for example, a refresh returning 10 questions leaves
            // exactly those 10 in the adapter.
            this.activity.listAdapter.setItems(tempItems);
        }
        // Reached only after items were added or replaced; notifyDataSetChanged runs last so the
        // list redraws once the adapter holds the new items.
        this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        this.activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        this.activity.listAdapter.notifyDataSetChanged();
    }

    /**
     * The footer and the pull indicator are reset first on every failure, so neither stays in its
     * loading state.
     */
    public void onDataError(QuestionListApiResponseData data) {
        this.activity.logger.info("onDataGetError ");
        this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        this.activity.listView.onRefreshComplete();
        String errorInfo = null;
        // A failed type-2 request is retried with onRefreshAction(2, 1) and shows no error; the
        // error view is switched to LOADING only while the list is empty.
        if (this.requestType == 2) {
            if (this.activity.listAdapter.getItems().size() == 0) {
                this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            }
            this.activity.onRefreshAction(2, 1);
            return;
        }
        // A non-empty server message is used as it is; otherwise codes 1003, 1001 and 2002 map to
        // string resources, and any other code leaves errorInfo null.
        if (data != null) {
            if (StringUtils.isEmpty(data.getErrorMessage())) {
                if (data.getCode() == 1003) {
                    errorInfo = this.activity.getString(R.string.error_no_network);
                } else if (data.getCode() == 1001) {
                    errorInfo = this.activity.getString(R.string.error_network_connect);
                } else if (data.getCode() == 2002) {
                    errorInfo = this.activity.getString(R.string.error_data_parse);
                }
            } else {
                errorInfo = data.getErrorMessage();
            }
        }
        // With no items shown, the message goes to the full error view; with items already shown,
        // only a non-empty message appears as a toast, so the existing list stays visible.
        if (this.activity.listAdapter.getItems() == null || this.activity.listAdapter.getItems().size() == 0) {
            this.activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorInfo);
        } else if (!StringUtils.isEmpty(errorInfo)) {
            ToastUtil.showShortToast(errorInfo).show();
        }
        this.activity.logger.info("onDataGetError.... errorInfo=" + errorInfo);
    }
}
