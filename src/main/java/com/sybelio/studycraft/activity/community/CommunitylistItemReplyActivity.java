/*
 * Shows a single reply post (one floor of a topic) with its own paged sub-replies, and lets the
 * user answer it with text only. onCreate reads the post id, topic id, floor number and author id
 * from the Intent, builds the views, then loadData sends a PostRequest through requestManager with
 * a ReplyDataCallback. The list header and the adapter are not attached at startup. updateHeader
 * attaches them the first time replyPost is available, and headerPending stops it from doing so
 * twice. EventCenter reply-count events update the participant label, and onDestroy posts a notice
 * carrying replyPostId.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CommunityListDetailAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.PostRequest;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.api.ReplyRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishSorceView;
import com.sybelio.studycraft.view.CommunityDetailReplyContent;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.DialogUtil;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class CommunitylistItemReplyActivity extends BaseActivity implements View.OnClickListener,
        EventCenter.EventSubscriber {

    TagLogger logger = new TagLogger("CommunitylistItemReplyActivity");

    PullToRefreshListView listView = null;

    CustomErrorInfoView errorView = null;

    CommonPublishSorceView publishView;

    CustomFooterLoadMoreView footerView;

    CommunityListDetailAdapter adapter;

    /**
     * Offset for the next PostRequest. Refresh sets it to 0, and load-more sends it unchanged.
     */
    int currentPage = 0;

    /**
     * The post shown in the header; updateHeader does nothing while it is null.
     */
    ProblemDetailResponse.ProblemPost replyPost;

    boolean isShow;

    public static final int REQUEST_CODE = 100;

    public static final int TYPE_REFRESH = 2;

    public static final int TYPE_LOAD_MORE = 3;

    /**
     * 记录跳转到该界面的Intent传过来的鼠标点击的某个ITEM所代表的楼层
     */
    public static final String EXTRA_LZ_NUM = "intent_community_item_lz_num";

    /**
     * 记录跳转到本界面的Intent传过来的topicId
     */
    public static final String EXTRA_TOPIC_ID = "intent_community_topic_id";

    public static final String EXTRA_REPLY_POST_ID = "intent_community_reply_post_id";

    public static final String EXTRA_IS_SHOW = "community_reply_item_is_show";

    public static final String EXTRA_TOPIC_USER_ID = "intent_community_topic_user_id";

    public static final String EXTRA_TITLE_NAME = "title_name";

    /**
     * Floor number from the Intent, 0 when absent. initViews uses it to choose the title.
     */
    private int lzNum2int;

    private String replyPostId;

    private String topicUserId;

    Dialog loadingDialog;

    /**
     * 记录该回复所在讨论的ID
     */
    String topicId;

    private CommonFollowUpUserInfo topUserInfo;

    private CommonHeaderView header;

    /**
     * Guards updateHeader so the header view is added and the adapter set exactly once, even when
     * several loads call it.
     */
    private boolean headerPending = true;

    private ArticleRequestManager<PostRequest, ProblemDetailResponse> requestManager = new ArticleRequestManager<PostRequest, ProblemDetailResponse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_list_detail_view);
        isShow = getIntent().getBooleanExtra(EXTRA_IS_SHOW, false);
        // The extras must be read before initViews, because the title depends on lzNum2int.
        lzNum2int = getIntent().getIntExtra(EXTRA_LZ_NUM, 0);
        topicUserId = getIntent().getStringExtra(EXTRA_TOPIC_USER_ID);
        replyPostId = getIntent().getStringExtra(EXTRA_REPLY_POST_ID);
        topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        logger.error("postID:" + replyPostId);
        logger.error("mCurrentTopicUserId:" + topicUserId);
        initViews();
        initListView();
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        loadData(TYPE_REFRESH, 1);
        EventCenter.subscribe(EventCodes.COMMUNITY_REPLY_COUNT_CHANGED, this);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.community_detail_pull_to_refresh);
        initFooter();
        // No adapter or header is attached here; updateHeader attaches both once the first post
        // arrives.
        adapter = new CommunityListDetailAdapter(this);
        listView.setOnLastItemVisibleListener(new ReplyLoadMoreListener(this));
        listView.setOnRefreshListener(new ReplyPullRefreshListener(this));
        listView.setOnItemClickListener(new ReplyItemClickListener(this));
    }

    private void initViews() {
        publishView = (CommonPublishSorceView) findViewById(R.id.community_publish_view_id);
        // Replies here have no score and no picture, so both controls are hidden from the start.
        publishView.hideScoreView();
        publishView.hidePictureButton();
        publishView.setOnSendClickListener(new ReplySendClickListener(this));
        errorView = (CustomErrorInfoView) findViewById(R.id.community_list_error_view);
        header = (CommonHeaderView) findViewById(R.id.common_header_title_id);
        // For example, floor 5 gives 5 followed by the floor label, while a missing extra, read as
        // 0, falls back to the reply-list title.
        if (lzNum2int != 0) {
            header.setTitle(lzNum2int + "楼");
        } else {
            header.setTitle("回复列表");
        }
        header.setButtonVisibility(0, 0);
        // Clears the right image and shows text in its place, so the right button reads as a link
        // to the main topic.
        header.setRightImageResource(0);
        header.setRightText("看主话题");
        header.setLeftText(getResources().getString(R.string.normal_back));
        header.setOnHeaderClickListener(new ReplyHeaderListener(this));
        errorView.setOnClickListener(new ReplyRetryClickListener(this));
    }

    /**
     * 
     * 方法描述：初始化FooterView布局的显示和隐藏
     * 
     * @return void
     */
    private void initFooter() {
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout,
                null);
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new ReplyLoadMoreClickListener(this));
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    /**
     * 
     * 方法描述：首次取得回复后添加头部信息
     * 
     * @return void
     */
    final void updateHeader() {
        if (null != replyPost && headerPending) {
            headerPending = false;
            // The adapter gets the topic author's id before it is attached to the list.
            adapter.setTopicUserId(topicUserId);
            LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.community_item_reply_view_header,
                    null);
            topUserInfo = (CommonFollowUpUserInfo) header.findViewById(R.id.community_reply_item_user_top);
            CommunityDetailReplyContent replyContnet = (CommunityDetailReplyContent) header
                    .findViewById(R.id.community_reply_item_reply_content);
            replyContnet.bindContentWithImage(isShow, replyPost.getScore(), replyPost.getContent(),
                    replyPost.getSmallPictureUrl(), replyPost.getPictureUrl());
            String participateString = "";
            if (replyPost.getReplyCount() == 0) {
                participateString = "评论";
            } else {
                participateString = replyPost.getReplyCount() + "人评论";
            }
            topUserInfo.setDisplayType(4);
            topUserInfo.bindUser(replyPost.getAuthor().getGender(), replyPost.getAuthor().getAvatarUrl(),
                    replyPost.getAuthor().getNickName(), replyPost.getCreateTime(), participateString,
                    replyPost.getAuthor().getRonin(), replyPost.getAuthor().getUserId(),
                    replyPost.getAuthor().getVerified());
            topUserInfo.setSchoolName(replyPost.getAuthor().getSchoolName());
            // The header is added before setAdapter, the order older ListView versions require.
            listView.getRefreshableView().addHeaderView(header);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 
     * 方法描述：判断按不同的方式载入数据
     * 
     * @param type
     *                2是刷新数据 3是载入更多数据
     * @return void
     */

    void loadData(int type, int uiUserState) {
        listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString());
        if (type != TYPE_LOAD_MORE) {
            listView.setRefreshing();
        }
        switch (type) {
            case TYPE_REFRESH:
                // A refresh always restarts from offset 0, and the mode is reset to
                // pull-from-start only.
                currentPage = 0;
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                requestManager.fetchAsync(new PostRequest(replyPostId, currentPage), createDataCallback(false), uiUserState);
                // Scrolls to the top at once, before the asynchronous answer arrives.
                listView.getRefreshableView().setSelection(0);
                break;
            case TYPE_LOAD_MORE:
                // Load-more sends currentPage as it stands; ReplyDataCallback advances it.
                requestManager.fetchAsync(new PostRequest(replyPostId, currentPage), createDataCallback(true), uiUserState);
                break;
            default:
                break;
        }
    }

    private DataCallback<ProblemDetailResponse> createDataCallback(Boolean isLoadMore) {
        return new ReplyDataCallback(this, isLoadMore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    final void submitReply() {
        loadingDialog = DialogUtil.createSimpleDialog(this, "正在提交评论...");
        loadingDialog.show();
        // The reply targets replyPostId, with 0 sent as a string in the middle argument and the
        // content read at send time.
        ApiRequestHelper.sendRequest(new ReplyRequest(replyPostId, 0 + "", publishView.getContent()),
                new ReplySubmitCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    void addReplies(List<ProblemDetailResponse.ProblemPost> problemPosts) {
        // A null or empty list leaves the adapter unchanged, but the input is still cleared and
        // the keyboard hidden. Hiding is skipped when no view holds focus, as getCurrentFocus()
        // returns null then.
        if (null != problemPosts && problemPosts.size() != 0) {
            // New replies are appended, then the list jumps back to the top, not to the new rows.
            adapter.addReplies(problemPosts);
            adapter.notifyDataSetChanged();
            listView.getRefreshableView().setSelection(0);
        }
        publishView.clearInput();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes after super.onDestroy, then posts a notice carrying replyPostId.
        EventCenter.unsubscribe(EventCodes.COMMUNITY_REPLY_COUNT_CHANGED, this);
        EventNotificationManager.Event event = new EventNotificationManager.Event(
                EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null);
        event.data = replyPostId;
        EventNotificationManager.postEvent(event);
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        // Only an Integer payload is handled, and it is read as the reply count. For example, 0
        // gives the bare comment label and 4 gives 4 followed by it. topUserInfo stays null until
        // updateHeader runs, so events that arrive earlier change nothing.
        if (null != event && null != event.data && event.data instanceof Integer) {
            int replyCount = (Integer) event.data;
            String participateString = "";
            if (replyCount == 0) {
                participateString = "评论";
            } else {
                participateString = replyCount + "人评论";
            }
            if (null != topUserInfo) {
                topUserInfo.setParticipateText(participateString);
            }
        }
    }
}
