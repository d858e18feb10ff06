/*
 * Turns the result of a topic-list request into updates on MyTopicActivity's list, footer and
 * error view. Each instance is made for one request, and it fixes the request type and whether the
 * result is appended or replaces the list. onSuccess and onFailure cast the payload and hand it to
 * handleDataCompleted or handleDataError. Type 2 takes its own path in both handlers and calls the
 * activity's onRefreshAction(2, 1). Other types either show rows or show the error view or a
 * toast.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.TopicListApiResponseData;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class MyTopicDataCallback implements DataCallback {
    private final MyTopicActivity activity;

    /**
     * A value of 2 makes both handlers call onRefreshAction(2, 1) and use LOADING rather than
     * ERROR for an empty result.
     */
    private final int type;

    /**
     * True appends the returned topics to the adapter's items. False replaces them.
     */
    private final boolean loadMore;

    MyTopicDataCallback(MyTopicActivity activity, int type, boolean loadMore) {
        this.activity = activity;
        this.type = type;
        this.loadMore = loadMore;
    }

    /**
     * Both callbacks cast blindly, so a payload of any other type throws ClassCastException.
     */
    @Override
    public void onFailure(Object data) {
        handleDataError((TopicListApiResponseData) data);
    }

    @Override
    public void onSuccess(Object data) {
        handleDataCompleted((TopicListApiResponseData) data);
    }

    public void handleDataCompleted(TopicListApiResponseData retData) {
        activity.logger.debug("onDataGetCompleted " + retData + " type="
                + type);

        // A null result only resets the footer. Pull-to-refresh is not completed, and the error
        // view and adapter keep their state.
        if (retData == null) {
            activity.footerView
                    .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        } else {
            activity.logger.info("onDataGetCompleted size="
                    + (retData.getTopics() == null ? 0 : retData.getTopics().size()));

            // Refresh is ended before any branch, so the pull indicator stops whether or not
            // topics came back.
            activity.listView.onRefreshComplete();
            if (type == 2) {
                activity.onRefreshAction(2, 1);
                // For type 2, an empty result returns early with the error view on LOADING and the
                // footer left as it was.
                if (retData.getTopics() == null || retData.getTopics().size() == 0) {
                    activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
                    return;
                }
            }
            if (loadMore) {
                // An empty page during load-more keeps the rows already shown and only re-arms the
                // footer.
                if (retData.getTopics() == null
                        || retData.getTopics().size() == 0) {
                    activity.footerView
                            .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                    return;
                }

                // Appends straight to the adapter's backing list, so the notifyDataSetChanged at
                // the end is what redraws it. For example, 10 rows shown plus 5 returned gives 15.
                activity.listAdapter.getItems().addAll(retData.getTopics());
                activity.footerView
                        .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            } else {
                List<TopicListApiResponseData.TopicItem> items = new ArrayList<TopicListApiResponseData.TopicItem>();
                items = retData.getTopics();
                activity.logger.info("size=" + (items == null ? 0 : items.size()) + "__"
                        + activity.listAdapter.getItems().size());

                // An empty first page shows the error view with a fixed message and leaves the
                // previous adapter items in place.
                if (items == null || items.size() == 0) {
                    activity.footerView
                            .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                    activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "\u6682\u65e0\u4fe1\u606f");
                    return;
                }
                // Replaces the adapter's items with the returned list itself.
                activity.listAdapter.setItems(items);
            }
            activity.footerView
                    .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            // The tail is shared by the append and replace paths. It marks the load as a success
            // and tells the list its data changed.
            activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            activity.listAdapter.notifyDataSetChanged();
        }
    }

    public void handleDataError(TopicListApiResponseData retData) {
        activity.logger.debug("onDataGetError type=" + type);
        // Every error resets the footer and ends pull-to-refresh before branching.
        activity.footerView
                .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.listView.onRefreshComplete();

        if (type == 2) {
            // The LOADING state is shown only when no rows exist. Rows already on screen stay
            // visible.
            if (activity.listAdapter.getItems().size() == 0) {
                activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            }

            activity.onRefreshAction(2, 1);

        } else {
            // errorInfo stays null when retData is null, or when the server message is empty and
            // the code is none of 1003, 1001 or 2002.
            String errorInfo = null;
            if (retData != null) {
                if (StringUtils.isEmpty(retData.getErrorMessage())) {
                    // A non-empty server message always wins. For example, an empty message with
                    // code 2002 takes the error_data_parse string.
                    if (retData.getCode() == 1003) {
                        errorInfo = activity.getString(R.string.error_no_network);
                    } else if (retData.getCode() == 1001) {
                        errorInfo = activity.getString(R.string.error_network_connect);
                    } else if (retData.getCode() == 2002) {
                        errorInfo = activity.getString(R.string.error_data_parse);
                    }
                } else {
                    errorInfo = retData.getErrorMessage();
                }

            }
            // With no rows, the error goes to the error view, possibly with a null message. With
            // rows shown, it is only toasted, and only when non-empty.
            if (activity.listAdapter.getItems() == null
                    || activity.listAdapter.getItems().size() == 0) {
                activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorInfo);
            } else {
                if (!StringUtils.isEmpty(errorInfo)) {
                    ToastUtil.showShortToast(errorInfo).show();
                }
            }

            activity.logger.debug("onDataGetError.... errorInfo=" + errorInfo);
        }
    }

}
