/*
 * Shows a school bar's master achievements in a pull-to-refresh list, above weekly online stats.
 * onCreate reads the group id, sets up the header and the list, and then starts a head load.
 * onRefreshAction stores the load mode and request flag in fields and asks the
 * ArticleRequestManager for a page, starting at offset 0 for a head load or at the current item
 * count for a footer load. Results come back through onSuccess and onFailure, which read those
 * same two fields to decide whether to replace the list, append to it, retry, or show an error.
 */
package com.sybelio.studycraft.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.AchievementAdapter;
import com.sybelio.studycraft.api.GroupTopicsParameter;
import com.sybelio.studycraft.api.SchoolBarAchievementsData;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class SchoolBarAchievementsActivity extends BaseActivity implements OnItemClickListener,
        DataCallback, PullRefreshListener {

    public static final String EXTRA_GROUP_ID = "group_id";
    private PullToRefrushFrameLayout pullToRefreshLayout;
    private CommonHeaderView headerView;
    private TextView onlineCountView;
    private TextView onlineHourView;
    private TextView onlineMinuteView;
    private AchievementAdapter adapter;
    private String groupId;
    /**
     * Flag of the last request. A value of 2 makes a head result or any failure start a fresh head
     * load with flag 1.
     */
    private int requestFlag = 0;

    @Override
    public void onFailure(Object data) {
        // Casts the result to SchoolBarAchievementsData; a failure may deliver null, which
        // onAchievementsFailed checks for.
        onAchievementsFailed((SchoolBarAchievementsData) data);

    };

    @Override
    public void onSuccess(Object data) {
        onAchievementsLoaded((SchoolBarAchievementsData) data);
    };

    /**
     * 1 means a head load that replaces the list, and 2 means a footer load that appends to it.
     * Set by onRefreshAction and read when the response arrives.
     */
    private int loadMode = 1;
    private GroupTopicsParameter request = null;
    private ArticleRequestManager<GroupTopicsParameter, SchoolBarAchievementsData> dataLoader = new ArticleRequestManager<GroupTopicsParameter, SchoolBarAchievementsData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolbar_achievenets_activity);

        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // A missing or empty extra falls back to a built-in group id, so a request is always sent.
        if (StringUtils.isEmpty(groupId)) {
            groupId = "54d48a41fb6dec71e02cdf36";
        }

        initHeaderViews();
        nextRequestCode();
    }

    /**
     * Binds the layout, footer, adapter and item listener, and puts the layout in its loading
     * state before the first head load. The adapter must exist before onRefreshAction runs,
     * because footer mode reads its items.
     */
    private void nextRequestCode() {
        pullToRefreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.schoolbar_achievements_pull_to_refresh_layout);
        pullToRefreshLayout.addLoadMoreFooter();
        pullToRefreshLayout.setRefreshCallback(this);

        adapter = new AchievementAdapter(this);
        pullToRefreshLayout.setAdapter(adapter);
        pullToRefreshLayout.setErrorType(ViewState.LOADING);

        pullToRefreshLayout.setOnItemClickListener(this);

        onRefreshAction(1, 1);
    }

    private void initHeaderViews() {
        headerView = (CommonHeaderView) findViewById(R.id.schoolbar_achievements_header);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterTitle("吧主成就");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new SchoolBarAchievementsBackListener(this));

        onlineCountView = (TextView) findViewById(R.id.txt_online_count);
        onlineHourView = (TextView) findViewById(R.id.txt_online_hour);
        onlineMinuteView = (TextView) findViewById(R.id.txt_online_minite);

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
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 下拉刷新，加载更多事件回调
     * 
     * @param method 1：从头部刷新，2：从底部刷新
     */
    @Override
    public void onRefreshAction(int method, int requestFlag) {
        // Both values are stored before the request is sent, because the response handlers read
        // them to interpret the result.
        this.requestFlag = requestFlag;
        this.loadMode = method;
        switch (loadMode) {
        case 1:
            pullToRefreshLayout.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
            request = new GroupTopicsParameter(0, groupId);
            break;
        case 2:
            // A footer load pages by the item count: with 20 items shown, the request starts at
            // offset 20, and an empty list starts at 0.
            int size = adapter.getItems().size();
            if (size > 0) {
                request = new GroupTopicsParameter(size, groupId);
            } else {
                request = new GroupTopicsParameter(0, groupId);
            }
            break;
        default:
            break;
        }
        dataLoader.fetchAsync(request, this, requestFlag);

    }

    /**
     * 异步接口回调，返回吧主成就列表
     * 
     * @param response
     */
    public void onAchievementsLoaded(SchoolBarAchievementsData response) {
        // A response that arrives after the activity has started finishing is dropped, so no views
        // are touched.
        if (this.isFinishing()) {
            return;
        }
        pullToRefreshLayout.completeRefresh();
        if (loadMode == 1) {
            // With flag 2, a head result starts a new head load with flag 1. An empty result shows
            // the loading state and is not bound, while a non-empty result is still bound below
            // while the new load runs.
            if (requestFlag == 2) {
                if (response.getAchievements() == null || response.getAchievements().size() == 0) {
                    pullToRefreshLayout.setErrorType(ViewState.LOADING);
                }
                onRefreshAction(1, 1);
                if (response.getAchievements() == null || response.getAchievements().size() == 0) {
                    return;
                }
            }
            adapter.setItems(response.getAchievements());
        } else if (loadMode == 2) { // 从底部请求返回
            // An empty footer page hides the load-more footer, which ends paging for this list
            // until the next head load.
            if (response.getAchievements() == null || response.getAchievements().size() == 0) {
                ToastUtil.showShortToast("暂无更多数据").show();
                pullToRefreshLayout.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusHide);
                return;
            } else {
                adapter.getItems().addAll(response.getAchievements());
            }
        }
        showStats(response.getWeekCount(), response.getWeekStayTime());
        // When the new page and the adapter are both empty, the no-records error is shown;
        // otherwise the list is marked loaded and redrawn.
        if (response.getAchievements().size() == 0 && adapter.getItems().size() == 0) {
            pullToRefreshLayout.setErrorInfo(ViewState.ERROR, "暂无记录");
        } else {
            pullToRefreshLayout.setErrorType(ViewState.SUCCESS);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * weekStayTime is treated as minutes and split into hours and a remainder: 135 shows 2 hours
     * and 15 minutes.
     */
    private void showStats(int weekCount, int weekStayTime) {
        onlineCountView.setText("" + weekCount);
        onlineHourView.setText("" + weekStayTime / 60);
        onlineMinuteView.setText("" + (weekStayTime - weekStayTime / 60 * 60));
    }

    /**
     * 接口回调，网络请求返回错误，例如时间异常，网络异常
     * 
     * @param response
     */
    public void onAchievementsFailed(SchoolBarAchievementsData response) {
        if (this.isFinishing()) {
            return;
        }
        pullToRefreshLayout.completeRefresh();
        // With flag 2, a failure is retried as a head load with flag 1 and no error text is shown;
        // the loading state appears only if the list is empty.
        if (requestFlag == 2) {
            if (adapter.getItems().size() == 0) {
                pullToRefreshLayout.setErrorType(ViewState.LOADING);
            }
            onRefreshAction(1, 1);
        } else {
            // The server message takes priority. Without one, codes 1003, 1001 and 2002 pick a
            // string resource, and any other code or a null response leaves the text null.
            String errorText = null;
            if (response != null) {
                if (StringUtils.isEmpty(response.getErrorMessage())) {
                    if (response.getCode() == 1003) {
                        errorText = getString(R.string.error_no_network);
                    } else if (response.getCode() == 1001) {
                        errorText = getString(R.string.error_network_connect);
                    } else if (response.getCode() == 2002) {
                        errorText = getString(R.string.error_data_parse);
                    }
                }else {
                    if(!StringUtils.isEmpty(response.getErrorMessage())){
                        errorText = response.getErrorMessage();
                    }
                }
            }
            // With an empty list the error is shown in the layout; otherwise the items stay
            // visible and a toast carries the text.
            if (adapter.getItems().size() == 0) {
                pullToRefreshLayout.setErrorInfo(ViewState.ERROR, errorText);
            } else {
                ToastUtil.showShortToast(errorText).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
