package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.FollowListData;
import com.sybelio.studycraft.api.MyFollowsData;
import com.sybelio.studycraft.api.PagedApiRequest;
import com.sybelio.studycraft.adapter.SchoolBarAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 收藏的学校吧
 */
public class CollectSchoolBarActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, EventCenter.EventSubscriber, DataCallback,
        PullRefreshListener {
	// 头部
    private CommonHeaderView headerView;
    // 请求模式
    private int requestMode = 0;
    // 加载类型
    private int loadType = 1;
    
    private PullToRefrushFrameLayout pullRefreshLayout;
    private PagedApiRequest request = null;
    private ArticleRequestManager<PagedApiRequest, MyFollowsData> dataLoader = new ArticleRequestManager<PagedApiRequest, MyFollowsData>();
    private SchoolBarAdapter adapter;

    @Override
	public void onFailure(Object data) {
    	onDataError((MyFollowsData) data);
    	
	}

	@Override
	public void onSuccess(Object data) {
		onDataLoaded((MyFollowsData) data);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqs_home_activity);
        initHeader();
        nextRequestCode();
        registerLoginListener();
    }

    private void nextRequestCode() {
        pullRefreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.answer_pull_to_refresh_layout);
        pullRefreshLayout.addLoadMoreFooter();
        pullRefreshLayout.setRefreshCallback(this);
        adapter = new SchoolBarAdapter(this);
        pullRefreshLayout.setAdapter(adapter);
        pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        pullRefreshLayout.setOnItemClickListener(this);
        onRefreshAction(1, 1);
    }

    private void initHeader() {
        headerView = (CommonHeaderView) findViewById(R.id.faqs_home_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterTitle("关注的学校吧");
        headerView.setLeftText(this.getResources().getString(
                R.string.normal_back));
        headerView.setOnHeaderClickListener(new CollectBackListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // jpush
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // jpush
        JPushInterface.onPause(this);
    }

    @Override
    public void onRefreshAction(int action, int mode) {
        requestMode = mode;
        loadType = action;
        switch (loadType) {
            case 1:
                pullRefreshLayout
                        .setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                request = new PagedApiRequest(0);
                break;
            case 2:
                int lastSize = adapter.getItems().size();
                if (lastSize > 0) {
                    request = new PagedApiRequest(lastSize);
                } else {
                    request = new PagedApiRequest(0);
                }
                break;
            default:
                break;
        }
        dataLoader.fetchAsync(request, this, mode);
    }

    public void onDataLoaded(MyFollowsData response) {

        if (isFinishing()) {
            return;
        }

        pullRefreshLayout.completeRefresh();
        if (loadType == 1) {

            // 缓存数据返回后再请求最新数据
            if (requestMode == 2) {

                if (response.getFollows() == null
                        || response.getFollows().size() == 0) {
                    pullRefreshLayout
                            .setErrorType(CustomErrorInfoView.ViewState.LOADING);
                }
                onRefreshAction(1, 1);
                if (response.getFollows() == null
                        || response.getFollows().size() == 0) {
                    return;
                }
            }
            adapter.setItems(response.getFollows());
        } else if (loadType == 2) {
            if (response.getFollows() == null
                    || response.getFollows().size() == 0) {
                ToastUtil.showShortToast("暂无更多数据").show();
                pullRefreshLayout
                        .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
                return;
            } else {
                adapter.getItems().addAll(response.getFollows());
            }
        }
        if (response.getFollows().size() == 0
                && adapter.getItems().size() == 0) {
            pullRefreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR,
                    "");
        } else {
            pullRefreshLayout
                    .setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
            adapter.notifyDataSetChanged();
        }

    }

    public void onDataError(MyFollowsData error) {
        if (isFinishing()) {
            return;
        }

        pullRefreshLayout.completeRefresh();
        if (requestMode == 2) {
            if (adapter.getItems().size() == 0) {
                pullRefreshLayout
                        .setErrorType(CustomErrorInfoView.ViewState.LOADING);
            }
            onRefreshAction(1, 1);
        } else {
            String errorString = null;
            if (error != null) {
                if (StringUtils.isEmpty(error.getErrorMessage())) {
                    if (error.getErrorCode() == 1003) {
                        errorString = getString(R.string.error_no_network);
                    } else if (error.getErrorCode() == 1001) {
                        errorString = getString(R.string.error_network_connect);
                    } else if (error.getErrorCode() == 2002) {
                        errorString = getString(R.string.error_data_parse);
                    }
                } else {
                    errorString = error.getErrorMessage();
                }
            }
            if (adapter.getItems().size() == 0) {
                pullRefreshLayout
                        .setErrorInfo(CustomErrorInfoView.ViewState.ERROR,
                                errorString);
            } else {
                ToastUtil.showShortToast(errorString).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        FollowListData.GroupInfo groupInfo = adapter
                .getItemAt(position);
        if (groupInfo != null) {
            Intent intent = new Intent(CollectSchoolBarActivity.this,
                    CommunitylistActivity.class);
            intent.putExtra("intent_type_school", true);
            intent.putExtra("key_intent_group_id",
                    groupInfo.groupId);
            startActivity(intent);
        }
    }

    private void registerLoginListener() {
        EventCenter.subscribe(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED, this);
    }

    private void unregisterLoginListener() {
        EventCenter.unsubscribe(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED, this);
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        onRefreshAction(1, 1);
    }

}
