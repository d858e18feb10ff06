/*
 * Shows the member list of one class in a pull-to-refresh list. onCreate reads the class id from
 * the intent, sets up the header and list, and starts the first fetch through onRefreshAction(1,
 * 1). The shared request manager answers through onSuccess or onFailure, which cast the response
 * and hand it to onListLoaded or showListError. Those handlers read loadMode and pageIndex, which
 * onRefreshAction stores. A page-1 result, or any failure, that arrives with loadMode 2 triggers a
 * follow-up fetch with loadMode 1.
 */
package com.sybelio.studycraft.activity.classes;

import android.os.Bundle;
import android.view.View;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CollectFansAdapter;
import com.sybelio.studycraft.api.ClassIdRequest;
import com.sybelio.studycraft.api.StudentListResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class ClassRememberListActivity extends BaseActivity implements DataCallback, PullRefreshListener {

    /**
     * 班级ID
     */
    public static final String EXTRA_CLASS_ID = "key_class_id";

    /**
     * Adapter holding the member list; the size of its getFans() decides between the full-screen
     * error view and a toast when a load fails or comes back empty.
     */
    CollectFansAdapter adapter;

    // 存储班级ID
    private String classId = "";

    /**
     * 头部
     */
    private CommonHeaderView headerView = null;

    private PullToRefrushFrameLayout refreshLayout = null;

    /**
     * Load mode of the most recent request, set in onRefreshAction and passed on to fetchAsync;
     * the result handlers compare it with 2.
     */
    private int loadMode = 0;

    /**
     * Holds the mode argument of the last onRefreshAction call; only the value 1 makes
     * onListLoaded replace the adapter's data.
     */
    private int pageIndex = 1;
    /**
     * API封装
     */
    private ClassIdRequest listRequest = null;

    /**
     * 数据监听
     */
    private ArticleRequestManager<ClassIdRequest, StudentListResponse> dataLoader = new ArticleRequestManager<ClassIdRequest, StudentListResponse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_friend_datail_activity);

        // Passed as is to ClassIdRequest on every refresh, so it is null when the intent lacks the
        // extra.
        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        initHeader();
        initList();
    }

    /**
     * 初始话表头
     */
    private void initHeader() {
        headerView = (CommonHeaderView) findViewById(R.id.discovery_friend_detail_title);
        headerView.setTitle("班级成员");
        headerView.setButtonVisibility(0, View.GONE);
        headerView.setLeftText(this.getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new BackClickListener(this));
    }

    /**
     * 初始化列表
     */
    private void initList() {
        refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.discovery_friend_detail_list);
        refreshLayout.setOnRefreshActionListener(this);
        adapter = new CollectFansAdapter(this);
        refreshLayout.setAdapter(adapter);
        // The loading state is set before the first fetch, so the screen shows progress until
        // onListLoaded or showListError replaces it.
        refreshLayout.setErrorState(CustomErrorInfoView.ViewState.LOADING);
        onRefreshAction(1, 1);
        refreshLayout.setOnReloadClickListener(new RefreshListener(this));
    }

    @Override
    public void onRefreshAction(int mode, int loadMode) {
        this.loadMode = loadMode;
        this.pageIndex = mode;
        switch (mode) {
            case 1:
                refreshLayout.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                listRequest = new ClassIdRequest(classId);
                break;
        }
        dataLoader.fetchAsync(listRequest, this, loadMode);
    }

    public void onListLoaded(StudentListResponse rep) {
        if (!isFinishing()) {
            refreshLayout.onRefreshComplete();
            // For page 1 with loadMode 2, a second fetch with loadMode 1 is started either way. A
            // non-empty result is shown meanwhile, while an empty one keeps the loading view and
            // returns early so that the later answer decides what is shown.
            if (pageIndex == 1) {
                if (loadMode == 2) {
                    if (rep.getStudents() == null || rep.getStudents().size() == 0) {
                        refreshLayout.setErrorState(CustomErrorInfoView.ViewState.LOADING);
                    }
                    onRefreshAction(1, 1);
                    if (rep.getStudents() == null || rep.getStudents().size() == 0) {
                        return;
                    }
                }
                adapter.setFans(rep.getStudents());
            }
            // When pageIndex is not 1 the adapter keeps its earlier members, so an empty result
            // then still ends in SUCCESS; the empty-data error appears only when both are empty.
            if (rep.getStudents().size() == 0 && adapter.getFans().size() == 0) {
                refreshLayout.setErrorState(CustomErrorInfoView.ViewState.ERROR, "数据为空，请尝试重新加载");
            } else {
                refreshLayout.setErrorState(CustomErrorInfoView.ViewState.SUCCESS);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showListError(StudentListResponse rep) {
        if (!isFinishing()) {
            refreshLayout.onRefreshComplete();
            // With loadMode 2 a failure is not reported; the list retries with loadMode 1 and
            // shows the loading view only if nothing is displayed yet.
            if (loadMode == 2) {
                if (adapter.getFans().size() == 0) {
                    refreshLayout.setErrorState(CustomErrorInfoView.ViewState.LOADING);
                }
                onRefreshAction(1, 1);
            } else {
                // A server message takes precedence over the code mapping; errorMsg stays null
                // when rep is null, or when it has no message and its code is none of the three
                // mapped values.
                String errorMsg = null;
                if (rep != null) {
                    if (StringUtils.isEmpty(rep.getErrorMessage())) {
                        if (rep.getCode() == 1003) {
                            errorMsg = getString(R.string.error_no_network);
                        } else if (rep.getCode() == 1001) {
                            errorMsg = getString(R.string.error_network_connect);
                        } else if (rep.getCode() == 2002) {
                            errorMsg = getString(R.string.error_data_parse);
                        }
                    } else {
                        if (!StringUtils.isEmpty(rep.getErrorMessage())) {
                            errorMsg = rep.getErrorMessage();
                        }
                    }
                }
                // The full-screen error replaces an empty list; with members already shown, the
                // message goes to a short toast instead.
                if (adapter.getFans().size() == 0) {
                    refreshLayout.setErrorState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
                } else {
                    ToastUtil.showShortToast(errorMsg).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Object param) {
        showListError((StudentListResponse) param);
    }

    @Override
    public void onSuccess(Object param) {
        onListLoaded((StudentListResponse) param);
    }

}
