/*
 * Activity that searches schools for the grade given in its intent and shows them in a
 * pull-to-refresh list with a load-more footer. The search button, the search field, the pull,
 * last-item and footer listeners all lead to onRefreshAction. That method records the load mode
 * and sends a SchoolSearchRequest through the ArticleRequestManager, with this activity as the
 * DataCallback. Replies come back to onSuccess or onFailure, which pass them to handleSearchResult
 * or handleSearchError. Those handlers read the stored loadMode to decide whether to replace the
 * list, append to it, or show an error.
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
import com.sybelio.studycraft.api.SchoolRankResponse;
import com.sybelio.studycraft.api.SchoolSearchRequest;
import com.sybelio.studycraft.api.SearchSchoolResponse;
import com.sybelio.studycraft.adapter.RankSchoolAdapter;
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

/**
 * 搜索学校界面
 */

public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener, DataCallback,
        PullRefreshListener {
    /**
     * Intent key for the grade id; a missing extra gives grade 0, which is then sent with every
     * search.
     */
    public static final String EXTRA_GRADE_ID = "grade_id";
    TagLogger logger = new TagLogger("SearchSchoolActivity");
    int gradeId;
    RankSchoolAdapter adapter;
    PullToRefreshListView listView = null;
    CustomErrorInfoView errorView = null;
    CustomFooterLoadMoreView footerView;
    /**
     * 1 means refresh from the top and replace the list, 2 means fetch the next page and append;
     * set in onRefreshAction and read when the reply arrives.
     */
    private int loadMode = 1;
    /**
     * Offset sent with each request: 0 for a refresh, or the number of items already held for a
     * load-more.
     */
    private int startIndex = 0;
    private ArticleRequestManager<SchoolSearchRequest, SearchSchoolResponse> dataLoader = new ArticleRequestManager<SchoolSearchRequest, SearchSchoolResponse>();
    private EditText searchEdit;
    private TextView searchButton;
    String season;

    @Override
    public void onFailure(Object t) {
        // The cast needs the failure object to be a SearchSchoolResponse or null; any other type
        // throws ClassCastException.
        handleSearchError((SearchSchoolResponse) t);
    }

    @Override
    public void onSuccess(Object data) {
        handleSearchResult((SearchSchoolResponse) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_search_activity);

        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, 0);
        logger.info("this.getIntent().getIntExtra(GRADE_ID, 0)=" + this.gradeId);
        season = getIntent().getStringExtra("season");
        // The search field must be bound before initListView, because its first onRefreshAction
        // reads searchEdit's text.
        nextRequestCode();
        initListView();
    }

    private void nextRequestCode() {
        // 加载失败View的基础设置
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
        errorView.setOnClickListener(new SearchSchoolRetryListener(this));
        findViewById(R.id.search_school_back_button).setOnClickListener(new SearchSchoolBackListener(this));
        searchEdit = (EditText) findViewById(R.id.school_search_edit);
        searchEdit.setOnEditorActionListener(new SearchSchoolEditorActionListener(this));
        searchButton = (TextView) findViewById(R.id.school_search_button);
        searchButton.setOnClickListener(this);
    }

    private void initListView() {
        // 获取自定义的ListView
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // 填充底部加载布局
        initFooter();
        // 为列表设置刷新事件监听
        listView.setOnLastItemVisibleListener(new SearchSchoolLoadMoreListener(this));
        listView.setOnRefreshListener(new SearchSchoolRefreshListener(this));
        listView.setOnItemClickListener(new SearchSchoolItemClickListener(this));
        // 初始化ListView对应的自定义BaseAdapter
        adapter = new RankSchoolAdapter(this);
        listView.setAdapter(adapter);

        // First search runs as a refresh (mode 1) with request id 1, using the current search
        // text.
        onRefreshAction(1, 1);
    }

    private void initFooter() {
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout,
                null);
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new SearchSchoolFooterClickListener(this));
        // The footer stays hidden until a reply arrives; both handlers then switch it to the
        // clickable state.
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.school_search_button:
            errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            onRefreshAction(1, 1);
            break;
        }
    }

    public void handleSearchResult(SearchSchoolResponse result) {
        // A reply can arrive after the activity has started finishing; it is then dropped without
        // touching any view.
        if (isFinishing()) {
            return;
        }
        // A null reply only re-enables the footer; the refresh indicator is not completed on this
        // path.
        if (result == null) {
            footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            return;
        }
        listView.onRefreshComplete();
        if (loadMode == 1) {
            List<SchoolRankResponse.RankedSchool> schools = new ArrayList<SchoolRankResponse.RankedSchool>();
            schools = result.getSchools();
            // On a refresh, an empty result puts the error view into its error state with a fixed
            // message; setItems is not called, so the adapter keeps whatever it held before.
            if (schools == null || schools.size() == 0) {
                footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                errorView.setState(CustomErrorInfoView.ViewState.ERROR, "\u6682\u65e0\u4fe1\u606f");
                return;
            }
            adapter.setItems(schools);
        } else if (loadMode == 2) {
            // On load-more, an empty page only shows a toast and leaves the rows already held
            // untouched.
            if (result.getSchools() == null || result.getSchools().size() == 0) {
                footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
                ToastUtil.showShortToast("\u6682\u65e0\u66f4\u591a\u6570\u636e").show();
                return;
            }
            // Appends the page to the adapter's current items, and notifyDataSetChanged at the end
            // redraws. With 20 rows held and 10 returned, the list grows to 30 and the next
            // load-more asks from offset 30.
            adapter.getItems().addAll(result.getSchools());
            footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        }
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        adapter.notifyDataSetChanged();
    }

    public void handleSearchError(SearchSchoolResponse result) {
        if (isFinishing()) {
            return;
        }
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
        listView.onRefreshComplete();
        String errorMsg = null;
        if (result != null) {
            // A non-empty server message wins. Otherwise codes 1003, 1001 and 2002 map to the
            // error_no_network, error_network_connect and error_data_parse strings, and any other
            // code leaves the message null.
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
        // With no rows held the error view gets the message, which may be null; with rows already
        // shown only a toast appears, and only when there is text.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
        } else {
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast(errorMsg).show();
            }

        }
    }

    @Override
    public void onRefreshAction(int currentMode, int requestId) {
        // listView is null until initListView runs, so any earlier call does nothing.
        if (listView != null) {
            if (currentMode != 2) {
                listView.setRefreshing();
            }

            // Stored before the request goes out so the handler treats the reply by this mode; a
            // later call overwrites it, so the most recent call's mode is used.
            this.loadMode = currentMode;
            // A mode other than 1 or 2 is still stored and starts the refreshing indicator, but no
            // request is sent.
            switch (currentMode) {
            case 1:
                startIndex = 0;
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                logger.info("FROM_HEADER mCurrentStartIndex=" + startIndex + " key=" + searchEdit.getText().toString());
                dataLoader.fetchAsync(new SchoolSearchRequest(gradeId, startIndex, searchEdit.getText().toString()),
                        this, requestId);
                break;
            case 2:
                // The offset is the number of rows already held: with 20 loaded the request asks
                // from 20, and a null list starts again at 0.
                if (adapter.getItems() == null) {
                    startIndex = 0;
                } else {
                    startIndex = adapter.getItems().size();
                }
                logger.info("FROM_FOOTER mCurrentStartIndex=" + startIndex + " key=" + searchEdit.getText().toString());
                dataLoader.fetchAsync(new SchoolSearchRequest(gradeId, startIndex, searchEdit.getText().toString()),
                        this, requestId);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDKs are told of each resume here and of each pause in onPause,
        // keeping the two calls paired.
        com.umeng.analytics.MobclickAgent.onResume(SearchSchoolActivity.this);
        JPushInterface.onResume(SearchSchoolActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(SearchSchoolActivity.this);
        JPushInterface.onPause(SearchSchoolActivity.this);
    }

}
