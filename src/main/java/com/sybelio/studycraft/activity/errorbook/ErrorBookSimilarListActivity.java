/*
 * Shows a pull-to-refresh list of questions similar to the question whose id arrives in the
 * launching intent, and pages through that list. onRefreshAction builds a QuestionParams from that
 * id and a start offset, then fetches asynchronously through requestManager with this activity as
 * the callback. onSuccess and onFailure pass the result on to handleLoadSuccess or
 * handleLoadError. currentMode and requestMode are fields set on every request and read back when
 * its result arrives, so they always describe the most recent request. The first load uses request
 * mode 2, and any result of such a request starts a second refresh with request mode 1.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.ErrorSimilarAdapter;
import com.sybelio.studycraft.api.QuestionList;
import com.sybelio.studycraft.api.QuestionParams;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 类题推荐列表
 */
public class ErrorBookSimilarListActivity extends BaseActivity implements EventCenter.EventSubscriber, EventNotificationManager.EventListener, DataCallback, PullRefreshListener {

    /**
     * Intent extra key holding the source question id; onCreate reads it before initViews, so the
     * first request is built with it.
     */
    public static final String QUESTION_ID_KEY = "question_id";

    private ErrorSimilarAdapter adapter;
    private PullToRefrushFrameLayout refreshLayout = null;
    /**
     * Offset sent with each request: 0 on refresh, and the adapter's current item count on load
     * more.
     */
    private int startIndex = 0;
    /**
     * Request mode of the latest request; handleLoadSuccess and handleLoadError treat 2 as a first
     * pass that must be followed by a mode 1 refresh.
     */
    private int requestMode = 0;
    /**
     * Mode of the latest request, REFRESH_MODE or LOAD_MORE_MODE, chosen by onRefreshAction and
     * read when the result comes back.
     */
    private int currentMode = REFRESH_MODE;
    public static final int REFRESH_MODE = 1;
    public static final int LOAD_MORE_MODE = 2;
    private int unusedIndex = 0;

    private CommonHeaderView headerView;


    private ArticleRequestManager<QuestionParams, QuestionList> requestManager = new ArticleRequestManager<QuestionParams, QuestionList>();

    String questionId = "";

    /**
     * 请求共用
     */
    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check, so the request manager must deliver a QuestionList
        // here.
        handleLoadSuccess((QuestionList) result);
    }

    @Override
    public void onFailure(Object result) {
        handleLoadError((QuestionList) result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_similar_view);
        questionId = getIntent().getStringExtra(QUESTION_ID_KEY);
        initViews();
    }

    // 初始化
    private void initViews() {
        refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.class_study_to_refresh_layout);
        refreshLayout.addLoadMoreFooter();
        refreshLayout.setRefreshCallback(this);
        adapter = new ErrorSimilarAdapter(this);
        refreshLayout.setAdapter(adapter);
        // Shows the loading state until the first result is handled.
        refreshLayout.setErrorType(ViewState.LOADING);
        // Starts the first load with request mode 2; see handleLoadSuccess for the follow-up mode
        // 1 refresh.
        onRefreshAction(REFRESH_MODE, 2);
        refreshLayout.setOnItemClickListener(new SimilarListItemClickListener(this));
        // header
        headerView = (CommonHeaderView) findViewById(R.id.error_title);
        headerView.setCenterTitle("类题推荐");
        // 设置左右view是否显示
        headerView.setLeftAndRightVisibility(CommonHeaderView.VISIBLE, CommonHeaderView.INVISIBLE);
        // 设置左侧title的text
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new SimilarListHeaderCallback(this));
    }

    /**
     * mode 刷新:{@link #REFRESH_MODE}; 加载更多: {@link #LOAD_MORE_MODE};
     */
    @Override
    public void onRefreshAction(int mode, int requestMode) {
        this.requestMode = requestMode;
        this.currentMode = mode;
        switch (mode) {
        case REFRESH_MODE:
            // A refresh always restarts from offset 0 and resets the pull direction to
            // pull-from-start.
            startIndex = 0;
            refreshLayout.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
            requestManager.fetchAsync(new QuestionParams(questionId, startIndex), this, requestMode);
            break;
        case LOAD_MORE_MODE:
            // Load more continues from the number of items already shown, e.g. 20 items loaded
            // gives startIndex 20; a null item list starts from 0.
            if (adapter.getItems() == null) {
                startIndex = 0;
            } else {
                startIndex = adapter.getItems().size();
            }
            requestManager.fetchAsync(new QuestionParams(questionId, startIndex), this, requestMode);
            break;
        default:
            break;
        }
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        // Any EventCenter event triggers a full refresh with request mode 1.
        onRefreshAction(REFRESH_MODE, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onEvent(EventNotificationManager.Event event) {
        switch (event.code) {
        case EventCodes.CLASS_HOMEWORK_LIST_CHANGED:
            // Same as onRefreshAction(REFRESH_MODE, 1).
            onRefreshAction(1, 1);
            break;

        default:
            break;
        }

    }

    public void handleLoadSuccess(QuestionList result) {
        // Ends the pull animation first, whatever the mode or outcome.
        refreshLayout.completeRefresh();
        if (currentMode == REFRESH_MODE) {
            // A mode 2 result immediately starts a mode 1 refresh. That call sets requestMode to 1
            // while currentMode stays REFRESH_MODE, so this result is still applied below. If it
            // is empty, the loading view stays until the mode 1 result arrives.
            if (requestMode == 2) {
                onRefreshAction(1, 1);
                if ((result.getQuestions() == null) || (result.getQuestions().size() == 0)) {
                    refreshLayout.setErrorType(ViewState.LOADING);
                    return;
                }
            }
            if (result.getQuestions() != null) {
                // A refresh replaces the whole list rather than appending to it.
                adapter.setItems(result.getQuestions());
            } else {
                adapter.getItems().clear();
            }
        } else if (currentMode == LOAD_MORE_MODE) {
            // An empty page means the end of the list: a toast is shown, the load-more footer is
            // hidden, and nothing else changes.
            if ((result.getQuestions() == null) || (result.getQuestions().size() == 0)) {
                ToastUtil.showShortToast("暂无更多数据").show();
                refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
                return;
            } else {
                adapter.addItems(result.getQuestions());
            }
        }

        // The no-data error view appears only when this result is empty and the adapter holds no
        // items, e.g. an empty refresh over an empty list; in every other case the view is marked
        // as success and the list is redrawn.
        if ((result.getQuestions() == null || result.getQuestions().size() == 0) && (adapter.getItems().size() == 0)) {
            refreshLayout.setErrorInfo(ViewState.ERROR, getString(R.string.error_no_data));
        } else {
            refreshLayout.setErrorType(ViewState.SUCCESS);
            adapter.notifyDataSetChanged();
        }

    }

    public void handleLoadError(QuestionList result) {
        refreshLayout.completeRefresh();
        // A failed mode 2 request is retried as a mode 1 refresh, keeping the loading view when
        // nothing is displayed yet; no error text is shown for it.
        if (requestMode == 2) {
            if (adapter.getItems().size() == 0) {
                refreshLayout.setErrorType(ViewState.LOADING);
            }
            onRefreshAction(1, 1);
        } else {
            String errorStr = null;
            if (result != null) {
                // A server message wins. Without one, codes 1003, 1001 and 2002 map to fixed
                // string resources, and any other code or a null result leaves errorStr null.
                if (StringUtils.isEmpty(result.getErrorMessage())) {
                    if (result.getCode() == 1003) {
                        errorStr = getString(R.string.error_no_network);
                    } else if (result.getCode() == 1001) {
                        errorStr = getString(R.string.error_network_connect);
                    } else if (result.getCode() == 2002) {
                        errorStr = getString(R.string.error_data_parse);
                    }
                } else {
                    errorStr = result.getErrorMessage();
                }
            }
            // With an empty list the error goes into the full-page error view; otherwise the
            // existing items stay visible and a non-empty message is toasted.
            if (adapter.getItems().size() == 0) {
                refreshLayout.setErrorInfo(ViewState.ERROR, errorStr);
            } else if (!StringUtils.isEmpty(errorStr)) {
                ToastUtil.showShortToast(errorStr).show();
            }
        }
    }
}
