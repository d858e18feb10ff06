/*
 * Shows a team's discussion messages in a list kept scrolled to the bottom and posts new ones from
 * a bottom input bar. onCreate starts a mode-2 request from timestamp "0". Unless the activity is
 * finishing, both onSuccess and onFailure then chain onRefreshAction(3, 1) to fetch newer
 * messages. Later, refreshType 1 asks for messages before the first one shown, and refreshType 3,
 * which also runs on event 2006, asks for messages after lastTimestamp. A single
 * MessageListParameter is reused for all of these, and loadMode and refreshType record the last
 * request so the shared callbacks know how to merge the result.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.adapter.MessageListAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentParameter;
import com.sybelio.studycraft.api.MessageListParameter;
import com.sybelio.studycraft.api.MessageListResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ResizeLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

public class LearnTalkDomainActivity extends BaseActivity implements EventNotificationManager.EventListener,
        DataCallback<MessageListResponse>, ResizeLayout.OnResizeListener, PullRefreshListener {
    public static final String EXTRA_TEAM_ID  = "key_team_id";
    MessageListAdapter         adapter;
    CommonPublishView          publishView;
    PullToRefrushFrameLayout   refreshLayout = null;
    private CommonHeaderView   headerView    = null;
    private String             teamId        = "";
    private Class<?>           openType;
    private ResizeLayout       resizeLayout;
    private ArticleRequestManager<MessageListParameter, MessageListResponse> requestManager       = new ArticleRequestManager<MessageListParameter, MessageListResponse>();
    /**
     * One parameter object is shared by every list request; onRefreshAction rewrites its timestamp
     * and direction in place before each fetch.
     */
    private MessageListParameter listParam                                                        = null;
    /**
     * The mode of the request in flight: 2 for the first request from onCreate, 3 for an
     * older-message pull with messages already shown, and otherwise the loadType passed to
     * onRefreshAction.
     */
    private int                        loadMode                                                   = 0;
    /**
     * 3 for loads of newer messages and 1 for loads of older ones; onSuccess merges each
     * differently. It starts at 3, so the first mode-2 response is handled as a newer-message
     * load.
     */
    private int                        refreshType                                                = 3;
    /**
     * Timestamp of the last message in the most recent non-empty load of newer messages. "0"
     * means none has arrived yet, so the next mode-3 load restarts from the beginning.
     */
    private String                           lastTimestamp                                              = "0";
    Dialog                               loadingDialog;
    private TextView centerTitle;
    /**
     * Set once a refreshType 3 load with loadMode 1 succeeds; onDestroy then dispatches event
     * 2006.
     */
    private boolean shouldNotify                                                                 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqs_answer_self_activity);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so teamId stays "" only when
            // there is no intent at all.
            teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
            openType = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");
        }
        // Registered before the first fetch, so event 2006 arriving during loading also triggers a
        // newer-message load.
        registerEvents();
        // 初始化
        initHeader();
        initRefresh();
        listParam = new MessageListParameter(-1, "0", 1, teamId);
        shouldNotify = false;
        refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        // onSuccess and onFailure check for loadMode 2 to recognise this first response and chain
        // the follow-up request.
        loadMode = 2;
        requestManager.fetchAsync(listParam, this, 2);
    }

    private void initHeader() {
        adapter = new MessageListAdapter(this);
        // 头部
        headerView = (CommonHeaderView) findViewById(R.id.faqs_answer_self_activity_header_title);
        headerView.setCenterTitle("学社讨论区");
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new LearnTalkDomainHeaderListener(this));
        centerTitle = (TextView) findViewById(R.id.common_header_center_title);
        // Removes any drawables around the header title text.
        centerTitle.setCompoundDrawables(null, null, null, null);
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeListener(this);
        initPublishBar();
    }

    private void initRefresh() {
        refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.normal_pull_to_refresh_layout);
        PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        list.setPullLabel("下拉可以加载更多!");
        list.setRefreshingLabel("下拉可以加载更多!");
        list.setReleaseLabel("松开可以加载更多!");
        list.setLastUpdatedLabel("");
        refreshLayout.hideRefreshTime();
        refreshLayout.setRefreshCallback(this);
        refreshLayout.scrollToBottom();
        refreshLayout.setAdapter(adapter);
    }

    private void initPublishBar() {
        publishView = (CommonPublishView) findViewById(R.id.faqs_answer_self_activity_publish_bottom);
        publishView.setOpenState(true);
        View view = findViewById(R.id.faqs_publish_open_send);
        // The send button starts disabled, and ButtonEnableTextWatcher is given the button along
        // with the edit text's changes.
        view.setEnabled(false);
        EditText editView = (EditText) findViewById(R.id.faqs_publish_open_editText);
        editView.clearFocus();
        editView.addTextChangedListener(new ButtonEnableTextWatcher(this, view));
        findViewById(R.id.faqs_publish_camera).setVisibility(View.GONE);
        view.setOnClickListener(new LearnTalkSubmitClickListener(this));
    }

    private void registerEvents() {
        // Listens for event id 2006, the same id that onDestroy dispatches when shouldNotify is
        // set.
        EventNotificationManager.addListener(2006, this, false);
    }

    private void unregisterEvents() {
        EventNotificationManager.removeListener(2006, this);
    }

    @Override
    public void onRefreshAction(int refreshType, int loadType) {
        this.loadMode = loadType;
        this.refreshType = refreshType;
        // Older messages: with messages shown, this asks in mode 3 for those before the first
        // one's timestamp with direction -1; with none shown, it starts over from "0" in mode 1.
        if (refreshType == 1) {
            if (adapter.getMessages() != null && adapter.getMessages().size() > 0) {
                refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                // getMessageAt(0) is the top row, so the request is anchored at the first message
                // displayed.
                listParam.setTimestamp(adapter.getMessageAt(0).getTimestamp());
                listParam.setDirect(-1);
                loadMode = 3;
                requestManager.fetchAsync(listParam, this, 3);
            } else {
                listParam.setTimestamp("0");
                listParam.setDirect(-1);
                requestManager.fetchAsync(listParam, this, 1);
            }
        } else if (refreshType == 3) {
            // While no newer-message load has returned data, a full load from "0" with direction
            // -1 is made; otherwise direction 1 asks from lastTimestamp onward using the caller's
            // loadType.
            if (lastTimestamp.equals("0")) {
                listParam.setTimestamp("0");
                listParam.setDirect(-1);
                requestManager.fetchAsync(listParam, this, 1);
            } else {
                listParam.setTimestamp(lastTimestamp);
                listParam.setDirect(1);
                requestManager.fetchAsync(listParam, this, loadMode);
            }
        }
    }

    @Override
    public void onSuccess(MessageListResponse response) {
        // Responses can arrive after the screen has begun finishing; the early return avoids
        // touching views or chaining more requests.
        if (isFinishing()) {
            return;
        }
        refreshLayout.completeRefresh();

        int size = 0;
        // lastTimestamp is updated from any non-empty load of newer messages (older pages would move
        // it back), before the mode-2 chaining below, so the chained request starts after this
        // response's last message.
        if (response.getMessages() != null) {
            size = response.getMessages().size();
            if (size > 0 && refreshType == 3) {
                lastTimestamp = response.getMessages().get(size - 1).getTimestamp();
            }
        }
        // Marks that newer messages were loaded here, so onDestroy announces it.
        if (refreshType == 3 && loadMode == 1) {
            shouldNotify = true;
        }
        // The first mode-2 response always chains a mode-1 newer-message load. If it returned
        // nothing, the loading state stays and the method stops; otherwise its messages are also
        // rendered below.
        if (loadMode == 2) {
            if (size == 0) {
                refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
                onRefreshAction(3, 1);
                return;
            } else {
                onRefreshAction(3, 1);
            }
        } else {
            // For later loads, the no-data error appears only when both the list and the response
            // are empty.
            if (adapter.getMessages().size() == 0 && size == 0) {
                refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "没有数据！");
                return;
            }
        }
        refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);

        // Keyed by timestamp, so messages that share a timestamp collapse into one entry, while
        // insertion order is kept.
        Map<String, MessageListResponse.Message2> temp = new LinkedHashMap<String, MessageListResponse.Message2>();
        if (refreshType == 3) {
            for (int i = 0; i < size; i++) {
                MessageListResponse.Message2 item = response.getMessages().get(i);
                temp.put(item.getTimestamp(), item);
            }
            // Newer messages go to the adapter's addMessages, and the list jumps to the bottom.
            adapter.addMessages(temp);
            refreshLayout.scrollToBottom();
            adapter.notifyDataSetChanged();
        } else if (refreshType == 1) {
            for (int i = 0; i < size; i++) {
                MessageListResponse.Message2 item = response.getMessages().get(i);
                temp.put(item.getTimestamp(), item);
            }
            // Fetched older messages come first and the existing ones follow. A timestamp present
            // in both keeps its early position but takes the existing message as its value. For
            // example, 10 fetched plus 30 shown with no overlap gives 40 entries, with the fetched
            // ones first.
            temp.putAll(adapter.getMessages());
            adapter.setMessages(temp);
            if (size == 0) {
                ToastUtil.showShortToast("没有更多数据!").show();
            }
            adapter.notifyDataSetChanged();
            // Scrolls to index size, where the previously first message sits when no keys
            // overlapped, passing 40dp converted to pixels as the second argument.
            refreshLayout.scrollToPosition(size, StringUtils.dipToPx(this, 40f));
        }
    }

    @Override
    public void onFailure(MessageListResponse response) {
        if (isFinishing()) {
            return;
        }
        refreshLayout.completeRefresh();
        // A failed mode-2 request is not reported; it only shows loading if nothing is listed,
        // then chains the same mode-1 newer-message load a success would.
        if (loadMode == 2) {
            if (adapter.getMessages().size() == 0) {
                refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
            }
            onRefreshAction(3, 1);
            return;
        }

        String errorText = null;
        if (response != null) {
            // The server's own message takes priority; only without it do codes 1003, 1001 and
            // 2002 map to string resources, and other codes leave the text null.
            if (StringUtils.isEmpty(response.getErrorMessage())) {
                if (response.getCode() == 1003) {
                    errorText = getString(R.string.error_no_network);
                } else if (response.getCode() == 1001) {
                    errorText = getString(R.string.error_network_connect);
                } else if (response.getCode() == 2002) {
                    errorText = getString(R.string.error_data_parse);
                }
            } else {
                errorText = response.getErrorMessage();
            }
        }
        // An empty list shows the message in the error view; otherwise the items stay and a
        // non-empty message appears as a toast.
        if (adapter.getMessages().size() == 0) {
            refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorText);
        } else {
            if (!StringUtils.isEmpty(errorText)) {
                ToastUtil.showShortToast(errorText).show();
            }
        }
    }

    @Override
    public void onEvent(EventNotificationManager.Event event) {
        // Any non-null event loads newer messages after lastTimestamp.
        if (event != null) {
            onRefreshAction(3, 1);
        }
    }

    /**
     * 不调用super 不保存界面状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // Announces to listeners of id 2006 that newer messages were loaded; it is sent before
        // this activity removes its own listener.
        if (shouldNotify) {
            EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(2006, EventNotificationManager.EventAction.Null));
        }
        unregisterEvents();
        super.onDestroy();
    }

    /**
     * 带有fragment_open_type打开时 关闭前回到MainActivity
     */
    @Override
    public void finish() {
        // When started with a fragment_open_type extra, the screen opens MainActivity with that
        // value before finishing.
        if (openType != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragment_open_type", openType);
            startActivity(intent);
        }
        super.finish();
    }

    final void publish(String text) {
        loadingDialog = DialogFactory.showLoadingDialog(LearnTalkDomainActivity.this, "正在发表中...,请稍等");
        loadingDialog.show();
        // The text is trimmed before sending, and the result goes to
        // LearnTalkDomainPublishCallback with this activity.
        ApiRequestHelper.sendRequest(new ContentParameter(text.trim()), new LearnTalkDomainPublishCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // 极光推送
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        // 极光推送
        JPushInterface.onPause(this);
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // 布局高度变小(如弹出键盘)时滚动到底部
        if (oldh - h > 0) {
            refreshLayout.scrollToBottom();
        }
    }

}
