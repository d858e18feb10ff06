/*
 * Shows a private chat with one other user: it loads the message history through talkRequester,
 * sends text or image messages, and refreshes when a chat event arrives. Every fetch goes through
 * callbackFor, which puts that request's direction and mode back into requestType and loadMode
 * before onSuccess or onFailure runs, so both fields describe the response being handled. The
 * first load runs in mode 2 and always chains a mode 1 fetch of newer messages, whether it
 * succeeds or fails. Pulling down loads older messages, and events load messages newer than
 * lastId. Messages are merged in LinkedHashMaps keyed by timestamp, with older pages placed before
 * the adapter's current messages. An image goes through the picker and then cropping before
 * sendMessage signs the form fields and uploads them.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.LearnMessageAdapter;
import com.sybelio.studycraft.api.ChatHistoryRequest;
import com.sybelio.studycraft.api.ChatMessageList;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ResizeLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人中心-聊天主页
 */
public class PersonTalkActivity extends BaseActivity implements EventNotificationManager.EventListener,DataCallback<ChatMessageList>,ResizeLayout.OnResizeListener,PullRefreshListener{
    

    /**
     * Intent extra holding the other user's id; it is used for the history request, for the
     * other_id form field and for the event sent in onDestroy.
     */
    public static final String EXTRA_USER_ID = "key_user_id";
    LearnMessageAdapter talkAdapter;
    private TextView titleView;           /*标题对象*/
    PullToRefrushFrameLayout refreshLayout = null;
    private CommonHeaderView headerView = null;   /*标题栏对象*/
    private String userId = "";            /*从跳转页面获取用户名id*/
    private ArticleRequestManager<ChatHistoryRequest, ChatMessageList> talkRequester = new ArticleRequestManager<ChatHistoryRequest, ChatMessageList>();
    private ChatHistoryRequest listRequest = null;   /*请求历史数据对象*/
    /**
     * Which kind of load the pending response belongs to: 2 is the first load, which always chains
     * a newer-messages fetch; 1 is a refresh; 3 is an older page fetched before the first shown
     * message.
     */
    private int loadMode = 0;
    /**
     * 1 means the last fetch asked for older messages and 3 for newer ones. onSuccess uses it
     * to choose between prepending and appending.
     */
    private int requestType = 3;
    /**
     * Holds the timestamp of the newest message returned by a newer-messages fetch, and the next
     * such fetch starts after it; "0" means none yet, so the next fetch starts again from
     * timestamp 0.
     */
    private String lastId = "0";                  /*上次数据id*/
    /**
     * Set once a mode 1 newer-messages fetch succeeds; onDestroy then broadcasts the chat event
     * for userId.
     */
    private boolean refreshed = false;

    private ResizeLayout resizeLayout;            /*输入框对象*/
    CommonPublishView publishView;                /*底部发布界面*/
	/** 发表内容 */
	String content;
	/** 发表内容路径 */
    private String imagePath;
	Dialog progressDialog;
	/** 关闭后要返回的页面 */
	private Class<?> returnType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.faqs_answer_self_activity);
	    
	    if(getIntent()!=null){
	        userId = getIntent().getStringExtra(EXTRA_USER_ID);
	        // When an extra is absent, getStringExtra gives null, so userId can become null and
	        // returnType stays null; finish then just closes.
	        returnType = (Class<?>) getIntent().getSerializableExtra(
	                "fragment_open_type");
	    }
	    
	    registerEvent();
	    // Must run before initRefresh, because it creates talkAdapter and initRefresh hands that
	    // adapter to refreshLayout.
	    nextRequestCode();
	    
	    initRefresh();
	    // This one request object is reused and changed by every later onRefreshAction call.
	    listRequest = new ChatHistoryRequest(-1, "0", 1, userId);
	    refreshed = false;
	    refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
	    loadMode = 2;
	    // requestType still holds its initial 3, so the first response is treated as newer
	    // messages in mode 2, and onSuccess turns it into a follow-up fetch.
	    talkRequester.fetchAsync(listRequest, callbackFor(requestType, 2), 2);
	}
	/**
	 * 初始化界面
	 */
	private void nextRequestCode(){
        talkAdapter = new LearnMessageAdapter(this);
        headerView = (CommonHeaderView) findViewById(R.id.faqs_answer_self_activity_header_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterTitle(""); //中间展示为空
        headerView.setLeftText(getResources().getString(
        R.string.normal_back));
        headerView.setOnHeaderClickListener(new PersonTalkHeaderListener(this));
        titleView = (TextView)findViewById(R.id.common_header_center_title);
        titleView.setCompoundDrawables(null, null, null, null);

        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setSizeListener(this);
        initPublish();
	}

	/**
	 * 初始化下拉刷新
	 */
    private void initRefresh(){
        refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.normal_pull_to_refresh_layout);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        //修改弹性滑动header字符串
        pullToRefreshListView.setPullLabel("下拉可以加载更多!"); //下拉文本
        pullToRefreshListView.setRefreshingLabel("下拉可以加载更多!"); //刷新文本
        pullToRefreshListView.setReleaseLabel("松开可以加载更多!"); //刷新释放文本
        pullToRefreshListView.setLastUpdatedLabel(""); //弹性滑动header时间显示
        refreshLayout.hideRefreshTime(); //隐藏时间
        refreshLayout.setRefreshCallback(this);
        refreshLayout.scrollToBottom(); //滚动到底
        refreshLayout.setAdapter(talkAdapter);
    }
    
    /**
     * 初始化底部编写模块
     */
	private void initPublish() {
		publishView = (CommonPublishView) findViewById(R.id.faqs_answer_self_activity_publish_bottom);
		publishView.setOpenState(true);

		View sendView = findViewById(R.id.faqs_publish_open_send);
		sendView.setEnabled(false);

		EditText inputText = (EditText) findViewById(R.id.faqs_publish_open_editText);
		inputText.addTextChangedListener(new PersonTalkInputWatcher(this, sendView));

		publishView.setSendClickListener(new PersonTalkClickListener(this));
	}
		
	private void registerEvent() {
	    EventNotificationManager.addListener(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, this, false);
	}
	private void unregisterEvent() {
	    EventNotificationManager.removeListener(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, this);
	}
	/**
	 * 刷新对话数据
	 * direct: 1 加载更早的消息, 3 加载最新的消息
	 */
    @Override
    public void onRefreshAction(int direct, int loadMode) {
        // Both fields are stored first because callbackFor reads them; direct 1 with messages
        // shown forces mode 3.
        this.loadMode = loadMode;  
        this.requestType = direct; 

        if (direct == 1) {
            // With messages shown, the first message in the adapter is the oldest, so its
            // timestamp becomes the anchor and direct -1 asks for earlier ones; with none shown,
            // the fetch starts from timestamp 0.
            if(talkAdapter.getMessages() != null && talkAdapter.getMessages().size() > 0){
                refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                listRequest.setTimestamp(talkAdapter.getMessageAt(0).getTimestamp());
                listRequest.setDirect(-1);
                this.loadMode = 3;
                talkRequester.fetchAsync(listRequest, callbackFor(direct, this.loadMode), 3);
            }else{
                listRequest.setTimestamp("0");
                listRequest.setDirect(-1);
                talkRequester.fetchAsync(listRequest, callbackFor(direct, this.loadMode), 1);
            }
        }
        else if (direct == 3) {  
            // Until a newer-messages fetch has returned any message, fetch from timestamp 0 as the
            // first load does; after that, ask with direct 1 for messages after lastId. A direct
            // other than 1 or 3 only updates the two fields.
            if(lastId.equals("0")){
                listRequest.setTimestamp("0");
                listRequest.setDirect(-1);
                talkRequester.fetchAsync(listRequest, callbackFor(direct, this.loadMode), 1);
            }else{
                listRequest.setTimestamp(lastId);
                listRequest.setDirect(1);
                talkRequester.fetchAsync(listRequest, callbackFor(direct, this.loadMode), loadMode);
            }
        }
        
    }

    /**
     * Each request gets its own callback holding its direct and mode, because a later
     * onRefreshAction may already have overwritten the fields. Example: a mode 1 refresh starts,
     * then an older-page load sets loadMode to 3; when the refresh answers, loadMode is 1 again
     * before onSuccess runs.
     */
    private DataCallback<ChatMessageList> callbackFor(final int direct, final int mode) {
        return new DataCallback<ChatMessageList>() {
            @Override
            public void onSuccess(ChatMessageList talks) {
                loadMode = mode;
                requestType = direct;
                PersonTalkActivity.this.onSuccess(talks);
            }

            @Override
            public void onFailure(ChatMessageList responseObject) {
                loadMode = mode;
                requestType = direct;
                PersonTalkActivity.this.onFailure(responseObject);
            }
        };
    }
    /**
     * 初始化读取对话数据
     */
	@Override
	public void onSuccess(ChatMessageList talks) {
		// Responses that arrive after the activity has started finishing are dropped.
		if (isFinishing()) {
			return;
		}
		refreshLayout.completeRefresh();
		int talksCount = 0;
		if (talks.getMessages() != null) {
			talksCount = talks.getMessages().size();
			if (talksCount > 0 && requestType == 3) {
				// Any non-empty load of newer messages updates lastId; older pages would move it
				// back. An empty one leaves it unchanged.
				lastId = talks.getMessages().get(talksCount - 1).getTimestamp();
			}
		}
		// Only a newer-messages fetch in mode 1 marks the chat as refreshed, so that onDestroy
		// broadcasts.
		if (requestType == 3) {
			if (loadMode == 1) {
				refreshed = true;
			}
		}

		// First load: a mode 1 newer-messages fetch always follows. Example: if the first page
		// ends at timestamp T, lastId becomes T and the chained request asks for messages after T.
		// If the page was empty, lastId stays "0", the screen stays LOADING, the chained fetch
		// starts again from 0 and this response is not rendered.
		if (loadMode == 2) {
			if (talksCount == 0) {
				refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				onRefreshAction(3, 1);
				return;
			}
			onRefreshAction(3, 1);
		}
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
		// 根据所读取内容设置标题栏的显示
		if (talks.getOther() != null) {
			headerView.setCenterTitle(talks.getOther().getNickName());
		}
		// Keyed by timestamp in insertion order, so two messages with the same timestamp collapse
		// into one entry at the first one's position.
		Map<String, ChatMessageList.ChatMessage> mapMessages = new LinkedHashMap<String, ChatMessageList.ChatMessage>();
		if (requestType == 3) {
			for (int i = 0; i < talksCount; i++) {
				ChatMessageList.ChatMessage msg = talks.getMessages().get(i);
				mapMessages.put(msg.getTimestamp(), msg);
			}
			// Newer messages go to the adapter's addMessages, and the list then scrolls to the
			// bottom.
			talkAdapter.addMessages(mapMessages); 
			refreshLayout.scrollToBottom();

			talkAdapter.notifyDataSetChanged();
		}else if (requestType == 1) {
			for (int i = 0; i < talksCount; i++) {
				ChatMessageList.ChatMessage msg = talks.getMessages().get(i);
				mapMessages.put(msg.getTimestamp(), msg);
			}
			// The older page goes first and the adapter's current messages follow it. If a
			// timestamp is in both, the entry keeps its place from the page but takes the
			// adapter's message.
			mapMessages.putAll(talkAdapter.getMessages());
			talkAdapter.setMessages(mapMessages);
			if (talksCount == 0) {
				ToastUtil.showShortToast("没有更多数据!").show();
			}

			talkAdapter.notifyDataSetChanged();
			// Scrolling to index talksCount with a 40 dp offset keeps the message that was first
			// before the load near the top. Example: when 20 older messages arrive, that message
			// is now at index 20.
			refreshLayout.scrollToPosition(talksCount, StringUtils.dipToPx(this, 40.0F));
		}
		
	}
	/**
	 * 获取历史对话失败提示画面
	 */
    @Override
    public void onFailure(ChatMessageList responseObject) {
        if (isFinishing()) {
            return;
        }
        refreshLayout.completeRefresh();
        // A failed first load still chains a mode 1 fetch; the LOADING state is kept only if
        // nothing is shown.
        if (loadMode == 2) {
            if (talkAdapter.getMessages().size() == 0) {
                refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
            }
            onRefreshAction(3, 1);
        } else {
            // A non-empty server message is used first. Otherwise codes 1003, 1001 and 2002 map to
            // the no-network, connection and parse strings, and any other code leaves error null.
            String error = null;
            if (responseObject != null) {
                if (StringUtils.isEmpty(responseObject.getErrorMessage())) {
                    if (responseObject.getErrorCode() == 1003) {
                        error = getString(R.string.error_no_network);
                    } else if (responseObject.getErrorCode() == 1001) {
                        error = getString(R.string.error_network_connect);
                    } else if (responseObject.getErrorCode() == 2002) {
                        error = getString(R.string.error_data_parse);
                    }
                } else {
                    error = responseObject.getErrorMessage();
                }
            }
            // With no messages shown, the error fills the list area; otherwise it shows only as a
            // toast, and nothing shows when error is empty.
            if (talkAdapter.getMessages().size() == 0) {
                refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, error);
            }else{
                if(!StringUtils.isEmpty(error)){
                    ToastUtil.showShortToast(error).show();
                }
            }
        }
    }
    /**
     * 收到消息触发(目前为主动刷新)
     */
    @Override
	public void onEvent(EventNotificationManager.Event event) {
		if (event == null) {
			return;
		}
		// Any non-null event fetches newer messages in mode 1, which also sets refreshed when it
		// succeeds.
		onRefreshAction(3, 1);
	}
    /**
     * 设置返回后跳转的页面
     */
	@Override
	public void finish() {
		// When the activity was opened with a return target, MainActivity is started with that
		// target before this activity closes.
		if (returnType != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra(
					"fragment_open_type",
					returnType);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Broadcasts the chat event with userId only if a refresh succeeded while this screen was
		// open.
		if (refreshed) {
			EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, EventNotificationManager.EventAction.Null, userId));
		}
		
		unregisterEvent();
		super.onDestroy();
	}
	/**
	 * 发布对话操作
	 */
	void sendMessage(boolean isImage){
	    // Posts to chat/send/ under the base URL, with the session token for that URL.
	    UploadResourceParams param = new UploadResourceParams(AppConfig.BASE_URL + "chat/send/", ApiHelper.getSessionToken(AppConfig.BASE_URL));
	    param.addStringPair("other_id", userId);
        // encodeString repeats each added pair in the same order with raw values. For example,
        // userId 42 and text hi give "other_id=42&type=text&content=hi&", and ParamSigner's output
        // is appended after that.
        String encodeString = "other_id=" + userId + "&";
        if(!isImage){
            param.addStringPair("type", "text");
            encodeString += "type=text&";
            // A text send uses the content field as it stands; an image send posts an empty
            // content field.
            param.addStringPair("content", content);
            encodeString += "content=" + content + "&";
        }else{
            param.addStringPair("type", "image");
            encodeString += "type=image&";
            param.addStringPair("content", "");
            encodeString += "content=&";
        }
        encodeString += ParamSigner.sign(param);
        // sig is the hash of that string plus the API key; sys, ver and the image file are added
        // after it, so they are not part of the signed string.
        String sig = StringUtils.hash(encodeString + AppConfig.API_KEY);
        param.addStringPair("sig", sig);
        param.addStringPair("sys", "android");
        param.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
        if(isImage){
            param.addFilePair("file", imagePath);
        }
        // The upload result is handled by PersonTalkPublishObserver.
        UploadResource.getInstance().getUploadResource(new PersonTalkPublishObserver(this), param);
	}
	/**
	 * 照片选择后操作
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; results with any other code are ignored.
		if (resultCode == -1) {
			// 拍照
			if (requestCode == ImagePicker.REQUEST_CAMERA) {
				// Camera and album results both go to cropping; only the crop result starts a
				// send.
				ImagePicker.getInstance().cropImage(this,
						ImagePicker.getInstance().getCameraUri(), 0);
			} else if (requestCode == ImagePicker.REQUEST_ALBUM) {
				if (data != null) {
					Uri uri = data.getData();
					ImagePicker.getInstance().cropImage(this, uri, 0);
				}
			} else if (requestCode == ImagePicker.REQUEST_CROP) {
			    imagePath = ImagePicker.getInstance().getCropPath();
				if (imagePath != null) {
                    content = publishView.getContent();
                    // The loading dialog is kept in progressDialog while the image upload runs.
                    progressDialog = DialogFactory.showLoadingDialog(this,
                            "正在发布中...,请稍等");
                    progressDialog.show();
                    sendMessage(true);
				}
			}
		}
	}
	/** 不保存状态 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
	@Override
	protected void onResume(){
		super.onResume();
		// Lifecycle hooks for the analytics and push SDKs, paired with the calls in onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// When the height shrinks, for example from 1200 to 700 px because something covers part
		// of the screen, the list scrolls to the newest message; when it grows, nothing happens.
		if (oldh - h > 0) { // 如果之前大于现在的，说明被占了
			// 把listview向上移动到刚好不被占的位置
		    refreshLayout.scrollToBottom();
		}
	}
}
