/*
 * Applies the result of a reply-page load to CommunitylistItemReplyActivity. onSuccess and
 * onFailure cast to ProblemDetailResponse and call handleLoadSuccess or handleLoadError, and both
 * methods do nothing while the activity is finishing. Either path copies a non-empty topic id into
 * activity.topicId, which ReplyHeaderListener checks before opening the topic. The isLoadMore flag
 * picks appending or replacing, and a successful non-empty load recomputes currentPage from the
 * adapter size.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ReplyDataCallback implements DataCallback {
    final CommunitylistItemReplyActivity activity;
    final Boolean isLoadMore;

    ReplyDataCallback(CommunitylistItemReplyActivity communitylistitemreplyactivity, Boolean boolean1) {
        activity = communitylistitemreplyactivity;
        isLoadMore = boolean1;
    }

    @Override
    public void onFailure(Object obj)
    {
        handleLoadError((ProblemDetailResponse)obj);
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleLoadSuccess((ProblemDetailResponse)obj);
    }

    /**
     * A topic id from a failed response is still kept, so the header can open the topic after an
     * error.
     */
    public void handleLoadError(ProblemDetailResponse problemdetailresponse)
    {
        if (!activity.isFinishing())
        {
            activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            activity.listView.onRefreshComplete();
            if (problemdetailresponse != null && !StringUtils.isEmpty(problemdetailresponse.getTopicId()))
                activity.topicId = problemdetailresponse.getTopicId();
            // The message is picked the same way as on the detail screen. A non-empty response
            // message wins, and otherwise codes map to resources, so code 1001 with no message
            // gives error_network_connect.
            String s = activity.getString(R.string.error_no_network);
            if (problemdetailresponse != null)
                if (StringUtils.isEmpty(problemdetailresponse.getErrorMessage()))
                {
                    if (problemdetailresponse.getCode() == 1003)
                        s = activity.getString(R.string.error_no_network);
                    else
                    if (problemdetailresponse.getCode() == 1001)
                        s = activity.getString(R.string.error_network_connect);
                    else
                    if (problemdetailresponse.getCode() == 2002)
                        s = activity.getString(R.string.error_data_parse);
                } else
                {
                    s = problemdetailresponse.getErrorMessage();
                }
            if (activity.adapter.getItems() != null && activity.adapter.getItems().size() != 0)
            {
                // When items are shown and the message is empty, no toast appears at all.
                if (!StringUtils.isEmpty(s))
                    ToastUtil.showShortToast(s).show();
            } else
            {
                activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, s);
            }
        }
    }

    public void handleLoadSuccess(ProblemDetailResponse problemdetailresponse)
    {
        if (!activity.isFinishing())
        {
            if (problemdetailresponse == null)
            {
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            } else
            {
                // Only a non-empty id overwrites the field, so an earlier id survives a response
                // that has none.
                if (!StringUtils.isEmpty(problemdetailresponse.getTopicId()))
                    activity.topicId = problemdetailresponse.getTopicId();
                activity.listView.onRefreshComplete();
                if (isLoadMore)
                {
                    // An empty next page ends here. Only the footer resets, and currentPage, the
                    // SUCCESS state and notifyDataSetChanged are skipped.
                    if (problemdetailresponse.getPosts() == null || problemdetailresponse.getPosts().size() == 0)
                    {
                        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                        return;
                    }
                    activity.adapter.addItems(problemdetailresponse.getPosts());
                } else
                {
                    List<ProblemDetailResponse.ProblemPost> posts = new ArrayList<>();
                    posts = problemdetailresponse.getPosts();
                    // replyPost is replaced on every first load, even when the response's value is
                    // null.
                    activity.replyPost = problemdetailresponse.getReplyPost();
                    // Here "empty" means no new posts and none already held. The error view then
                    // shows SUCCESS when a reply post exists, and otherwise an empty-list message
                    // with a first-post prompt.
                    if ((posts == null || posts.size() == 0) && (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0))
                    {
                        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                        activity.updateHeader();
                        if (activity.replyPost != null)
                        {
                            activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
                            return;
                        }
                        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, activity.getString(R.string.community_list_null),
                                activity.getString(R.string.community_list_first_post));
                        return;
                    }
                    // This non-empty first load updates the header and replaces the list, possibly
                    // with an empty new page if old items existed.
                    activity.updateHeader();
                    activity.adapter.setItems(posts);
                }
                // The next page starts at the reply count plus one, and appended pages are
                // included. With 4 replies loaded, currentPage becomes 5.
                activity.currentPage = activity.adapter.getItems().size() + 1;
                activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
