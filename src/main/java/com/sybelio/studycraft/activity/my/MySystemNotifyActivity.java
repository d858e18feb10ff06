/*
 * Lists system notifications with pull-to-refresh and load-more, and broadcasts whether any unread
 * notice remains when the screen closes. Refresh and load-more both go through onRefreshAction,
 * which sends a SystemNoticeParameter through the shared ArticleRequestManager with a
 * MySystemNotifyDataCallback. The load-more anchor is the minimum timestamp stored by
 * MyNotifyListDataHelper, not a value read from the adapter. mergeItems combines batches by notice
 * id in itemMap, which keeps its entries across calls, and returns them newest first. Event
 * listeners are added in onCreate and removed in onDestroy. finish posts the unread state and,
 * when an open type was passed in, starts MainActivity again.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.adapter.MyNotifyAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.IdParameter;
import com.sybelio.studycraft.api.MyNotifyListResponseData;
import com.sybelio.studycraft.api.SystemNoticeParameter;
import com.sybelio.studycraft.database.MyNotifyListDataHelper;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MySystemNotifyActivity extends BaseActivity implements EventNotificationManager.EventListener,PullRefreshListener {
    /**
     * Action codes for onRefreshAction: 2 reloads from the top and 3 fetches older notices.
     */
    public static final int REFRESH_REQUEST = 2;
    public static final int LOAD_MORE_REQUEST = 3;

    MyNotifyAdapter listAdapter;

    /**
     * Holds the class passed in the "fragment_open_type" extra. It is null when the extra is
     * absent, and then finish only closes this screen.
     */
    private Class<?> openType;

    CustomFooterLoadMoreView footerView;

    private CommonHeaderView headerView;

    TagLogger logger = new TagLogger("MySystemNotifyActivity");

    private int currentPage = 0;

    private PullToRefrushFrameLayout pullLayout = null;

    private ArticleRequestManager<SystemNoticeParameter, MyNotifyListResponseData> dataRequester = new ArticleRequestManager<SystemNoticeParameter, MyNotifyListResponseData>();

    private boolean isLoading = false;

    /**
     * Keyed by notice id, so an id that arrives again replaces the stored item instead of adding a
     * second one. Being a LinkedHashMap, it keeps the first insertion position of each id.
     */
    private HashMap<String, MyNotifyListResponseData.NotifyItem> itemMap = new LinkedHashMap<String, MyNotifyListResponseData.NotifyItem>();

    CustomErrorInfoView errorView = null;

    PullToRefreshListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the question list layout, which is why the view ids below match that screen's
        // ids.
        setContentView(R.layout.my_question_list_fragment);
        openType = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");
        initHeader();
        initListView();
        errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        // Listeners are registered before the first refresh starts and removed again in onDestroy.
        registerNotify();
        onRefreshAction(REFRESH_REQUEST,REFRESH_REQUEST);
    }

    private void initHeader() {
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
        headerView = (CommonHeaderView) findViewById(R.id.normal_pull_to_refresh_header_title);
        headerView.setCenterTitle("系统通知");
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new SystemNotifyHeaderListener(this));
        errorView.setOnClickListener(new SystemNotifyRetryClickListener(this));
    }


    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        listAdapter = new MyNotifyAdapter(MySystemNotifyActivity.this);
        // Here the footer is attached to the inner ListView before setAdapter is called.
        initFooter();
        listView.setAdapter(listAdapter);

        listView.setOnRefreshListener(new SystemNotifyPullRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MySystemNotifyLoadMoreListener(this));
        listView.setOnItemClickListener(new MySystemNotifyItemClickListener(this));
    }

    private void initFooter() {
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout, null);
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new MySystemNotifyFooterClickListener(this));
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    /**
     * The callback keeps the id it was sent for, so its response can be matched to that notice.
     */
    protected void requestNotifyList(String id) {
        ApiRequestHelper.sendRequest(new IdParameter(id), new MySystemNotifySendCallback(this, id));
    }

    @Override
    public void onRefreshAction(int action,int requestCode) {
        listView.setLastUpdatedLabel(this.getResources().getString(R.string.refresh_last_refresh)+new Date().toLocaleString());

        // Only a refresh shows the header's refreshing indicator. Load-more is started from the
        // end of the list.
        if (action != LOAD_MORE_REQUEST) {
            listView.setRefreshing();
        }
        switch (action){
            case REFRESH_REQUEST:
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                isLoading = true;
                // A refresh always uses anchor "0", a page size of 10 and a third argument that
                // evaluates to -1. Unlike the question and topic screens, no user id is sent.
                dataRequester.fetchAsync(new SystemNoticeParameter("0", "0".equals("0") ? -1 : 1, 10), createCallback(false, requestCode), requestCode);
                listView.getRefreshableView().setSelection(0);
                break;
            case LOAD_MORE_REQUEST:
                // Load-more is anchored on the oldest timestamp in the local notice store, not on
                // the adapter's last row.
                String minChannel = getLastItemId();
                logger.error(action + " " + requestCode + " " + TimeFormatter.format(minChannel, "MM-dd HH:mm"));
                isLoading = true;
                dataRequester.fetchAsync(new SystemNoticeParameter(minChannel, -1, 10), createCallback(true, requestCode), requestCode);
                break;
        }
    }

    private DataCallback<MyNotifyListResponseData> createCallback(boolean loadMore, int requestCode) {
        return new MySystemNotifyDataCallback(this, requestCode, loadMore);
    }

    /**
     * Returns every item merged so far, newest first. For example, with the map holding n1 at time
     * 5 and an incoming batch [n2 at 9, n1 at 7], the batch is sorted to n1(7), n2(9), n1's entry
     * is replaced, and the result is [n2, n1]. Nothing in this class clears itemMap, so each
     * result also contains items from earlier calls.
     */
    private List<MyNotifyListResponseData.NotifyItem> mergeItems(final List<MyNotifyListResponseData.NotifyItem> items) {
        // Sorting the caller's list in ascending order first means that, when one batch holds the
        // same id twice, the newer item is put last and wins. This also reorders the list that was
        // passed in.
        Collections.sort(items, MyNotifyListResponseData.NotifyItem.TIME_ASC_COMPARATOR);
        for (int j = 0; j < items.size(); j++) {
            itemMap.put(items.get(j).getNoticeId(), items.get(j));
        }
        List<MyNotifyListResponseData.NotifyItem> itemList = new ArrayList<MyNotifyListResponseData.NotifyItem>();
        for (Map.Entry<String, MyNotifyListResponseData.NotifyItem> entry : itemMap.entrySet()) {
            itemList.add(entry.getValue());
        }
        // The map keeps first-insertion order, so this final sort is what sets the newest-first
        // display order.
        Collections.sort(itemList, MyNotifyListResponseData.NotifyItem.TIME_DESC_COMPARATOR);
        return itemList;
    }

    /**
     * 获取timestamp
     */
    private String getDefaultChannel() {
        MyNotifyListDataHelper dataHelper = MyNotifyListDataHelper.getInstance(1);
        return  dataHelper.queryMaxTimestamp();
    }
    /**
     * 需要加载更多时获取当前列表最后一条的时间戳
     */
    private String getLastItemId() {
        // Reads the anchor from the local store through the same helper instance that
        // getDefaultChannel uses.
        MyNotifyListDataHelper dataHelper = MyNotifyListDataHelper.getInstance(1);
        return  dataHelper.queryMinTimestamp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNotify();
    }

    private void registerNotify() {
        EventNotificationManager.addListener(EventCodes.SYSTEM_NOTICE_RECEIVED, MySystemNotifyActivity.this);
        // Event code 2016 is handled in the same way as SYSTEM_NOTICE_RECEIVED, both here and in
        // unregisterNotify.
        EventNotificationManager.addListener(2016, this);
    }

    private void unregisterNotify() {
        EventNotificationManager.removeListener(EventCodes.SYSTEM_NOTICE_RECEIVED, MySystemNotifyActivity.this);
        EventNotificationManager.removeListener(2016, this);
    }

    @Override
    public void onEvent(EventNotificationManager.Event event) {

    }

    /**
     * Publishes the unread state to both event codes. A null or empty list posts Null to both.
     * Otherwise the loop stops at the first item whose read flag is 0. For example, flags [1, 0,
     * 1] stop at index 1 and post New, while [1, 1] posts Null.
     */
    public void nextRequestCode() {
        if(listAdapter.getItems() == null || listAdapter.getItems().size() == 0) {
            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SYSTEM_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
            EventNotificationManager.postEvent(new EventNotificationManager.Event(2016, EventNotificationManager.EventAction.Null));
            return;
        }
        List<MyNotifyListResponseData.NotifyItem> items = listAdapter.getItems();
        boolean hasUnread = false;
        for (int i = 0; i < items.size(); i++) {
            if(listAdapter.getItems().get(i).getRead() == 0) {
                hasUnread = true;
                break;
            }
        }
        if(hasUnread) {
            // When something is unread, 2016 is posted before SYSTEM_NOTICE_RECEIVED; in the other
            // two cases the order is reversed.
            EventNotificationManager.postEvent(new EventNotificationManager.Event(2016, EventNotificationManager.EventAction.New));
            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SYSTEM_NOTICE_RECEIVED, EventNotificationManager.EventAction.New));
        } else {
            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SYSTEM_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
            EventNotificationManager.postEvent(new EventNotificationManager.Event(2016, EventNotificationManager.EventAction.Null));
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including the default back press, which calls finish, so listeners
        // receive the final unread state before this screen closes.
        nextRequestCode();
        // When an open type was passed in, MainActivity is started with the same extra before this
        // activity finishes.
        if (openType != null){
            Intent intent = new Intent(MySystemNotifyActivity.this, MainActivity.class);
            intent.putExtra("fragment_open_type",openType);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is not saved.
    }

    @Override
    protected void onResume() {
        super.onResume();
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
