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
import com.sybelio.studycraft.adapter.CommunityMessageAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentListParameter;
import com.sybelio.studycraft.api.IdParameter;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.database.CommunityMessageDb;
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

/**
 * Lists community notices. Pages of 10 come back to this class through dataLoader. Events 2001 and
 * 2002 mark notices read and can trigger reloads.
 */
public class MessageCommuityActivity extends BaseActivity implements EventListener,DataCallback<NoticeListResponseData>,PullRefreshListener{

	  TagLogger log = new TagLogger("MessageCommuityActivity");
	  
	  private static final int TYPE_REFRESH = 1;
	  private static final int TYPE_LOAD_MORE = 2;
	  
	  private CommonHeaderView headerView;				//头部
	  private PullToRefrushFrameLayout refreshLayout = null;

	  private CommunityMessageAdapter adapter = null;
	  /**
	   * Keyed by notice key, so a notice returned again replaces its entry rather than adding a
	   * row. Entries pile up across loads.
	   */
	  private HashMap<String,NoticeListResponseData.Notice> messageMap = new LinkedHashMap<String,NoticeListResponseData.Notice>();
	
	  private ArticleRequestManager<ContentListParameter,NoticeListResponseData> dataLoader=new ArticleRequestManager<>();
	  
	  private int typeIndex = 1;
	  private boolean loading = false;
	  /**
	   * Paging cursor. It is set in mergeMessages and sent as the start of the next load-more
	   * page.
	   */
	  private String lastId = "0";

	  @Override
	  public void onFailure(NoticeListResponseData t) {
	    handleError(t);
	  }
	  @Override
	  public void onSuccess(NoticeListResponseData t) {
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
	    headerView.setOnHeaderClickListener(new MessageCommunityBackListener(MessageCommuityActivity.this));
		
	    refreshLayout	= (PullToRefrushFrameLayout) findViewById(R.id.community_message_to_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
	    adapter	= new CommunityMessageAdapter(MessageCommuityActivity.this);
	    refreshLayout.setAdapter(adapter);
		refreshLayout.setOnItemClickListener(new MessageCommunityItemClickListener(MessageCommuityActivity.this));
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// TYPE_LOAD_MORE here only marks the first load. When handleSuccess or handleError sees
		// it, each answers with a second refresh in TYPE_REFRESH mode.
		onRefreshAction(TYPE_REFRESH, TYPE_LOAD_MORE);
	  }
	
	  private int loadMode=0;
	  private  int actionType=TYPE_REFRESH;
	  
	  @Override
		public void onRefreshAction(int type, int authorization) {
			loadMode = authorization;
			actionType = type;
			switch (type) {
			case TYPE_REFRESH:
				String maxtimestamp = "0";
				refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				loading = true;
				int old = 1;
				// maxtimestamp is always "0" here, so old is always -1. A refresh therefore asks
				// for the first 10 notices of typeIndex starting from "0".
				if(null == maxtimestamp || "0".equals(maxtimestamp)) {
					old = -1;
				} 
				dataLoader.fetchAsync(new ContentListParameter(typeIndex, "0", old, 10),this,authorization);

				break;
			case TYPE_LOAD_MORE:
				// Load more starts from the cursor with direction -1 and the same page size of 10.
				String lastTimestamp = getLastIdForPaging(typeIndex);
				loading = true;
				dataLoader.fetchAsync(new ContentListParameter(typeIndex, lastTimestamp, -1, 10),this,authorization);
				break;

			default:
				break;
			}
		}
	  
	  /**
	   * Sorts the given list in place and returns every notice seen so far, in DESC_COMPARATOR
	   * order.
	   */
	  protected List<NoticeListResponseData.Notice> mergeMessages(List<NoticeListResponseData.Notice> messages) {
	    boolean mNew = false;
	    log.error("addHashMap");
	    Collections.sort(messages,NoticeListResponseData.Notice.ASC_COMPARATOR);
	    // lastId takes the timestamp of whichever notice ASC_COMPARATOR puts first. With an order
	    // by timestamp, inputs 300, 100, 200 give "100". An empty page leaves lastId unchanged.
	    if(messages.size() > 0) {
	      lastId = messages.get(0).getTimestamp();
	    }
	    for (int i = 0; i < messages.size(); i++) {
	      messageMap.put(messages.get(i).getKey(), messages.get(i));
	    }
	    List<NoticeListResponseData.Notice> list = new ArrayList<NoticeListResponseData.Notice>();
	    for (Map.Entry<String, NoticeListResponseData.Notice> entry : messageMap.entrySet()) {
	      NoticeListResponseData.Notice m = entry.getValue();
	      list.add(m);
	      // Read 0 means unread. Both 2001 and 2002 carry the same result.
	      if (m.getRead() == 0) {
	        mNew = true;
	      }
	    }
	    
	    if (mNew ) {
	      EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED,
	          EventAction.New,this));
	      EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED,
	          EventAction.New,this));
	    } else {
	      EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED,
	          EventAction.Null,this));
	      EventNotificationManager.dispatchEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED,
	          EventAction.Null,this));
	    }
	    Collections.sort(list, NoticeListResponseData.Notice.DESC_COMPARATOR);

	    return list;
	  }
	  
	  protected void startNoticeActivity(NoticeListResponseData.Notice n ) {
		    log.info("startActivity type="+n.getContentType());
		    // Keys must contain "_". The part before the first one is passed on, so key "812_3"
		    // gives "812". Content types other than post_add and post_reply open nothing.
		    if(n.getContentType().equals("post_add")){
		      Intent intent = new Intent(MessageCommuityActivity.this, CommunitylistDetailActivity.class);
		      intent.putExtra("community_list_item_is_show", n.getScorable()==1?true:false);
		      intent.putExtra("community_list_item_topic_id", n.getKey().substring(0, n.getKey().indexOf("_")));
		      startActivity(intent);
		    }else if(n.getContentType().equals("post_reply")){
		      Intent intent = new Intent(MessageCommuityActivity.this, CommunitylistItemReplyActivity.class);
		      intent.putExtra("community_reply_item_is_show", n.getScorable()==1?true:false);
		      intent.putExtra("intent_community_item_lz_num", 0);
		      intent.putExtra("intent_community_reply_post_id", n.getKey().substring(0,n.getKey().indexOf("_")));	      
		      intent.putExtra("intent_community_topic_user_id", n.getTopicUserId());
		      startActivity(intent);
		    }
	  }
	  
	  private String getCachedValue(int typeIndex) {
		    return CommunityMessageDb.getInstance(1).queryMaxTimestamp(typeIndex);
	  }
	  
	  private String getLastIdForPaging(int typeIndex) {		 
			// Returns "0" when nothing is listed, so load more then starts like a first page.
			return adapter.getMessages().size() == 0 ? "0" : lastId;
	  }
	  
	  private void registerEvents() {
		    EventNotificationManager.addListener(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED, this,false);
		    EventNotificationManager.addListener(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED, this,false);
	  }

	  private void unregisterEvents() {
		    EventNotificationManager.removeListener(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED, this);
		    EventNotificationManager.removeListener(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED, this);
	  }
	  
	  @Override
		protected void onSaveInstanceState(Bundle outState) {
			// instance state is deliberately not saved
	  }
	  
	  @Override
	  protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    // Umeng session statistics and JPush expect these calls paired with the ones in onResume.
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

	  @Override
	  public void onEvent(Event mEvent) {
	    if (null != mEvent) {
	      log.info("mEvent=" + mEvent.code + " mStatus=" + mEvent.action + " mTypeIndex=" + typeIndex + " "
	          + (String) mEvent.data);
	      if (null != mEvent.data) {
	        String id = (String) mEvent.data;
	        log.error("id="+id);
	        if (mEvent.code == EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED||mEvent.code == EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED) {
	          boolean mNew = false;
	          for (int i = 0; i < adapter.getMessages().size(); i++) {
	            // Event data must be a String. It is compared with the key prefix before the first
	            // "_", so key "812_3" matches "812". A key without "_" makes substring throw.
	            if(adapter.getMessages().get(i).getKey().substring(0,adapter.getMessages().get(i).getKey().indexOf("_")).equals(id)){
	              log.error(adapter.getMessages().get(i).getRead()+":::"+adapter.getMessages().get(i).getContent());
	              adapter.getMessages().get(i).setRead(1);
	              // Each match is marked read locally, reported through requestDetailById with its
	              // notice id, and marked in CommunityMessageDb by key.
	              requestDetailById(adapter.getMessages().get(i).getNoticeId());
	              CommunityMessageDb.getInstance(1).markReadById(adapter.getMessages().get(i).getKey());
	            }
	            if (adapter.getMessages().get(i).getRead() == 0) {
	              mNew = true;
	            }
	          }
	          if (!mNew) {
	            // Posted with null data. When these come back here they skip the matching block,
	            // and the Null action schedules no reload.
	            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED,
	                EventAction.Null, null,this));
	            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED,
	                EventAction.Null, null,this));
	          }
	        }
	        // Runs for any event that carries data, including codes other than 2001 and 2002.
	        adapter.notifyDataSetChanged();
	      
	      }

	      if (  mEvent.action == EventAction.New) {
	        // Posting defers the reload until the current event handling returns. new Handler()
	        // needs a Looper on the calling thread.
	        new Handler().post(new MessageCommunityRefreshTask(MessageCommuityActivity.this));
	      }
	    }
	  }
	  protected void requestDetailById(String messageId) {
	    ApiRequestHelper.sendRequest(new IdParameter(messageId), new MessageCommunitySendCallback(this,messageId));
	  }
	  
	  public void handleSuccess(NoticeListResponseData data) {
	    // A response that arrives after finish() must not touch the views.
	    if (!isFinishing()) {

	      refreshLayout.completeRefresh();
	      if(actionType==TYPE_REFRESH){
	        if(loadMode==TYPE_LOAD_MORE){
	          onRefreshAction(TYPE_REFRESH, TYPE_REFRESH);
	            // An empty first response keeps the loading view up while the follow-up refresh is
	            // pending.
	            if (data.getNotices()==null||data.getNotices().size() == 0 ) {
	              refreshLayout.setErrorType(ViewState.LOADING);
	              return;
	            }
	        }

	        List<NoticeListResponseData.Notice> list = new ArrayList<NoticeListResponseData.Notice>();
	        list = data.getNotices();
	        adapter.setMessages(mergeMessages(list));

	      }else if(actionType==TYPE_LOAD_MORE){
	        // An empty page ends paging. The footer is hidden, and the list and error view are
	        // left as they are.
	        if (data.getNotices() == null ||data.getNotices().size() == 0) {
	          ToastUtil.showShortToast("暂无更多数据").show();
	          refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	          return;
	        }
	        List<NoticeListResponseData.Notice> list = new ArrayList<NoticeListResponseData.Notice>();
	        // This is the adapter's own list. New notices are appended to it, then mergeMessages
	        // re-sorts it in place before it is set again.
	        list = adapter.getMessages();
	        for(int i = 0 ; i<data.getNotices().size() ; i++) {
	        }
	        list.addAll(data.getNotices());
	        adapter.setMessages(mergeMessages(list));
	      }
	      // The empty-content message appears only when both the response and the list are empty.
	      if (data.getNotices().size() == 0 && adapter.getMessages().size() == 0) {
	        refreshLayout.setErrorInfo(ViewState.ERROR, "");
	        refreshLayout.showErrorView(false, "不好意思，暂无内容");
	      } else {
	        refreshLayout.setErrorType(ViewState.SUCCESS);
	        adapter.notifyDataSetChanged();
	      }
	    }	    
	  }
	  
	  public void handleError(NoticeListResponseData data) {
	    if (!isFinishing()) {

	      refreshLayout.completeRefresh();
	      // A failed first load is not shown. It is retried as a plain refresh, and a second
	      // failure then shows the error.
	      if (loadMode == TYPE_LOAD_MORE) {
	        if (adapter.getMessages().size() == 0) {
	          refreshLayout.setErrorType(ViewState.LOADING);
	        }
	        this.onRefreshAction(TYPE_REFRESH, TYPE_REFRESH);
	      } else {
	        String errorMsg = null;
	        if (data != null) {
	          // A server message wins over the code table. For example, code 1001 with no message
	          // shows error_network_connect, while any unlisted code leaves errorMsg null.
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
