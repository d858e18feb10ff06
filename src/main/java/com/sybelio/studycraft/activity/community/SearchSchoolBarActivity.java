/*
 * Searches school bars by keyword and lists the results in a pull-to-refresh list with a clickable
 * load-more footer. onCreate wires up the search box, back button and retry view, then the list,
 * and immediately runs a head search with the current text. onRefreshAction numbers each request
 * and passes a callback that forwards the response only if its number is still the latest. As a
 * result, onSearchLoaded and onSearchFailed only ever see the newest request, which keeps loadMode
 * accurate for them. Head loads start at 0, replace the list and remember the keyword; footer
 * loads start at the current item count, append, and reuse that keyword.
 */
package com.sybelio.studycraft.activity.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.SchoolBarSearchAdapter;
import com.sybelio.studycraft.api.KeywordSearchRequest;
import com.sybelio.studycraft.api.SchoolBarSearchData;
import com.sybelio.studycraft.api.SchoolBarSearchData.SchoolBarGroup;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolBarActivity extends BaseActivity implements
        OnClickListener, DataCallback, PullRefreshListener {

    private EditText searchEdit;
    private TextView searchButton;
    SchoolBarSearchAdapter resultAdapter;
    CustomFooterLoadMoreView loadMoreFooter;
    TagLogger logger = new TagLogger("SearchSchoolBarActivity");
    PullToRefreshListView listView = null;

    /**
     * Offset of the last request: 0 for a head load, or the current item count for a footer load.
     */
    private int mCurrentStartIndex = 0;
    /**
     * Keyword of the last head load; footer loads page with it.
     */
    private String mSearchKey = "";
    CustomErrorInfoView errorView = null;
    /**
     * The last requested mode, read by the callbacks. Responses to earlier requests are dropped.
     */
    private int loadMode = 1;
    /**
     * Incremented by every request. Each callback compares the value it captured against this
     * field.
     */
    private int requestSeq = 0;

    /**
     * Wraps the activity as the callback for a single request. If another request has started
     * since, requestSeq has moved on and the result is dropped. For example, if head load 3 is
     * followed by footer load 4, the answer to load 3 arrives with seq 3, which is not 4, and is
     * ignored.
     */
    private DataCallback callbackFor(final int seq) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                if (seq == requestSeq) SearchSchoolBarActivity.this.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                if (seq == requestSeq) SearchSchoolBarActivity.this.onFailure(data);
            }
        };
    }
    private ArticleRequestManager<KeywordSearchRequest, SchoolBarSearchData> dataLoader = new ArticleRequestManager<KeywordSearchRequest, SchoolBarSearchData>();

    @Override
    public void onFailure(Object data) {
        onSearchFailed((SchoolBarSearchData) data);

    };

    @Override
    public void onSuccess(Object data) {
        onSearchLoaded((SchoolBarSearchData) data);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_friend_search_list_view);

        initSearchViews();
        // Must run after initSearchViews, because the head load it starts reads searchEdit and the
        // callbacks use errorView.
        nextRequestCode();

    }

    private void nextRequestCode() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // The footer is added before setAdapter; older Android ListView versions accept footers
        // only before an adapter is set.
        initFooter();
        listView.setOnLastItemVisibleListener(new SearchSchoolBarLoadMoreListener(this));
        listView.setOnRefreshListener(new SearchSchoolBarRefreshListener(this));
        listView.setOnItemClickListener(new SearchSchoolBarItemClickListener(this));
        resultAdapter = new SchoolBarSearchAdapter(this);
        listView.setAdapter(resultAdapter);
        onRefreshAction(1, 1);
    }

    private void initSearchViews() {
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
        errorView.setOnClickListener(new SearchSchoolBarRetryListener(this));

        findViewById(R.id.search_student_back_button).setOnClickListener(
                new SearchSchoolBarCloseListener(this));
        searchEdit = (EditText) findViewById(R.id.student_search_edit);
        searchEdit
                .setOnEditorActionListener(new SearchSchoolBarEditorActionListener(
                        this));
        searchButton = (TextView) findViewById(R.id.student_search_button);
        searchButton.setOnClickListener(this);
    }

    /**
     * Inflates the footer, adds it to the inner ListView and makes a click on it load the next
     * page. It starts hidden.
     */
    private void initFooter() {
        loadMoreFooter = (CustomFooterLoadMoreView) LayoutInflater.from(this)
                .inflate(R.layout.custom_footer_load_more_layout, null);
        listView.getRefreshableView().addFooterView(loadMoreFooter);
        loadMoreFooter
                .setOnClickListener(new SearchSchoolBarLoadMoreClickListener(
                        this));
        loadMoreFooter.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusHide);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.student_search_button:
            // The search button resets the error view to loading and runs a head search with the
            // text in the box.
            errorView.setErrorType(ViewState.LOADING);
            onRefreshAction(1, 1);
            break;
        default:
            break;
        }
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
     * @param mode
     *            1：从头部刷新，2：从底部刷新
     */
    @Override
    public void onRefreshAction(int mode, int requestFlag) {
        // Does nothing until the list view exists. Every mode except 2 also shows the refreshing
        // indicator.
        if (listView != null) {
            if (mode != 2) {
                listView.setRefreshing();
            }
            this.loadMode = mode;
            // Numbered before the request is sent, so any request still pending is superseded.
            final int seq = ++requestSeq;
            KeywordSearchRequest request;
            switch (loadMode) {
            case 1:
                mCurrentStartIndex = 0;
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                logger.info("FROM_HEADER mCurrentStartIndex="
                        + mCurrentStartIndex + " key="
                        + searchEdit.getText().toString());
                // The key is read from the box at send time and kept, so a later footer load pages
                // with the text of this search, not the current text.
                mSearchKey = searchEdit.getText().toString();
                request = new KeywordSearchRequest(mCurrentStartIndex,
                        mSearchKey);
                dataLoader.fetchAsync(request, callbackFor(seq),requestFlag);
                break;
            case 2:
                // The footer offset is the number of items shown: with 15 results, the next page
                // starts at 15, and a null list starts at 0.
                if(resultAdapter.getItems()==null)
                    mCurrentStartIndex = 0;
                else
                    mCurrentStartIndex = resultAdapter.getItems().size();
                logger.info("FROM_FOOTER mCurrentStartIndex="
                        + mCurrentStartIndex + " key="
                        + searchEdit.getText().toString());
                // The log prints the text in the box, but the request uses mSearchKey from the
                // last head load; the two differ if the box was edited in between.
                request = new KeywordSearchRequest(mCurrentStartIndex,
                        mSearchKey);
                dataLoader.fetchAsync(request, callbackFor(seq),requestFlag);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 异步接口回调，返回搜索到的吧列表
     * 
     * @param searchResponse
     */
    public void onSearchLoaded(SchoolBarSearchData searchResponse) {
        if (this.isFinishing()) {
            return;
        }
        // A null result only re-enables the footer and returns, leaving the list and error view
        // unchanged.
        if(searchResponse ==null){
            loadMoreFooter
            .setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
            return;
        }
        listView.onRefreshComplete();

        if (loadMode == 1) {
            List<SchoolBarGroup> items = new ArrayList<SchoolBarGroup>();
            items = searchResponse.getGroups();
            // An empty first page shows the error view with no-info text and returns. The adapter
            // is cleared of any earlier results.
            if (items == null || items.size() == 0) {
                resultAdapter.setItems(new ArrayList<SchoolBarGroup>());
                resultAdapter.notifyDataSetChanged();
                loadMoreFooter
                        .setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
                errorView.setErrorInfo(ViewState.ERROR, "暂无信息");
                return;
            } else {
                resultAdapter.setItems(items);
            }
        } else if (loadMode == 2) { // 从底部请求返回
            // An empty footer page keeps the current items, re-enables the footer for another try,
            // and shows a toast.
            if (searchResponse.getGroups() == null
                    || searchResponse.getGroups().size() == 0) {
                loadMoreFooter
                        .setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
                ToastUtil.showShortToast("暂无更多数据").show();
                return;
            } else {
                resultAdapter.addItems(searchResponse.getGroups());
                loadMoreFooter.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
            }
        }
        loadMoreFooter.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
        errorView.setErrorType(ViewState.SUCCESS);
        resultAdapter.notifyDataSetChanged();
    }


    /**
     * 接口回调，网络请求返回错误，例如时间异常，网络异常
     * 
     * @param searchResponse
     */
    public void onSearchFailed(SchoolBarSearchData searchResponse) {
        if (this.isFinishing()) {
            return;
        }
        // Every failure re-enables the footer and ends the refresh indicator, so the user can
        // retry from either end.
        loadMoreFooter.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
        listView.onRefreshComplete();
        String errorText = null;
        // The server message takes priority. Without one, codes 1003, 1001 and 2002 pick a string
        // resource, and any other code or a null response leaves the text null.
        if(searchResponse!=null){
            if (StringUtils.isEmpty(searchResponse
                    .getErrorMessage())) {
                if (searchResponse.getCode() == 1003) {
                    errorText = getString(R.string.error_no_network);
                } else if (searchResponse.getCode() == 1001) {
                    errorText = getString(R.string.error_network_connect);
                } else if (searchResponse.getCode() == 2002) {
                    errorText = getString(R.string.error_data_parse);
                }
            } else {
                errorText = searchResponse.getErrorMessage();
            }
        }
        // With no results, the error view shows the text. With results on screen they are kept,
        // and a toast shows the text, skipped when it is empty.
        if (resultAdapter.getItems() == null
                || resultAdapter.getItems().size() == 0) {
            errorView.setErrorInfo(ViewState.ERROR,
                    errorText);
        } else {
            if (!StringUtils.isEmpty(errorText))
                ToastUtil.showShortToast(errorText).show();
        }
    }

}
