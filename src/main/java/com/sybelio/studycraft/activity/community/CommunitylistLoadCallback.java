/*
 * Applies the result of a community list load to the shared fields and views of
 * CommunitylistActivity. onSuccess and onFailure cast the payload to CommunityListResponse and
 * forward it to onListLoaded or onListLoadFailed, and loadMore chooses between appending topics
 * and replacing them. Both paths reset initialLoadType from 2 to 1 and issue loadData(2, 1), so a
 * type 2 load is followed by a type 1 load. Unlike the best-list callback, group info is applied
 * before the append-or-replace choice, and the replace path also refreshes the post title.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for loading the community list.
 *
 */
class CommunitylistLoadCallback implements DataCallback {
    final CommunitylistActivity activity;
    /**
     * True appends the response topics to the adapter, false replaces them.
     */
    final Boolean loadMore;

    CommunitylistLoadCallback(CommunitylistActivity activity, Boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onFailure(Object obj) {
        onListLoadFailed((CommunityListResponse) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        onListLoaded((CommunityListResponse) obj);
    }

    /**
     * Callback for loading the community list.
     */
    public void onListLoaded(CommunityListResponse response) {
        // Results that reach a finishing screen are dropped, so a closing activity's views are not
        // touched.
        if (activity.isFinishing()) {
            return;
        }

        // A null response only resets the footer to its click state and leaves everything else as
        // it is.
        if (response == null) {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            return;
        }

        activity.listView.onRefreshComplete();
        activity.posts = response.getTops();
        activity.groupInfo = response.getGroup();
        // Group info is applied for every non-null response, so an empty load-more page still
        // updates it.
        activity.applyGroupInfo();

        if (loadMore) {
            // An empty load-more page keeps the current items and returns before the score mode
            // and the success state are applied.
            if (response.getTopics() == null || response.getTopics().size() == 0) {
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                return;
            }
            activity.adapter.addItems(response.getTopics());
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        } else {
            // The title is bound on every replace load, before the topics are checked.
            activity.bindPostTitle();

            List<CommunityListResponse.CommunityTopic> topics = new ArrayList<CommunityListResponse.CommunityTopic>();
            topics = response.getTopics();
            // With initialLoadType 2, it becomes 1 and a new load starts right away. Topics in
            // this response are still set below unless there are none; with 0 the method returns
            // and waits for that load.
            if (activity.initialLoadType == 2) {
                activity.initialLoadType = 1;
                activity.loadData(2, activity.initialLoadType);
                if (topics == null || topics.size() == 0) {
                    return;
                }
            }
            // The empty-state message appears only when both the response and the adapter have no
            // topics. An empty response over existing topics falls through to setItems.
            if ((topics == null || topics.size() == 0) && (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0)) {
                // On the empty state the footer is reset and bindPostTitle runs a second time
                // after the error view is set.
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                activity.errorView.setStateWithTitleAndHint(CustomErrorInfoView.ViewState.ERROR, activity.getString(R.string.community_list_null),
                        activity.getString(R.string.community_list_first_post));
                activity.bindPostTitle();
                return;
            }
            activity.adapter.setItems(topics);
        }

        // Shared tail for a page that has topics: the score mode follows isLove, the footer
        // resets, the error view shows success and the list is redrawn.
        activity.adapter.setScoreMode(activity.isLove);
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Callback for failure when loading the community list.
     */
    public void onListLoadFailed(CommunityListResponse response) {
        // Same finishing guard as on success.
        if (activity.isFinishing()) {
            return;
        }

        // A failed type 2 load shows no error. It switches to type 1 and reloads, leaving the
        // footer and refresh indicator as they are.
        if (activity.initialLoadType == 2) {
            activity.initialLoadType = 1;
            activity.loadData(2, activity.initialLoadType);
            return;
        }

        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.listView.onRefreshComplete();

        // Starts from error_no_network. A non-empty message from the response wins; otherwise
        // codes 1003, 1001 and 2002 pick a resource, and other codes or a null response keep the
        // default.
        String errorMessage = activity.getString(R.string.error_no_network);
        if (response != null) {
            if (StringUtils.isEmpty(response.getErrorMessage())) {
                if (response.getErrorCode() == 1003) {
                    errorMessage = activity.getString(R.string.error_no_network);
                } else if (response.getErrorCode() == 1001) {
                    errorMessage = activity.getString(R.string.error_network_connect);
                } else if (response.getErrorCode() == 2002) {
                    errorMessage = activity.getString(R.string.error_data_parse);
                }
            } else {
                errorMessage = response.getErrorMessage();
            }
        }

        // An empty list gets the full error view, while existing items stay on screen and get a
        // toast instead.
        if (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0) {
            activity.errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, errorMessage);
        } else if (!StringUtils.isEmpty(errorMessage)) {
            ToastUtil.showShortToast(errorMessage).show();
        }
    }
}
