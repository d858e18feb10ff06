/*
 * Shows one user's questions in a pull-to-refresh list, taking the user id and an optional display
 * name from the launching intent. onCreate finds the header and error views, builds the list with
 * its adapter and footer, and then starts a refresh through onRefreshAction. onRefreshAction
 * builds a QuestionListApiParameter and passes it to the shared ArticleRequestManager, together
 * with a QuestionDataCallback that records the request code and whether the results are appended.
 * A refresh always starts from anchor "0". A load-more is anchored on the timestamp of the
 * adapter's last item, so the adapter's order decides where the next page begins.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.QuestionListAdapter;
import com.sybelio.studycraft.api.QuestionListApiParameter;
import com.sybelio.studycraft.api.QuestionListApiResponseData;
import com.sybelio.studycraft.database.MyQuestionListDataHelper;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

public class MyQuestionActivity extends BaseActivity implements PullRefreshListener {
    /**
     * Action codes for onRefreshAction: 2 reloads from the top and 3 fetches the page after the
     * current last item. onCreate passes 2 as both the action and the request code.
     */
    public static final int REFRESH_REQUEST = 2;
    public static final int  LOAD_MORE_REQUEST = 3;
    CommonHeaderView headerView;

    public static final String USER_ID_EXTRA = "user_id";

    public static final String USER_NAME_EXTRA = "user_name";

    QuestionListAdapter listAdapter;

    CustomFooterLoadMoreView footerView;
    TagLogger logger = new TagLogger("MyQuestionActivity");
    private int currentPage = 0;

    CustomErrorInfoView errorView = null;

    private ArticleRequestManager<QuestionListApiParameter, QuestionListApiResponseData> dataRequester = new ArticleRequestManager<QuestionListApiParameter, QuestionListApiResponseData>();

    /**
     * Set to true just before each fetch that this class starts.
     */
    private boolean isLoading = false;

    PullToRefreshListView listView = null;
    /**
     * Stays an empty string rather than null when the extra is missing, so the request parameter
     * never receives null.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_list_fragment);
        // Must run before the errorView call below, because this is where errorView is looked up.
        nextRequestCode();

        initListView();

        // Puts the error view in its loading state while the first refresh is pending.
        errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        // The first load goes through the same path as a pull refresh, with the action and request
        // code both 2.
        onRefreshAction(REFRESH_REQUEST,REFRESH_REQUEST);
    }

    private void nextRequestCode() {
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
        if (userId == null) {
            userId = "";
        }
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
        headerView = (CommonHeaderView) findViewById(R.id.normal_pull_to_refresh_header_title);
        String userName = getIntent().getStringExtra(USER_NAME_EXTRA);
        // With no name extra the fixed title is used. Otherwise the user's name is put in front of
        // the same suffix.
        if (userName == null) {
            headerView.setCenterTitle("我的提问");
        } else {
            headerView.setCenterTitle(userName + "的提问");
        }
        // INVISIBLE hides the right side of the header but keeps its space, unlike GONE.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new MyQuestionHeaderListener(this));
        errorView.setOnClickListener(new RetryLoadClickListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        listAdapter = new QuestionListAdapter(MyQuestionActivity.this);
        listView.setAdapter(listAdapter);
        initFooter();
        listView.setOnRefreshListener(new PullFromStartRefreshListener(this));
        listView.setOnLastItemVisibleListener(new FooterLoadMoreListener(this));
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
    }

    private void initFooter() {
        // Inflated with a null parent, so the view is not attached until addFooterView adds it to
        // the inner ListView.
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout, null);
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new FooterRetryClickListener(this));
        // The footer starts hidden, so an empty list shows no load-more row.
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    @Override
    public void onRefreshAction(int action,int requestCode) {
        // The "last updated" label is stamped with the device's current time in locale format on
        // every action, including load-more.
        listView.setLastUpdatedLabel(this.getResources().getString(R.string.refresh_last_refresh)+new Date().toLocaleString());

        // Only non-load-more actions show the header's refreshing indicator, because load-more is
        // not started by a pull from the top.
        if (action != LOAD_MORE_REQUEST) {
            listView.setRefreshing();
        }

        switch (action){
            case REFRESH_REQUEST:
                // Restricts the pull gesture to the start of the list, so pulling from the end
                // does not trigger a refresh.
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                logger.error(action + " " + requestCode + "  "+TimeFormatter.format("0", "MM-dd HH:mm"));
                isLoading = true;
                // A refresh always uses anchor "0", a page size of 10 and a third argument that
                // evaluates to -1, the same value the load-more branch passes. The callback is
                // built with loadMore false.
                dataRequester.fetchAsync(new QuestionListApiParameter(userId,"0","0".equals("0")?-1:1,10), createCallback(false, requestCode), requestCode);
                // Scrolls back to the first row so the reloaded page is shown from the top.
                listView.getRefreshableView().setSelection(0);
                break;
            case LOAD_MORE_REQUEST:
                // The anchor comes from the list as it is shown. For example, with 10 items loaded
                // it is the 10th item's timestamp, and with an empty adapter it is "0", the same
                // anchor a refresh uses.
                String minChannel = getLastItemId();
                logger.error(action + " " + requestCode + " "+TimeFormatter.format(minChannel, "MM-dd HH:mm"));
                isLoading = true;
                dataRequester.fetchAsync(new QuestionListApiParameter(userId,minChannel, -1, 10), createCallback(true, requestCode), requestCode);
                break;
        }
    }

    /**
     * Each fetch gets a new callback that carries the request code and the append flag, so
     * concurrent requests are told apart by their own callback.
     */
    private DataCallback<QuestionListApiResponseData> createCallback(boolean loadMore, int requestCode) {
        return new QuestionDataCallback(this, requestCode, loadMore);
    }
    /**
     * 获取timestamp
     */
    private String getDefaultChannel() {
        return MyQuestionListDataHelper.getInstance(1).queryMaxTimestamp();
    }
    /**
     * 需要加载更多时获取当前列表最后一条的时间戳
     */
    private String getLastItemId() {
        String minChannel = "0";
        // An empty list returns "0", which requests the first page.
        if(listAdapter.getItems().size() == 0){
            return minChannel;
        }
        QuestionListApiResponseData.QuestionItem originInfo = listAdapter
                .getItems().get(listAdapter.getItems().size() - 1);
        // A null last entry also falls back to "0" instead of throwing.
        if (originInfo == null) {
            return minChannel;
        }
        minChannel = originInfo.getTimestamp();
        return minChannel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is not saved.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session analytics and JPush resume calls are paired with the matching pause
        // calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
