/*
 * Lists post items in a pull-to-refresh list with a load-more footer. Every fetch goes through
 * onRefreshAction. Refresh mode requests from cursor "0", and load-more mode requests from the
 * timestamp of the last item in the adapter, each with a count of 10 through a request manager.
 * Header, retry, refresh, last-item, footer and item events go to separate listener classes that
 * are given this activity. onCreate starts the first refresh with the error view in its loading
 * state.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.PostListAdapter;
import com.sybelio.studycraft.api.MyPostListResponseData;
import com.sybelio.studycraft.api.PostPagingParameter;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.database.MyPostListDataHelper;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

public class MyPostActivity extends BaseActivity implements PullRefreshListener {
    TagLogger log = new TagLogger("MyPostActivity");

    private CommonHeaderView headerView;

    private static final String TYPE_REPLY = "reply";
    private static final String TYPE_POST = "post";

    PullToRefreshListView listView = null;
    PostListAdapter postAdapter;
    CustomFooterLoadMoreView footerView;
    private ArticleRequestManager<PostPagingParameter, MyPostListResponseData> requestManager = new ArticleRequestManager<PostPagingParameter, MyPostListResponseData>();

    /**
     * Refresh type codes for onRefreshAction; the first load in onCreate also uses REFRESH_MODE as
     * its request code.
     */
    public static final int REFRESH_MODE = 2;
    public static final int LOAD_MORE_MODE = 3;

    private boolean loading = false;

    CustomErrorInfoView errorView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_list_fragment);

        // Despite its name, this call sets up the header and looks up errorView, so it has to come
        // before the setErrorType call below.
        nextRequestCode();
        initList();
        errorView.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        onRefreshAction(REFRESH_MODE, REFRESH_MODE);
    }

    private void nextRequestCode() {
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
        headerView = (CommonHeaderView) findViewById(R.id.normal_pull_to_refresh_header_title);
        headerView.setCenterTitle("我的回复");
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new MyPostHeaderListener(this));

        errorView.setOnClickListener(new MyPostRetryListener(this));
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        postAdapter = new PostListAdapter(this);
        listView.setAdapter(postAdapter);
        // The footer is attached to the inner list view after the adapter is set, and it starts
        // hidden.
        initFooter();

        listView.setOnRefreshListener(new MyPostRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MyPostLoadMoreListener(this));
        listView.setOnItemClickListener(new MyPostItemClickListener(this));
    }
    
    private void initFooter() {
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout, null);
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new MyPostLoadMoreClickListener(this));
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    @Override
    public void onRefreshAction(int refreshType, int requestCode) {
        listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString());
        // Only non-load-more modes show the pull-to-refresh spinner.
        if (refreshType != LOAD_MORE_MODE) {
            listView.setRefreshing();
        }
        switch (refreshType) {
            case REFRESH_MODE:
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);

                // Because the cursor is always "0" here, the second argument is always -1 and the
                // 1 branch never runs.
                String timeStamp = "0";
                log.error(refreshType + " " + requestCode + "  " + TimeFormatter.format(timeStamp, "MM-dd HH:mm"));

                loading = true;
                PostPagingParameter home_paging_param = new PostPagingParameter(timeStamp, timeStamp.equals("0") ? -1 : 1, 10);
                requestManager.fetchAsync(home_paging_param, createCallback(false, requestCode), requestCode);

                // Scrolls the list back to its top right after the request is issued.
                listView.getRefreshableView().setSelection(0);
                break;
            case LOAD_MORE_MODE:
                // The cursor comes from the last item in the adapter, or "0" when the list is
                // empty or that item is null; the second argument is always -1.
                timeStamp = getLastItemId();

                log.error(refreshType + " " + requestCode + " " + TimeFormatter.format(timeStamp, "MM-dd HH:mm"));

                loading = true;
                home_paging_param = new PostPagingParameter(timeStamp, -1, 10);
                requestManager.fetchAsync(home_paging_param, createCallback(true, requestCode), requestCode);
                // An unknown refresh type only updates the label and spinner and sends no request.
                break;
        }

    }

    /**
     * Creates a fresh callback for each request, carrying this activity, the request code and
     * whether the request is a load-more.
     */
    private DataCallback<MyPostListResponseData> createCallback(boolean isLoadMore, int requestCode) {
        return new MyPostDataCallback(this, requestCode, isLoadMore);
    }

    private String getCurrentUserId() {
        return MyPostListDataHelper.getInstance(1).queryMaxTimestamp();
    }

    private String getLastItemId() {
        // With no items the cursor is "0", the same value a refresh starts from.
        if (postAdapter.getItems().size() == 0) {
            return "0";
        } else {
            MyPostListResponseData.PostItem postItem = postAdapter.getItems().get(postAdapter.getItems().size() - 1);
            return (postItem == null ? "0" : postItem.getTimestamp());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics and push SDKs, paired with the calls in
        // onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
