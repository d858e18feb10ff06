/*
 * Shows one community topic with its paged replies, and lets the user reply, score, report it and,
 * when canManage is set, pin, feature or delete it. onCreate reads the topic id from the Intent,
 * builds the header, the publish box and the pull-to-refresh list, then calls loadData. loadData
 * hands a TopicRequest to requestManager together with a DetailDataCallback. The listener and
 * callback objects are built with this activity, and the package-private methods here
 * (updateHeader, addReplies, showPublishView, showMoreMenu, deleteTopic, reportTopic,
 * publishReply) are the entry points they can call. Each server action first shows loadingDialog,
 * and the EventCenter subscriptions made in onCreate are removed in onDestroy.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.adapter.CommunityReplyAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.api.IdTypeParameter;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.api.TopicFavoriteParameter;
import com.sybelio.studycraft.api.TopicFollowParameter;
import com.sybelio.studycraft.api.TopicIdParameter;
import com.sybelio.studycraft.api.TopicReplyRequest;
import com.sybelio.studycraft.api.TopicRequest;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonFollowUpContent;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishSorceView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class CommunitylistDetailActivity extends BaseActivity implements View.OnClickListener,
        EventCenter.EventSubscriber {

    public static final int REQUEST_CODE = 100;

    /**
     * Type codes for loadData. Any other value falls to the default branch and requests nothing.
     */
    public static final int TYPE_REFRESH = 2;

    public static final int TYPE_LOAD_MORE = 3;

    /**
     * 记录跳转到该界面的Intent传过来的topicId
     */
    public static final String EXTRA_TOPIC_ID = "community_list_item_topic_id";

    public static final String EXTRA_IS_SHOW = "community_list_item_is_show";

    /**
     * 记录跳转到本界面的Intent传过来的isShowScoreView
     */
    public static final String EXTRA_SHOW_PUBLISH_SCORE_VIEW = "intent_community_show_publish_score_view";

    public static final String EXTRA_TITLE_NAME = "title_name";

    /**
     * Bundle key under which onSaveInstanceState stores the draft reply text; onCreate reads it
     * back.
     */
    private static final String KEY_SAVE_CONTENT = "save_content";

    TagLogger logger = new TagLogger("CommunitylistDetailActivity");

    PullToRefreshListView listView = null;

    CustomAlertDialog confirmDialog;

    PopupWindow moreMenuPopup;

    private CommonHeaderView header;

    CustomErrorInfoView errorView = null;

    CommonPublishSorceView publishView;

    CustomFooterLoadMoreView footerView;

    CommunityReplyAdapter adapter;

    /**
     * 是否显示置顶、加精、删除等管理功能
     */
    boolean canManage = false;

    /**
     * 记录当前话题ID
     */
    private String topicId;

    /**
     * The restored draft, which stays null on a first launch; initViews passes it to
     * publishView.setContent.
     */
    private String savedContent;

    /**
     * Null until a load sets it. updateHeader and showMoreMenu do nothing while it is null.
     * toggleTop and toggleBest read it without a check, but their buttons only get listeners
     * inside showMoreMenu, which first requires a non-null topic.
     */
    CommunityListResponse.CommunityTopic topic;

    /**
     * 判断是否需要显示评分功能
     */
    boolean isScorable;

    /**
     * 载入数据的起始位置，刷新时为0，载入更多时为已有条数加1
     */
    private int currentPage = 0;

    /**
     * Each action replaces this field with a new dialog, so it holds only the most recently shown
     * one.
     */
    Dialog loadingDialog;

    /**
     * 判断是否显示回复时的评分框
     */
    private boolean showPublishScoreView;

    /**
     * 获取打开该Activity的Fragment的类型
     */
    private Class<?> fragmentOpenType;

    private boolean isReplying;

    /**
     * 话题展示头部布局
     */
    private LinearLayout headerLayout;

    private CommonFollowUpUserInfo topUserInfo;

    private CommonFollowUpContent topContent;

    /**
     * Runs the asynchronous topic fetches; loadData gives it a new TopicRequest and callback on
     * every call.
     */
    private ArticleRequestManager<TopicRequest, ProblemDetailResponse> requestManager = new ArticleRequestManager<TopicRequest, ProblemDetailResponse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_list_detail_view);
        // The bundle is non-null only when the activity is recreated, so a first launch leaves
        // savedContent null.
        if (savedInstanceState != null) {
            savedContent = savedInstanceState.getString(KEY_SAVE_CONTENT);
        }
        topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        showPublishScoreView = getIntent().getBooleanExtra(EXTRA_SHOW_PUBLISH_SCORE_VIEW, false);
        // Null when the extra is absent; finish then skips reopening MainActivity.
        fragmentOpenType = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");
        // Must run after savedContent is read, because initViews puts it into the publish box. It
        // must also run before loadData, which needs listView and errorView to exist.
        initViews();
        initListView();
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        loadData(TYPE_REFRESH, 1);
        // Subscribes after the first load is started; onDestroy removes both subscriptions.
        EventCenter.subscribe(EventCodes.COMMUNITY_TOPICS_CHANGED, this);
        EventCenter.subscribe(EventCodes.COMMUNITY_REPLY_COUNT_CHANGED, this);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.community_detail_pull_to_refresh);
        initFooter();
        adapter = new CommunityReplyAdapter(this);
        // The refresh, last-item and item-click listeners are built with this activity, so the
        // pull and scroll gestures reach loadData through them.
        listView.setOnRefreshListener(new CommunitylistDetailRefreshListener(this));
        listView.setOnLastItemVisibleListener(new DetailLoadMoreListener(this));
        listView.setOnItemClickListener(new DetailItemClickListener(this));
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set. updateHeader later fills this layout in place.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.community_list_detail_header_view, null);
        listView.getRefreshableView().addHeaderView(headerLayout);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        publishView = (CommonPublishSorceView) findViewById(R.id.community_publish_view_id);
        publishView.setVisibility(View.GONE);
        // Restores a draft kept across recreation; on a first launch the value is null.
        publishView.setContent(savedContent);
        publishView.setOnSendClickListener(new DetailSendClickListener(this));
        errorView = (CustomErrorInfoView) findViewById(R.id.community_list_error_view);
        header = (CommonHeaderView) findViewById(R.id.common_header_title_id);
        header.setTitle("帖子");
        header.setButtonVisibility(0, 0);
        header.setLeftText(getResources().getString(R.string.normal_back));
        header.setRightImageResource(R.drawable.self_subject_more);
        header.setOnHeaderClickListener(new DetailHeaderListener(this));
        errorView.setOnClickListener(new DetailRetryClickListener(this));
    }

    /**
     * 
     * 方法描述：显示问题回答部分
     * 
     * @return void
     */
    final void showPublishView() {
        // Picks one of three states. A scorable topic with the score extra set shows the score
        // view and focuses the input. A scorable topic without it resets the score view. Any other
        // topic hides the score view.
        publishView.setVisibility(View.VISIBLE);
        if (isScorable) {
            if (showPublishScoreView) {
                publishView.showScoreView();
                publishView.focusInput();
            } else {
                publishView.resetScoreView();
            }
        } else {
            publishView.hideScoreView();
        }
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
        // Added before the adapter is set in initListView, for the same ListView rule as the
        // header. It starts hidden until a callback changes its status.
        listView.getRefreshableView().addFooterView(footerView);
        footerView.setOnClickListener(new DetailLoadMoreClickListener(this));
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    /**
     * 
     * 方法描述：更新Header信息
     * 
     * @return void
     */
    final void updateHeader() {
        if (null != topic) {
            // The title becomes the creator's nickname followed by the post label. The adapter
            // gets the creator's id and isScorable so it can mark the author's own replies.
            header.setTitle(topic.getCreator().getNickName() + " 帖子");
            adapter.setAnonymousAuthor(isScorable, topic.getCreator().getUserId());
            topUserInfo = (CommonFollowUpUserInfo) headerLayout.findViewById(R.id.community_list_detail_user_top);
            topContent = (CommonFollowUpContent) headerLayout.findViewById(R.id.community_list_detail_content);
            topContent.bindContentWithTop(topic.getContent(), topic.getSmallPictureUrl(), topic.getPictureUrl(),
                    topic.getAvgScore(), isScorable, topic.getBest());
            // The label reflects both the score mode and the count. For example, with isScorable
            // and postCount 3 it reads 3 followed by the scoring label, with postCount 0 it is the
            // bare scoring label, and non-scorable topics use the comment wording.
            String participateString = "";
            if (isScorable) {
                if (topic.getPostCount() == 0) {
                    participateString = "评分";
                } else {
                    participateString = topic.getPostCount() + "人评分";
                }
            } else {
                if (topic.getPostCount() == 0) {
                    participateString = "评论";
                } else {
                    participateString = topic.getPostCount() + "人评论";
                }

            }
            topUserInfo.bindUser(topic.getCreator().getGender(), topic.getCreator().getAvatarUrl(),
                    topic.getCreator().getNickName(), topic.getCreateTime(), participateString,
                    topic.getCreator().getRonin(), topic.getCreator().getUserId(),
                    topic.getCreator().getVerified());
            topUserInfo.setSchoolName(topic.getCreator().getSchoolName());
            topUserInfo.setDisplayType(4);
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
        // The pull header shows the moment this request was made, not when its answer arrives.
        listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString());
        // Load-more keeps the refresh indicator hidden and relies on the footer instead.
        if (type != TYPE_LOAD_MORE) {
            listView.setRefreshing();
        }
        switch (type) {
            case TYPE_REFRESH:
                // A refresh always restarts from offset 0, and the mode is reset to
                // pull-from-start only.
                currentPage = 0;
                listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                requestManager.fetchAsync(new TopicRequest(topicId, currentPage), createDataCallback(false),
                        uiUserState);
                // Scrolls to the top at once, before the asynchronous answer arrives.
                listView.getRefreshableView().setSelection(0);
                break;
            case TYPE_LOAD_MORE:
                if (null != adapter) {
                    // Sets the start offset to the current item count plus one. For example, with
                    // 20 replies loaded the next request starts at 21.
                    currentPage = adapter.getItems().size() + 1;
                } else {
                    currentPage = 0;
                }
                requestManager.fetchAsync(new TopicRequest(topicId, currentPage), createDataCallback(true),
                        uiUserState);
                break;
            default:
                break;
        }
    }

    /**
     * The flag lets one callback type tell a refresh, which replaces data, from a load-more, which
     * appends it.
     */
    private DataCallback<ProblemDetailResponse> createDataCallback(Boolean isLoadMore) {
        return new DetailDataCallback(this, isLoadMore);
    }

    @Override
    public void onClick(View v) {
        // Any menu item click closes the popup first, so the popup cannot stay open behind the
        // loading or confirm dialog.
        if (null != moreMenuPopup && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.community_topic_top: {
                toggleTop();
                break;
            }
            case R.id.community_topic_best: {
                toggleBest();
                break;
            }
            case R.id.community_topic_del: {
                // Only asks for confirmation here. deleteTopic is the method that sends the
                // request, and the confirm dialog's listeners are built with this activity.
                confirmDialog = DialogUtil.showConfirmDialog(this, "", "是否删除该贴", new DetailTimeoutListener(this), new CommunitylistDetailCancelListener(this), true);
                confirmDialog.show();
                break;
            }
            default:
                break;
        }
    }

    private void toggleTop() {
        String actionName;
        if (topic.getTop()) {
            actionName = "取消置顶";
        } else {
            actionName = "添加置顶";
        }
        // Sends the topic's current state, 1 when it is already pinned and 0 otherwise. The action
        // label goes to the callback as well.
        int isTop = topic.getTop() ? 1 : 0;
        loadingDialog = DialogUtil.createSimpleDialog(this, actionName + ",请稍等...");
        loadingDialog.show();
        ApiRequestHelper.sendRequest(new TopicFavoriteParameter(topicId, isTop),
                new CommunitylistDetailFavoriteCallback(this, actionName));
    }

    private void toggleBest() {
        String actionName;
        if (topic.getBest()) {
            actionName = "取消加精";
        } else {
            actionName = "加精";
        }
        // Same scheme as toggleTop: the current featured flag is sent as 1 or 0 along with the
        // label.
        int isBest = topic.getBest() ? 1 : 0;
        loadingDialog = DialogUtil.createSimpleDialog(this, actionName + ",请稍等...");
        loadingDialog.show();
        ApiRequestHelper.sendRequest(new TopicFollowParameter(topicId, isBest), new ToggleActionCallback(this, actionName));
    }

    final void deleteTopic() {
        loadingDialog = DialogUtil.createSimpleDialog(this, "正在删除该帖,请稍等...");
        loadingDialog.show();
        // Identifies the topic by topicId alone; DeletePostCallback receives the result.
        ApiRequestHelper.sendRequest(new TopicIdParameter(topicId), new DeletePostCallback(this));
    }

    private void submitComment() {
        loadingDialog = DialogUtil.createSimpleDialog(this, "正在提交评论...");
        loadingDialog.show();
        // The score is converted to a string by appending an empty string, and the content is read
        // from the publish box at send time.
        ApiRequestHelper.sendRequest(new TopicReplyRequest(topicId, publishView.getContent(), publishView.getScore() + ""),
                new SendCommentCallback(this));
    }

    void addReplies(List<ProblemDetailResponse.ProblemPost> problemPosts) {
        // After appending, stackFromBottom is switched on and then off again around setSelection.
        // This jumps the list to its last row, which includes the footer, so the new reply is in
        // view.
        adapter.addItems(problemPosts);
        adapter.notifyDataSetChanged();
        int bottom = listView.getRefreshableView().getCount() - 1;
        listView.getRefreshableView().setStackFromBottom(true);
        listView.getRefreshableView().setSelection(bottom);
        listView.getRefreshableView().setStackFromBottom(false);
        publishView.clearInput();
        if (isScorable) {
            publishView.resetScoreView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when no view holds focus, because getCurrentFocus() returns null then.
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        // Reopens MainActivity with the same extra before closing, so the user returns to the
        // screen that opened this topic.
        if (fragmentOpenType != null) {
            Intent intent = new Intent(CommunitylistDetailActivity.this, MainActivity.class);
            intent.putExtra("fragment_open_type", fragmentOpenType);
            startActivity(intent);
        }
        super.finish();
        // updates topic item;
        EventNotificationManager.Event event = new EventNotificationManager.Event(
                2016, EventNotificationManager.EventAction.Null);
        // Runs after super.finish on every exit path, so listeners receive the topicId even when
        // MainActivity is reopened.
        event.data = topicId;
        EventNotificationManager.postEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDKs are paired with the calls in onPause on every resume and
        // pause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 
     * 类描述：当评分，留言，评论等行为改变topic信息时更新头部信息
     */
    public static class DetailExtras {
        /**
         * Payload of event 1025. itemCount drives the count label and avgScore replaces the shown
         * score.
         */
        public int itemCount;

        public int avgScore;
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        if (null != event) {
            switch (event.code) {
                // Only a DetailExtras payload updates the header. For example, itemCount 5 on a
                // non-scorable topic gives 5 followed by the comment label, and avgScore is shown
                // as a string.
                case EventCodes.COMMUNITY_TOPICS_CHANGED: {
                    if (null != event.data && event.data instanceof DetailExtras) {
                        DetailExtras extra = (DetailExtras) event.data;
                        int replyCount = extra.itemCount;
                        String participateString = "";
                        if (isScorable) {
                            if (replyCount == 0) {
                                participateString = "评分";
                            } else {
                                participateString = replyCount + "人评分";
                            }
                        } else {
                            if (replyCount == 0) {
                                participateString = "评论";
                            } else {
                                participateString = replyCount + "人评论";
                            }
                        }
                        // Both views stay null until updateHeader has run once, so an event that
                        // arrives before the first load only skips these updates.
                        if (null != topUserInfo) {
                            topUserInfo.setParticipateText(participateString);
                        }
                        if (null != topContent) {
                            topContent.setScore(extra.avgScore + "",
                                    isScorable);
                        }
                    }
                    break;
                }
                case EventCodes.COMMUNITY_REPLY_COUNT_CHANGED: {
                    // A change to the reply count triggers a full reload from offset 0, rather
                    // than a local patch.
                    loadData(TYPE_REFRESH, 1);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the publish box.
        publishView.handleImageResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the unsent draft so that onCreate can restore it after recreation.
        outState.putString(KEY_SAVE_CONTENT, publishView.getContent());
    }

    @Override
    protected void onDestroy() {
        EventCenter.unsubscribe(EventCodes.COMMUNITY_TOPICS_CHANGED, this);
        EventCenter.unsubscribe(EventCodes.COMMUNITY_REPLY_COUNT_CHANGED, this);
        // Unsubscribes first, then posts a notice carrying topicId, so this activity no longer
        // receives events while it is being torn down.
        EventNotificationManager.Event event = new EventNotificationManager.Event(
                EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED,
                EventNotificationManager.EventAction.Null);
        event.data = topicId;
        EventNotificationManager.postEvent(event);
        super.onDestroy();
    }

    final void showMoreMenu() {
        if (null != topic) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View v = layoutInflater.inflate(R.layout.community_report_question, null);
            TextView tv = (TextView) v.findViewById(R.id.community_report_submit);
            final LinearLayout llFunc = (LinearLayout) v.findViewById(R.id.community_more_func);
            // The pin, feature and delete rows are shown and wired only for managers. Otherwise
            // the popup offers just the report action, and its rows keep their layout state.
            if (canManage && null != topic) {
                llFunc.setVisibility(View.VISIBLE);
                final TextView topTv = (TextView) v.findViewById(R.id.community_topic_top);
                if (topic.getTop()) {
                    topTv.setText("取消置顶");
                } else {
                    topTv.setText("置顶原帖");
                }
                final TextView bestTv = (TextView) v.findViewById(R.id.community_topic_best);
                if (topic.getBest()) {
                    bestTv.setText("取消加精");
                } else {
                    bestTv.setText("加精");
                }
                final TextView delTv = (TextView) v.findViewById(R.id.community_topic_del);
                topTv.setOnClickListener(this);
                bestTv.setOnClickListener(this);
                delTv.setOnClickListener(this);
            }
            // The popup is focusable and accepts outside touches. Together with the non-null
            // background drawable set below, this lets a touch outside dismiss it.
            moreMenuPopup = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            tv.setOnClickListener(new PopupDismissListener(CommunitylistDetailActivity.this));
            moreMenuPopup.setTouchable(true);
            moreMenuPopup.setOutsideTouchable(true);
            moreMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Anchored under the header's right button, shifted 20dp left and 5px down.
            moreMenuPopup.showAsDropDown(header.getRightButton(), StringUtils.dipToPx(CommunitylistDetailActivity.this, -20.0F),
                    5);
        }
    }

    /**
     * 方法描述：上传举报问题
     * 
     * @return void
     */
    final void reportTopic() {
        loadingDialog = DialogUtil.createSimpleDialog(this, "正在提交评论...");
        loadingDialog.show();
        // The report is sent with type topic, and ReportPostCallback gets the result.
        ApiRequestHelper.sendRequest(new IdTypeParameter(topicId, "topic"),
                new ReportPostCallback(this));
    }

    /**
     * 方法描述：上传问题回复
     * 
     * @return void
     */
    final void publishReply() {
        loadingDialog = DialogUtil.createSimpleDialog(this, "正在提交评论...");
        loadingDialog.show();
        // Builds a multipart upload instead of using ApiRequestHelper, so a picture file can be
        // attached. The session token for BASE_URL goes along with the request.
        UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "post/add/",
                ApiHelper.getSessionToken(AppConfig.BASE_URL));
        logger.error(AppConfig.BASE_URL + "post/add/");
        params.addStringPair("topic_id", topicId);
        params.addStringPair("content", publishView.getContent());
        params.addStringPair("score", publishView.getScore() + "");
        // The signed text joins topic_id, content and score as key=value& pairs, appends
        // ParamSigner.sign(params), then hashes the result with API_KEY into sig. The sys and ver
        // pairs are added after the hash, so sign sees params without them.
        String signStr = "topic_id=" + topicId + "&";
        signStr = signStr + "content=" + publishView.getContent() + "&";
        signStr = signStr + "score=" + publishView.getScore() + "&";
        signStr = signStr + ParamSigner.sign(params);
        params.addStringPair("sig", StringUtils.hash(signStr + AppConfig.API_KEY));
        params.addStringPair("sys", "android");
        params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
        // A picture is attached only when the publish box has a non-empty path, under the first
        // picture_files slot.
        if (!StringUtils.isEmpty(publishView.getPicturePath())) {
            params.addFilePair("picture_files[0]", publishView.getPicturePath());
        }
        UploadResource.getInstance().getUploadResource(new CommentSubmitObserver(this), params);
    }
}
