/*
 * Applies the result of a CommunitylistDetailActivity page load to the list, footer, error view
 * and activity fields. onSuccess and onFailure cast their argument to ProblemDetailResponse and
 * hand it to handleLoadSuccess or handleLoadError. The isLoadMore flag, fixed at construction,
 * picks between appending a page and replacing the list. Each path that gets past the finishing
 * check leaves the footer in its tap-to-load state, so another page can be asked for.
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

class DetailDataCallback implements DataCallback {
    final CommunitylistDetailActivity activity;
    /**
     * True for a next-page request and false for a first load or refresh. It is read only in
     * handleLoadSuccess.
     */
    final Boolean isLoadMore;

    DetailDataCallback(CommunitylistDetailActivity communitylistdetailactivity, Boolean boolean1) {
        activity = communitylistdetailactivity;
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
     * Unlike handleLoadSuccess, this path has no finishing check. The footer reset and refresh
     * stop always run.
     */
    public void handleLoadError(ProblemDetailResponse problemdetailresponse)
    {
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        activity.listView.onRefreshComplete();
        // The response's own error message wins when it is non-empty. Otherwise codes 1003, 1001
        // and 2002 map to string resources, and any other code or a null response keeps the
        // no-network default. For example, code 2002 with an empty message gives error_data_parse.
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
        // When posts are already shown, the message is a toast so the list stays visible. With an
        // empty or null item list, the message fills the error view instead.
        if (activity.adapter.getItems() != null && activity.adapter.getItems().size() != 0)
            ToastUtil.showShortToast(s).show();
        else
            activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, s);
    }

    public void handleLoadSuccess(ProblemDetailResponse problemdetailresponse)
    {
        if (!activity.isFinishing())
        {
            // A null result only resets the footer. Topic, canManage and the error view keep their
            // previous state.
            if (problemdetailresponse == null)
            {
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            } else
            {
                // scorable, teacher and topic are copied into the activity before the list work.
                // DetailItemClickListener later reads isScorable and topic.
                activity.isScorable = problemdetailresponse.getScorable();
                activity.listView.onRefreshComplete();
                activity.canManage = problemdetailresponse.getTeacher();
                activity.topic = problemdetailresponse.getTopic();
                if (isLoadMore)
                {
                    // An empty next page ends here. Only the footer resets, and updateHeader, the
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
                    // The list is replaced when the new page has posts or the adapter already
                    // holds items. In the second case, setItems receives the new and possibly
                    // empty list.
                    if (posts != null && posts.size() != 0 || activity.adapter.getItems() != null && activity.adapter.getItems().size() != 0)
                    {
                        activity.adapter.setItems(posts);
                        activity.showPublishView();
                    } else
                    {
                        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                        // Both branches show the publish view, so a topic with no posts still gets
                        // its input area.
                        activity.showPublishView();
                    }
                }
                // updateHeader runs after topic has been assigned above, so it sees this
                // response's topic.
                activity.updateHeader();
                activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
                activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
