/*
 * Applies the result of a team-list request made for MyQuestionListFragment to the fragment's
 * list, footer and error view. The constructor fixes refreshMode and type for one request. Mode 2
 * replaces the adapter's items, while mode 3 appends to them and moves the footer state. Success
 * and failure paths both update the pull-to-refresh list, the error view and the fragment's
 * startIndex and loading fields.
 */
package com.sybelio.studycraft.fragment;

import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.RankListResponse;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.List;

class MyQuestionDataCallback implements DataCallback
{
    final MyQuestionListFragment fragment;
    final int refreshMode;
    final int type;

    MyQuestionDataCallback(MyQuestionListFragment fragment, int i, int j)
    {
        this.fragment = fragment;
        refreshMode = i;
        type = j;
    }

    @Override
    public void onFailure(Object obj)
    {
        // Casts the object to RankListResponse, so any other type throws ClassCastException.
        handleDataError((RankListResponse)obj);
    }

    @Override
    public void onSuccess(Object obj)
    {
        handleDataCompleted((RankListResponse)obj);
    }

    public void handleDataCompleted(RankListResponse response)
    {
        fragment.logger.error("onDataGetCompleted refreshMode=" + refreshMode + " type=" + type + " " + response.getTeams().size());
        // Results are ignored when the fragment is detached or no load is pending, that is, when
        // loading is false.
        if (fragment.isAdded() && response != null && fragment.loading)
        {
            fragment.listView.onRefreshComplete();
            List<RankListResponse.TeamRankInfo> list = response.getTeams();
            for (int i = 0; i < list.size(); i++)
            {
                fragment.logger.error(list.get(i).getName());
            }
            // Mode 2 is a full reload, and its non-empty result replaces the adapter's items.
            if (refreshMode == 2)
            {
                // For type 2 a follow-up refresh(2, 1) is always issued. If this response was
                // empty, the error view shows loading and handling stops here with loading still
                // set.
                if (type == 2)
                {
                    if (response.getTeams() == null || response.getTeams().size() == 0)
                    {
                        fragment.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
                    }
                    fragment.refresh(2, 1);
                    if (response.getTeams() == null || response.getTeams().size() == 0)
                    {
                        return;
                    }
                }
                // An empty result shows the error view with a message and stops, so startIndex,
                // the adapter and loading stay unchanged.
                if (response.getTeams() == null || response.getTeams().size() == 0)
                {
                    fragment.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, "\u6682\u65E0\u5B66\u793E");
                    return;
                }
                fragment.logger.info("onDataGetCompleted FROM_HEADER size=" + response.getTeams().size());
                fragment.adapter.setItems(response.getTeams());
            }
            else if (refreshMode == 3)
            {
                // Mode 3 loads further rows. An empty result shows a toast, returns the footer to
                // its click state so the user can tap to try again, and stops.
                if (response.getTeams() == null || response.getTeams().size() == 0)
                {
                    ToastUtil.showShortToast("\u6682\u65E0\u66F4\u591A\u6570\u636E").show();
                    fragment.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                    return;
                }
                // Appends rather than replaces, so rows from earlier loads stay in the list.
                fragment.adapter.getItems().addAll(response.getTeams());
                fragment.logger.info("onDataGetCompleted FROM_FOOTER size=" + fragment.adapter.getItems().size());
            }
            // startIndex advances by the number of teams received. For example, it goes from 0 to
            // 20 after 20 teams, and then to 40 after another 20.
            if (response.getTeams() != null && response.getTeams().size() != 0)
            {
                fragment.startIndex += response.getTeams().size();
            }
            // Reached with a non-empty result, or with a mode other than 2 or 3. It marks the view
            // successful, redraws the list and ends the pending load.
            fragment.errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
            fragment.adapter.notifyDataSetChanged();
            fragment.loading = false;
        }
    }

    public void handleDataError(RankListResponse response)
    {
        fragment.logger.info("onDataGetError");
        if (fragment.isAdded() && fragment.loading)
        {
            fragment.listView.onRefreshComplete();
            // True only for mode 3, so only a failed load of further rows puts the footer back
            // into its click state.
            if (refreshMode != 2 && refreshMode == 3)
            {
                fragment.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            }
            // Maps the response code to a message: 1003, 1001 and 2002 each pick a string
            // resource. Any other code, or a null response, leaves s null.
            String s = null;
            if (response != null)
            {
                if (response.getCode() == 1003)
                {
                    s = fragment.getString(R.string.error_no_network);
                }
                else if (response.getCode() == 1001)
                {
                    s = fragment.getString(R.string.error_network_connect);
                }
                else if (response.getCode() == 2002)
                {
                    s = fragment.getString(R.string.error_data_parse);
                }
            }
            // With items already shown, the error appears only as a toast and only when a message
            // was found. With an empty list the error view shows instead, with s possibly null.
            if (fragment.adapter.getItems() != null && fragment.adapter.getItems().size() != 0)
            {
                if (!StringUtils.isEmpty(s))
                {
                    ToastUtil.showShortToast(s).show();
                }
            }
            else
            {
                fragment.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, s);
            }
            fragment.loading = false;
        }
    }
}
