package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CommunityChatAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ChatListResponse;
import com.sybelio.studycraft.api.IdParameter;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.api.TimestampRequest;
import com.sybelio.studycraft.database.ChatMessageDb;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.EventNotificationManager.Event;
import com.sybelio.studycraft.event.EventNotificationManager.EventAction;
import com.sybelio.studycraft.event.EventNotificationManager.EventListener;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists chat conversations. Data comes back to this class through dataLoader as a DataCallback.
 * Event 2025 marks chats read and can trigger a reload.
 */
public class MessageChatListActivity extends BaseActivity implements EventListener,DataCallback<ChatListResponse>,PullRefreshListener{

	  TagLogger log = new TagLogger("MessageChatListActivity");
	  
	  public final static int MODE_REFRESH=1;
	  
	  private final static int	MODE_LOAD_MORE	= 2;
	  
	  private CommonHeaderView headerView;				//头部
	  private PullToRefrushFrameLayout refreshLayout = null;

	  private CommunityChatAdapter adapter = null;
	  /**
	   * Keyed by chat id, so a chat that arrives again replaces its entry instead of adding a row.
	   * Entries pile up across loads, and this same map instance is handed to
	   * CommunityChatAdapter.
	   */
	  private HashMap<String,ChatListResponse.ChatItem> messageMap = new LinkedHashMap<String,ChatListResponse.ChatItem>();
	
	  private ArticleRequestManager<TimestampRequest,ChatListResponse> dataLoader=new ArticleRequestManager<>();
	  
	  private CustomAlertDialog requestHolder;
	  
	  @Override
	  public void onFailure(ChatListResponse t) {
	    handleError(t);
	  }
	  @Override
	  public void onSuccess(ChatListResponse t) {
	    handleSuccess(t);
	  }
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    log.info("onCreate");
	    setContentView(R.layout.community_message_activity2);
	    nextRequestCode();
	    registerEvents();
	  }

	  private void nextRequestCode() {
	    headerView	= (CommonHeaderView) findViewById(R.id.common_header_title_id);
	    headerView.setCenterTitle(getResources().getString(R.string.message));
	    headerView.setLeftText(getResources().getString(R.string.normal_back));
	    headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
	    headerView.setOnHeaderClickListener(new MessageChatListBackListener(MessageChatListActivity.this));
		
	    refreshLayout	= (PullToRefrushFrameLayout) findViewById(R.id.community_message_to_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
	    adapter	= new CommunityChatAdapter(MessageChatListActivity.this, messageMap);
	    refreshLayout.setAdapter(adapter);
		refreshLayout.setOnItemClickListener(new MessageChatListItemClickListener(MessageChatListActivity.this));
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// The first load passes MODE_LOAD_MORE as the second argument only as a marker. When
		// handleSuccess or handleError sees it, each issues a follow-up refresh with MODE_REFRESH.
		onRefreshAction(MODE_REFRESH, MessageChatListActivity.MODE_LOAD_MORE);
	  }

	  private int loadMode=0;
	  private  int actionType=MODE_REFRESH;
	  
	  @Override
		public void onRefreshAction(int type, int authorization) {
			loadMode = authorization;
			actionType = type;
			switch (type) {
			case MessageChatListActivity.MODE_REFRESH:
				String maxtimestamp="0";
				refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				log.info("maxtimestamp="+maxtimestamp);
				dataLoader.fetchAsync(new TimestampRequest(maxtimestamp),this,authorization);

				break;

			default:
				break;
			}
		}
	  
	  /** Called by the chat adapter after a chat is deleted: reloads the list. */
	  public void onMessageDeleted(int type, int mode) {
		  onRefreshAction(type, mode);
	  }

	  private String getCacheKey() {
		    return ChatMessageDb.getInstance(1).queryMaxTimestamp();
	  }
	  
	  private DataCallback<ChatListResponse> createListener(final boolean clearAll, final int mode) {
		    return new MessageChatListDataObserver(MessageChatListActivity.this);
	  }
	  
	  /**
	   * Sorts the caller's list in place before inserting. Within one batch, a later duplicate
	   * chat id overwrites an earlier one. Returns every chat seen so far, in
	   * descUpdateTimeComparator order.
	   */
	  protected List<ChatListResponse.ChatItem> mergeMessages(List<ChatListResponse.ChatItem> messages) {
	    boolean mNew = false;
	    log.error("addHashMap");
	    Collections.sort(messages,ChatListResponse.ChatItem.ascUpdateTimeComparator);
	    for (int i = 0; i < messages.size(); i++) {
	      messageMap.put(messages.get(i).getChatId(), messages.get(i));
	    }
	    List<ChatListResponse.ChatItem> list = new ArrayList<ChatListResponse.ChatItem>();
	    for (Map.Entry<String, ChatListResponse.ChatItem> entry : messageMap.entrySet()) {
	      ChatListResponse.ChatItem m = entry.getValue();
	      list.add(m);
	      // Only newCount exactly 1 counts as unread, here and in onEvent.
	      if (m.getNewCount() == 1) {
	        mNew = true;
	      }
	    }
	    log.error("mNew="+mNew);
	    // Listeners on 2025 hear after every merge whether any chat is unread. This activity is
	    // one of them.
	    if (mNew ) {
	      EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED,
	          EventAction.New,this));
	    } else {
	      EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED,
	          EventAction.Null,this));
	    }
	    Collections.sort(list, ChatListResponse.ChatItem.descUpdateTimeComparator);

	    return list;
	  }
	  
	  /**
	   * Keys must contain "_". The part before the first one is passed on, so key "812_3" gives
	   * "812"; a key without it makes substring throw. Content types other than post_add and
	   * post_reply open nothing.
	   */
	  protected void startNoticeActivity(NoticeListResponseData.Notice n ) {
		    log.info("startActivity type="+n.getContentType());
		    if(n.getContentType().equals("post_add")){
		      Intent intent = new Intent(MessageChatListActivity.this, CommunitylistDetailActivity.class);
		      intent.putExtra("community_list_item_is_show", n.getScorable()==1?true:false);
		      intent.putExtra("community_list_item_topic_id", n.getKey().substring(0, n.getKey().indexOf("_")));
		      startActivity(intent);
		    }else if(n.getContentType().equals("post_reply")){
		      Intent intent = new Intent(MessageChatListActivity.this, CommunitylistItemReplyActivity.class);
		      intent.putExtra("community_reply_item_is_show", n.getScorable()==1?true:false);
		      intent.putExtra("intent_community_item_lz_num", 0);
		      intent.putExtra("intent_community_reply_post_id", n.getKey().substring(0,n.getKey().indexOf("_")));	      
		      intent.putExtra("intent_community_topic_user_id", n.getTopicUserId());
		      startActivity(intent);
		    }
	  }
	  
	  private void registerEvents() {
		    EventNotificationManager.addListener(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, this,false);
	  }

	  private void unregisterEvents() {
		    EventNotificationManager.removeListener(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, this);
	  }
	
	  @Override
		protected void onSaveInstanceState(Bundle outState) {
			// instance state is deliberately not saved
	  }
	  
	  @Override
	  protected void onPause() {
	    super.onPause();
	    // Umeng session statistics and JPush expect these calls paired with the ones in onResume.
	    MobclickAgent.onPause(this);
	    JPushInterface.onPause(this);
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    JPushInterface.onResume(this);
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Pairs with registerEvents in onCreate, so the manager stops calling into a destroyed
	    // activity.
	    unregisterEvents();
	  }
	
	//收到消息
	  @Override
	  public void onEvent(Event mEvent) {
	    // Event data must be a String user id; any other type fails the cast. A matching chat is
	    // cleared both in memory and in ChatMessageDb.
	    if (null != mEvent) {
	      if (null != mEvent.data) {
	        String id = (String) mEvent.data;
	        log.info("______________id="+id);
	        if (mEvent.code == EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED) {
	          boolean mNew = false;
	          for (int i = 0; i < adapter.getMessages().size(); i++) {
	            if(adapter.getMessages().get(i).getOtherUser().getUserId().equals(id)){
	              adapter.getMessages().get(i).setNewCount(0);
	              ChatMessageDb.getInstance(1).markRead(adapter.getMessages().get(i).getChatId());
	            }
	            if (adapter.getMessages().get(i).getNewCount() == 1) {
	              mNew = true;
	            }
	          }
	    
	          if (!mNew) {
	            // Posted with null data. When it comes back here it skips the matching block, and
	            // being Null it schedules no reload.
	            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED,
	                EventAction.Null, null,this));
	          }
	        }
	        // Runs for any event that carries data, not only code 2025.
	        adapter.notifyDataSetChanged();
	      
	      }

	      if (  mEvent.action == EventAction.New) {
	        // Posting defers the reload until the current event handling returns. new Handler()
	        // needs a Looper on the calling thread.
	        new Handler().post(new MessageChatListRefreshTask(MessageChatListActivity.this));
	      }
	    }
	  }
	  protected void requestDetailById(String messageId) {
	    ApiRequestHelper.sendRequest(new IdParameter(messageId), new MessageChatListSendCallback(this,messageId));
	  }
	  
	  public void handleSuccess(ChatListResponse data) {
	    // A response that arrives after finish() must not touch the views.
	    if (!isFinishing()) {

	      refreshLayout.completeRefresh();
	      if(actionType==MessageChatListActivity.MODE_REFRESH){
	        if(loadMode==MessageChatListActivity.MODE_LOAD_MORE){
	          onRefreshAction(MessageChatListActivity.MODE_REFRESH, MessageChatListActivity.MODE_REFRESH);
	            // An empty first response keeps the loading view up while the follow-up refresh is
	            // pending.
	            if (data.getChats()==null||data.getChats().size() == 0 ) {
	              refreshLayout.setErrorType(ViewState.LOADING);
	              return;
	            }
	        }

	        List<ChatListResponse.ChatItem> list=mergeMessages(data.getChats());

	        adapter.setMessages(list);

	      }else if(actionType==MessageChatListActivity.MODE_LOAD_MORE){
	      }
	      // The empty-content message appears only when both the response and the list are empty.
	      // Otherwise existing rows stay.
	      if (data.getChats().size() == 0 && adapter.getMessages().size() == 0) {
	        refreshLayout.setErrorInfo(ViewState.ERROR, "");
	        refreshLayout.showErrorView(false, "不好意思，暂无内容");
	      } else {
	        refreshLayout.setErrorType(ViewState.SUCCESS);
	        adapter.notifyDataSetChanged();
	      }
	    }	    
	  }
	  
	  public void handleError(ChatListResponse data) {
	    if (!isFinishing()) {

	      refreshLayout.completeRefresh();
	      // A failed first load is not shown. It is retried as a plain refresh, keeping the
	      // loading view if nothing is listed, and a second failure then shows the error.
	      if (loadMode == MessageChatListActivity.MODE_LOAD_MORE) {
	        if (adapter.getMessages().size() == 0) {
	          refreshLayout.setErrorType(ViewState.LOADING);
	        }
	        this.onRefreshAction(MessageChatListActivity.MODE_REFRESH, MessageChatListActivity.MODE_REFRESH);
	      } else {
	        String errorMsg = null;
	        if (data != null) {
	          // A server message wins over the code table. For example, code 1003 with no message
	          // shows error_no_network, while any unlisted code with no message leaves errorMsg
	          // null.
	          if (StringUtils.isEmpty(data.getErrorMessage())) {
	            if (data.getCode() == 1003) {
	              errorMsg = getString(R.string.error_no_network);
	            } else if (data.getCode() == 1001) {
	              errorMsg = getString(R.string.error_network_connect);
	            } else if (data.getCode() == 2002) {
	              errorMsg = getString(R.string.error_data_parse);
	            }
	          } else {
	            errorMsg = data.getErrorMessage();
	          }
	        }
	        // An empty list shows the error in the error view. With rows on screen it becomes a
	        // toast, and only when there is text.
	        if (adapter.getMessages() == null || adapter.getMessages().size() == 0) {
	          refreshLayout.setErrorInfo(ViewState.ERROR, errorMsg);
	        } else if (!StringUtils.isEmpty(errorMsg)) {
	          ToastUtil.showShortToast(errorMsg).show();
	        }
	      }
	    }	    
	  }
	
	
	
}
