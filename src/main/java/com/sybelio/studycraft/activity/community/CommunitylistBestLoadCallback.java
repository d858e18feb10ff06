/*
 * Applies the result of a best-list load to the shared fields and views of
 * CommunitylistBestActivity. onSuccess and onFailure cast the payload to CommunityListResponse and
 * forward it to onListLoaded or onListLoadFailed, and the loadMore flag chooses between appending
 * topics and replacing them. Both paths read and reset the activity's initialLoadType: when it is
 * 2, it is set to 1 and loadData(2, 1) is issued, so a type 2 load is followed by a type 1 load.
 * Most exits put the footer back into its click state so that it can be tapped again.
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
 * Callback for loading the best community list.
 *
 */
class CommunitylistBestLoadCallback implements DataCallback {
    final CommunitylistBestActivity activity;
    /**
     * Set by whoever creates the callback: true appends the response topics to the adapter, false
     * replaces them.
     */
    final Boolean loadMore;

    CommunitylistBestLoadCallback(CommunitylistBestActivity activity, Boolean loadMore) {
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
        // Results that arrive after the screen has started finishing are dropped, so no view of a
        // closing activity is touched.
        if (activity.isFinishing()) {
            return;
        }

        // A null response only puts the footer back into its click state and leaves the list, the
        // fields and the error view unchanged.
        if (response == null) {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            return;
        }

        activity.listView.onRefreshComplete();
        // Pinned posts and group info are taken from every non-null response, in both append and
        // replace mode.
        activity.posts = response.getTops();
        activity.groupInfo = response.getGroup();
        if (loadMore) {
            // An empty page on load-more keeps the current items and returns before applyGroupInfo
            // and the success state are applied.
            if (response.getTopics() == null || response.getTopics().size() == 0) {
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                return;
            }
            activity.adapter.addItems(response.getTopics());
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        } else {
            List<CommunityListResponse.CommunityTopic> topics = new ArrayList<CommunityListResponse.CommunityTopic>();
            topics = response.getTopics();
            // When initialLoadType is 2, it is switched to 1 and a second load starts at once. The
            // topics in this response are still shown unless there are none: with 5 topics they
            // are set below, and with 0 the method returns and waits for the new load.
            if (activity.initialLoadType == 2) {
                activity.initialLoadType = 1;
                activity.loadData(2, activity.initialLoadType);
                if (topics == null || topics.size() == 0) {
                    return;
                }
            }
            // The empty-list title and hint appear only when both the response and the adapter
            // have no topics. An empty response over existing items falls through to setItems,
            // which replaces them.
            if ((topics == null || topics.size() == 0) && (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0)) {
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                activity.errorView.setStateWithTitleAndHint(CustomErrorInfoView.ViewState.ERROR, activity.getString(R.string.community_list_null),
                        activity.getString(R.string.community_list_first_post));
                return;
            }
            activity.adapter.setItems(topics);
        }

        // Shared tail for a page that has topics: group info is applied, the adapter's score mode
        // follows isLove, the error view switches to success and the list is redrawn.
        activity.applyGroupInfo();
        activity.adapter.setScoreMode(activity.isLove);
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Callback for failure when loading the community list.
     */
    public void onListLoadFailed(CommunityListResponse response) {
        // Same guard as on success, so a closing screen shows no error.
        if (activity.isFinishing()) {
            return;
        }

        // On a failed type 2 load no error is shown. The type is set to 1 and loadData(2, 1) is
        // issued, and the footer and refresh indicator are left as they are.
        if (activity.initialLoadType == 2) {
            activity.initialLoadType = 1;
            activity.loadData(2, activity.initialLoadType);
            return;
        }

        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.listView.onRefreshComplete();

        // The message starts as error_no_network. It is replaced by the response's own message
        // when that is not empty; otherwise codes 1003, 1001 and 2002 each pick a resource, and
        // any other code, or a null response, keeps the default.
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

        // With nothing listed, the message fills the full error view. With items already listed,
        // they stay on screen and a short toast shows the message instead.
        if (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0) {
            activity.errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, errorMessage);
        } else if (!StringUtils.isEmpty(errorMessage)) {
            ToastUtil.showShortToast(errorMessage).show();
        }
    }
}
