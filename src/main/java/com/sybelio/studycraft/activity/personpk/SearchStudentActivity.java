/*
 * Activity that searches students by the typed text and shows them in a pull-to-refresh list with
 * a load-more footer. The search button, the search field and the list listeners all lead to
 * onRefreshAction, which records the load mode and sends a ContentRequest of offset and text
 * through the ArticleRequestManager. Replies reach onSuccess or onFailure and go on to
 * handleSearchResult or handleSearchError. Those handlers use loadMode to replace the list, append
 * a page, or show an error. The "season" extra decides whether the adapter shows levels.
 */
package com.sybelio.studycraft.activity.personpk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ContentRequest;
import com.sybelio.studycraft.api.SearchStudentResponse;
import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.studycraft.adapter.RankStudentAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentActivity extends BaseActivity implements View.OnClickListener, DataCallback,
        PullRefreshListener {
    TagLogger logger = new TagLogger("SearchStudentActivity");
    private RankStudentAdapter adapter;
    PullToRefreshListView listView = null;
    CustomFooterLoadMoreView footerView;
    private int startIndex = 0;
    CustomErrorInfoView errorView = null;
    /**
     * 1 is a refresh that replaces the list, 2 is a load-more that appends; written by
     * onRefreshAction and read by handleSearchResult.
     */
    private int loadMode = 1;
    /**
     * Requests carry only an offset and the search text, with no grade id.
     */
    private ArticleRequestManager<ContentRequest, SearchStudentResponse> dataLoader = new ArticleRequestManager<ContentRequest, SearchStudentResponse>();
    private EditText searchEdit;
    private TextView searchButton;
    private String season;

    @Override
    public void onFailure(Object t) {
        // The cast needs the failure object to be a SearchStudentResponse or null; any other type
        // throws ClassCastException.
        handleSearchError((SearchStudentResponse) t);

    }

    @Override
    public void onSuccess(Object data) {
        handleSearchResult((SearchStudentResponse) data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_search_activity);
        season = getIntent().getStringExtra("season");
        // initErrorView binds searchEdit, so it must run before nextRequestCode, whose first
        // onRefreshAction reads the search text.
        initErrorView();
        nextRequestCode();
    }

    private void nextRequestCode() {
        // 获取自定义的ListView
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // 填充底部加载布局
        initFooter();
        // 为列表设置刷新事件监听
        listView.setOnLastItemVisibleListener(new SearchStudentLoadMoreListener(this));
        listView.setOnRefreshListener(new SearchStudentRefreshListener(this));
        listView.setOnItemClickListener(new SearchStudentItemClickListener(this));
        // 初始化ListView对应的自定义BaseAdapter
        adapter = new RankStudentAdapter(this, false);
        // season must not be null, since a missing "season" extra makes equals throw
        // NullPointerException. "2" or "3" turns the adapter's level display on, and any other
        // value turns it off; the first load then starts as a refresh with request id 1.
        if (season.equals("2")
                || season.equals("3")) {
            adapter.setShowLevel(true);
        } else {
            adapter.setShowLevel(false);
        }
        listView.setAdapter(adapter);
        // 首次加载
        onRefreshAction(1, 1);
    }

    private void initErrorView() {
        // 加载失败View的基础设置
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
        errorView.setOnClickListener(new SearchStudentRetryListener(this));
        findViewById(R.id.search_student_back_button).setOnClickListener(new SearchStudentBackListener(this));
        searchEdit = (EditText) findViewById(R.id.student_search_edit);
        searchEdit.setOnEditorActionListener(new SearchStudentEditorActionListener(this));
        searchButton = (TextView) findViewById(R.id.student_search_button);
        searchButton.setOnClickListener(this);
    }

    private void initFooter() {
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout,
                null);
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new SearchStudentFooterClickListener(this));
        // Hidden until the first reply; both handlers set it to the clickable state.
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.student_search_button:
            errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            onRefreshAction(1, 1);
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(SearchStudentActivity.this);
        JPushInterface.onResume(SearchStudentActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(SearchStudentActivity.this);
        JPushInterface.onPause(SearchStudentActivity.this);
    }

    @Override
    public void onRefreshAction(int currentMode, int requestId) {
        // Before nextRequestCode sets listView the call does nothing.
        if (listView != null) {
            if (currentMode != 2) {
                listView.setRefreshing();
            }

            // The reply is handled by whatever mode was stored last, so a newer call changes how
            // an earlier reply is handled.
            this.loadMode = currentMode;
            // Modes other than 1 and 2 start the refreshing indicator but send no request.
            switch (currentMode) {
            case 1:
                startIndex = 0;
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                logger.info("FROM_HEADER mCurrentStartIndex=" + startIndex + " key=" + searchEdit.getText().toString());
                dataLoader.fetchAsync(new ContentRequest(startIndex, searchEdit.getText().toString()), this, requestId);
                break;
            case 2:
                // Load-more asks from the number of rows held: 30 rows give offset 30, and a null
                // list gives 0.
                if (adapter.getItems() == null) {
                    startIndex = 0;
                } else {
                    startIndex = adapter.getItems().size();
                }
                logger.info("FROM_FOOTER mCurrentStartIndex=" + startIndex + " key=" + searchEdit.getText().toString());
                dataLoader.fetchAsync(new ContentRequest(startIndex, searchEdit.getText().toString()), this, requestId);
                break;
            }
        }
    }

    public void handleSearchResult(SearchStudentResponse result) {
        if (isFinishing()) {
            return;
        }
        // A null reply re-enables the footer and returns without completing the refresh indicator.
        if (result == null) {
            footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            return;
        }
        listView.onRefreshComplete();
        if (loadMode == 1) {
            List<StudentRankResponse.RankItem> schools = new ArrayList<StudentRankResponse.RankItem>();
            schools = result.getStudents();
            // An empty first page puts the error view into its error state with a fixed message
            // and does not replace the rows the adapter already holds.
            if (schools == null || schools.size() == 0) {
                footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                errorView.setState(CustomErrorInfoView.ViewState.ERROR, "\u6682\u65e0\u4fe1\u606f");
                return;
            }
            // The first argument is always the empty string here; the student list replaces the
            // adapter's rows.
            adapter.setItems("", schools);
        } else if (loadMode == 2) {
            // An empty next page only shows a toast.
            if (result.getStudents() == null || result.getStudents().size() == 0) {
                footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                ToastUtil.showShortToast("\u6682\u65e0\u66f4\u591a\u6570\u636e").show();
                return;
            }
            // Appends to the adapter's current items; with 20 held and 10 returned there are 30,
            // and the next offset is 30.
            adapter.getItems().addAll(result.getStudents());
            footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        }
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        adapter.notifyDataSetChanged();
    }

    public void handleSearchError(SearchStudentResponse result) {
        if (isFinishing()) {
            return;
        }
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        listView.onRefreshComplete();
        String errorMsg = null;
        if (result != null) {
            // A non-empty server message is used as is; otherwise codes 1003, 1001 and 2002 pick
            // the matching error string and other codes leave null.
            if (StringUtils.isEmpty(result.getErrorMessage())) {
                if (result.getCode() == 1003) {
                    errorMsg = getString(R.string.error_no_network);
                } else if (result.getCode() == 1001) {
                    errorMsg = getString(R.string.error_network_connect);
                } else if (result.getCode() == 2002) {
                    errorMsg = getString(R.string.error_data_parse);
                }
            } else {
                errorMsg = result.getErrorMessage();
            }
        }
        // With no rows the error view shows the message, possibly null; with rows shown a toast
        // appears only for non-empty text.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
        } else {
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast(errorMsg).show();
            }

        }
    }

}
