/*
 * Shows the class-space notice list in a pull-to-refresh view and opens the related post or reply
 * when a notice is handled. A pull request fetches from the start and replaces the list, while a
 * push request fetches from the lastId cursor and appends. Both answers return through onSuccess
 * or onFailure into showResult or showError. processMessages merges notices by key into
 * messageMap, sets the header's right text and dispatches New or Null notice events. New events
 * for the two notice codes schedule a refresh task; the listeners are added in onCreate and
 * removed in onDestroy.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CommunityMessageAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentListParameter;
import com.sybelio.studycraft.api.ContentTypeParameter;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.database.CommunityMessageDb;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageClassActivity extends BaseActivity implements EventNotificationManager.EventListener, DataCallback, PullRefreshListener {

    /**
     * Load mode that makes showResult and showError issue one more pull in mode 1; the first load
     * in initView uses it.
     */
    private static final int LOAD_MODE_RELOAD = 2;

    CommonHeaderView headerView;
    TagLogger logger = new TagLogger("MessageAnswerActivity");

    /**
     * Call UI
     */
    private PullToRefrushFrameLayout refreshLayout = null;

    /**
     * Data
     */
    private CommunityMessageAdapter adapter = null;
    /**
     * Declared as HashMap but built as a LinkedHashMap, so iteration follows first-insertion
     * order. A later notice with the same key replaces the value but keeps the old position. It
     * persists across requests, so notices from earlier pages stay in every list processMessages
     * returns.
     */
    private HashMap<String, NoticeListResponseData.Notice> messageMap = new LinkedHashMap<String, NoticeListResponseData.Notice>();
    /**
     * Runs the list request asynchronously and reports back through this activity's DataCallback
     * methods, with the load mode passed along.
     */
    private ArticleRequestManager<ContentListParameter, NoticeListResponseData> dataLoader = new ArticleRequestManager<ContentListParameter, NoticeListResponseData>();

    /**
     * 当前网络请求是否正在进行中
     */
    private boolean isLoading = false;

    /**
     * 加载更多时请求的起始标识
     */
    private String lastId = "0";

    /**
     * Starts at 0, matching neither LOAD_MODE_RELOAD nor 1, until onRefreshAction sets it.
     */
    private int loadMode = 0;

    /**
     * Holds the refreshOrLoadmore value of the latest onRefreshAction. showResult reads it to
     * choose between appending and replacing.
     */
    private int requestType = REQUEST_TYPE_PULL;

    private static final int REQUEST_TYPE_PULL = 1;
    private static final int REQUEST_TYPE_PUSH = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_message_activity2);
        initView();
        // Registers for notice events after initView, so the first request is already in flight
        // when events can start arriving.
        registerEvents();
    }

    private void initView() {
        headerView = (CommonHeaderView) findViewById(R.id.common_header_title_id);
        headerView.setCenterTitle(getResources().getString(R.string.message));
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        // Zeros are passed as the visibility values; 0 equals View.VISIBLE in Android.
        headerView.setLeftAndRightVisibility(0, 0);
        headerView.setRightIcon(0);
        headerView.setOnHeaderClickListener(new MessageHeaderListener(this));


        refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.community_message_to_refresh_layout);
        refreshLayout.addLoadMoreFooter();
        adapter = new CommunityMessageAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setRefreshCallback(this);
        refreshLayout.setOnItemClickListener(new MessageItemClickListener(this));
        // The view stays in the loading state until showResult or showError replaces it.
        refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);

        // The first load is a pull in LOAD_MODE_RELOAD, which makes the first response trigger one
        // more pull in mode 1.
        onRefreshAction(1, 2);
    }

    public void handleNotice(NoticeListResponseData.Notice message) {
        // Only unread notices (read == 0) touch the database and adapter; read ones go straight to
        // navigation.
        if (message.getRead() == 0) {
            String key = message.getKey();
            CommunityMessageDb.getInstance(1).markReadById(key);
            boolean readAll = true;
            // One pass sets the matching item to read and checks whether any item, including ones
            // after the match, is still unread.
            for (int i = 0; i < adapter.getMessages().size(); i++) {
                if (adapter.getMessages().get(i).getKey().equals(key)) {
                    adapter.getMessages().get(i).setRead(1);
                }
                if (adapter.getMessages().get(i).getRead() == 0) {
                    readAll = false;
                }
            }

            // 全部已读时清除未读提示
            if (readAll) {
                EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, null, this));
                EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, null, this));
                headerView.setRightText("");
            }
            adapter.notifyDataSetChanged();
        }

        // Other content types only get marked read and open nothing.
        if (message.getContentType().equals("cz_post_add")) {
            Intent intent = new Intent(MessageClassActivity.this, ClassSpaceDetailActivity.class);
            // The key must contain an underscore, because the id is the part before the first one;
            // for example "abc_def" gives "abc". A key without one makes indexOf return -1, and
            // substring then throws.
            intent.putExtra("community_list_item_topic_id", message.getKey().substring(0, message.getKey().indexOf("_")));
            startActivity(intent);
        } else if (message.getContentType().equals("cz_post_reply")) {
            Intent intent = new Intent(MessageClassActivity.this, ClassSpaceReplyActivity.class);
            intent.putExtra("intent_community_reply_post_id", message.getKey().substring(0, message.getKey().indexOf("_")));
            intent.putExtra("intent_community_topic_user_id", message.getTopicUserId());
            intent.putExtra("intent_class_topic_show", true);
            startActivity(intent);
        }
    }


    @Override
    public void onRefreshAction(int refreshOrLoadmore, int loadmode) {
        this.loadMode = loadmode;
        this.requestType = refreshOrLoadmore;
        switch (refreshOrLoadmore) {
            case REQUEST_TYPE_PULL:
                refreshLayout.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                isLoading = true;
                // The pull always starts from cursor "0"; the conditional always evaluates to -1,
                // the same third argument the push branch passes.
                dataLoader.fetchAsync(new ContentListParameter(2, "0", "0".equals("0") ? -1 : 1, 10), this, loadmode);
                break;
            case REQUEST_TYPE_PUSH:
                // The cursor is "0" when the adapter is empty, otherwise the lastId that
                // processMessages recorded.
                String requestId = getRequestId(2);
                isLoading = true;
                dataLoader.fetchAsync(new ContentListParameter(2, requestId, -1, 10), this, loadmode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        showResult((NoticeListResponseData) data);
    }

    @Override
    public void onFailure(Object data) {
        showError((NoticeListResponseData) data);
    }

    protected List<NoticeListResponseData.Notice> processMessages(final List<NoticeListResponseData.Notice> messages) {
        // After the ascending sort, element 0's timestamp becomes lastId, which is the cursor the
        // next push request sends.
        Collections.sort(messages, NoticeListResponseData.Notice.ASC_COMPARATOR);
        if (messages.size() > 0) {
            lastId = messages.get(0).getTimestamp();
        }
        //merge same message
        for (int i = 0; i < messages.size(); i++) {
            messageMap.put(messages.get(i).getKey(), messages.get(i));
        }
        boolean readAll = true;
        List<NoticeListResponseData.Notice> updatedMessages = new ArrayList<NoticeListResponseData.Notice>();
        // Every notice ever merged, not only this batch, goes into the result and the unread
        // check.
        for (Map.Entry<String, NoticeListResponseData.Notice> entry : messageMap.entrySet()) {
            NoticeListResponseData.Notice message = entry.getValue();
            updatedMessages.add(message);

            if (message.getRead() == 0) {
                readAll = false;
            }
        }
        if (!readAll) {
            headerView.setRightText("全部已读");
        } else {
            headerView.setRightText("");
        }

        if (!readAll) {
            // Dispatches New when any merged notice is unread and Null when all are read, for both
            // notice codes.
            EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED, EventNotificationManager.EventAction.New, MessageClassActivity.this));
            EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED, EventNotificationManager.EventAction.New, MessageClassActivity.this));
        } else {
            EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, MessageClassActivity.this));
            EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, MessageClassActivity.this));
        }

        // The list is re-sorted in descending order before display; the ascending sort above only
        // served to pick lastId.
        Collections.sort(updatedMessages, NoticeListResponseData.Notice.DESC_COMPARATOR);
        return updatedMessages;
    }

    private String getRequestId(final int dir) {
        // The dir argument does not affect the result.
        if (adapter.getMessages().size() == 0) {
            return "0";
        } else {
            return lastId;
        }
    }

    private void registerEvents() {
        EventNotificationManager.addListener(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED, this, false);
        EventNotificationManager.addListener(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED, this, false);
    }

    private void unregisterEvents() {
        EventNotificationManager.removeListener(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED, this);
        EventNotificationManager.removeListener(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics and push pause calls pair with the resume calls in onResume.
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Listeners are removed before the Null events are posted for both notice codes.
        unregisterEvents();

        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, null, this));
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, null, this));
    }

    /**
     * 收到新消息事件时，投递刷新任务
     */
    @Override
    public void onEvent(EventNotificationManager.Event event) {
        if (event != null) {
            logger.info("onHandleNotification event=" + event.code);
            boolean isNewMessage = (event.action == EventNotificationManager.EventAction.New);
            // Only New actions trigger a reload; Null actions are logged and otherwise ignored.
            // The Handler binds to the calling thread's Looper, so the task runs on a later turn
            // of that loop.
            if (isNewMessage) {
                new Handler().post(new MessageRefreshTask(this));
            }
        }
    }

    protected void nextRequestCode() {
        // Sends a type-2 request whose result goes to MessageReadCallback.
        ApiRequestHelper.sendRequest(new ContentTypeParameter(2), new MessageReadCallback(this));
    }

    public void showResult(NoticeListResponseData data) {
        // Responses that arrive while the activity is finishing are dropped before any view is
        // touched.
        if (isFinishing()) {
            return;
        }
        refreshLayout.completeRefresh();
        /*
            重新加载模式下先再次请求第一页，若本次数据为空则保持加载状态
         */
        if (loadMode == LOAD_MODE_RELOAD) {
            // This call sets loadMode to 1 and requestType to pull before the checks below. Trace:
            // the first response after initView arrives with mode 2, so this re-pull runs, and the
            // line-300 check then sees mode 1 and does not repeat it. An empty first page returns
            // here with the view still loading, and a non-empty one falls through to the pull
            // branch.
            onRefreshAction(1, 1);

            if (data.getNotices().size() == 0) {
                refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
                return;
            }
        }

        if (requestType == REQUEST_TYPE_PUSH) {
            // 加载更多没有新数据时，提示并隐藏“更多”选项
            if (data.getNotices() == null || data.getNotices().size() == 0) {
                ToastUtil.showShortToast("暂无更多数据").show();
                refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
                return;
            }
            List<NoticeListResponseData.Notice> oldMessages = new ArrayList<NoticeListResponseData.Notice>();
            // The new ArrayList is replaced at once by the adapter's list, so the new notices are
            // added to that list and the merged result is then set back.
            oldMessages = adapter.getMessages();
            oldMessages.addAll(data.getNotices());
            adapter.setMessages(processMessages(oldMessages));
        } else {
            if (loadMode == LOAD_MODE_RELOAD) {
                onRefreshAction(1, 1);

                if (data.getNotices() == null || data.getNotices().size() == 0) {
                    refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
                    return;
                }
            }
            List<NoticeListResponseData.Notice> oldMessages = new ArrayList<NoticeListResponseData.Notice>();
            // A pull hands only the fresh page to processMessages, but messageMap still adds the
            // older notices it already holds.
            oldMessages = data.getNotices();
            adapter.setMessages(processMessages(oldMessages));
        }

        /**
         * 当前列表中的数据和服务器返回的数据都为空时，显示没有内容错误信息
         */
        if (data.getNotices().size() == 0 && adapter.getMessages().size() == 0) {
			refreshLayout.setErrorInfo(
					CustomErrorInfoView.ViewState.ERROR,
					"");
            refreshLayout.showErrorView(false, "不好意思，暂无内容");
        } else {
            refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
            refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
            adapter.notifyDataSetChanged();
        }
    }

    public void showError(NoticeListResponseData data) {
        String errorTipMsgStr = null;
        if (isFinishing()) {
            return;
        }
        refreshLayout.completeRefresh();

        // In reload mode a failure retries once as a mode-1 pull, showing the loading state first
        // if nothing is listed. A second failure takes the else branch.
        if (loadMode == LOAD_MODE_RELOAD) {
            if (adapter.getMessages().size() == 0) {
                refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
            }

            onRefreshAction(1, 1);
        } else {
            if (data != null) {
                // A server error message wins. Without one, codes 1003, 1001 and 2002 map to
                // string resources, and any other code leaves the tip null.
                if (StringUtils.isEmpty(
                        data.getErrorMessage())) {
                    if (data.getCode() == 1003) {
                        errorTipMsgStr = getString(R.string.error_no_network);
                    } else if (data.getCode() == 1001) {
                        errorTipMsgStr = getString(R.string.error_network_connect);
                    } else if (data.getCode() == 2002) {
                        errorTipMsgStr = getString(R.string.error_data_parse);
                    }
                } else {
                    errorTipMsgStr = data.getErrorMessage();
                }
            }
            // With an empty list the tip is shown in the error view. With items already listed,
            // only a non-empty tip is shown, as a toast, and the list is kept.
            if (adapter.getMessages() == null || adapter.getMessages().size() == 0) {
                refreshLayout.setErrorInfo(
                        CustomErrorInfoView.ViewState.ERROR,
                        errorTipMsgStr);
            } else {
                if (!StringUtils.isEmpty(errorTipMsgStr)) {
                    ToastUtil.showShortToast(errorTipMsgStr).show();
                }
            }
        }
    }
}
