/*
 * Shows the user's question-and-answer notices, loaded in pages through messageRequest and
 * delivered back through the DataCallback methods. Each batch passes through mergeMessages, which
 * folds notices into a key-indexed map kept across loads, sets the load-more cursor, sends the
 * three FAQ notice events with an unread or Null action, and returns the list sorted for the
 * adapter. The activity also listens for those three codes: an event carrying a notice key marks
 * it read in CommunityMessageDb, the adapter and the server, and an event with action New queues a
 * refresh.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailSelfActivity;
import com.sybelio.studycraft.adapter.CommunityMessageAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentListParameter;
import com.sybelio.studycraft.api.IdParameter;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.api.NoticeListResponseData.Notice;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.database.CommunityMessageDb;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.EventNotificationManager.Event;
import com.sybelio.studycraft.event.EventNotificationManager.EventAction;
import com.sybelio.studycraft.event.EventNotificationManager.EventListener;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageAnswerActivity extends BaseActivity implements EventListener, DataCallback,PullRefreshListener {

	/**
	 * Page modes passed as the first argument of onRefreshAction and stored in requestType.
	 */
	private static final int REFRESH_TYPE=1;
	private static final int LOAD_MORE_TYPE=2;
	private CommonHeaderView headerView;
	TagLogger logger  =  new TagLogger("MessageAnswerActivity");
	private PullToRefrushFrameLayout refreshLayout=null;
	private CommunityMessageAdapter adapter=null;

	/**
	 * Holds every notice merged so far, keyed by Notice.getKey(); the LinkedHashMap keeps
	 * first-insertion order, and a repeated key replaces the value without moving it.
	 */
	private HashMap<String, Notice> messageMap = new LinkedHashMap<String, Notice>();
	private ArticleRequestManager<ContentListParameter, NoticeListResponseData> messageRequest = new ArticleRequestManager<ContentListParameter, NoticeListResponseData>();
	
	/**
	 * Sent as the first field of each request and printed in the logs.
	 */
	private int mTypeIndex = 0;
	private boolean mIsLoading = false;
	/**
	 * Load-more cursor: the timestamp mergeMessages takes from the first notice of the latest
	 * batch after its ascending sort.
	 */
	private String mLastId = "0";
	
	// 2: 先读缓存再请求网络
	private int requestMode=0;
	/**
	 * Last page mode and load mode, saved by onRefreshAction because the callbacks receive only
	 * the response.
	 */
	private int requestType=REFRESH_TYPE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_message_activity2);
		
		initViews();
	    // Registers the same three codes that onDestroy removes, so the two lists must stay in
	    // step.
	    registerNotifications();
	}

	/**
	 * super is not called, so nothing goes into outState and a recreated activity starts with an
	 * empty list and loads again from onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNotifications();
	}
	
	/**
	 * Analytics and push pause hooks, matched by the resume calls in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		//jpush
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		//jpush
		JPushInterface.onResume(this);
	}
	
	private void initViews(){
		
		headerView=(CommonHeaderView) findViewById(R.id.common_header_title_id);
		headerView.setCenterTitle(getResources().getString(R.string.message));
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setOnHeaderClickListener(new MessageAnswerHeaderListener(this));
		refreshLayout=(PullToRefrushFrameLayout) findViewById(R.id.community_message_to_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
		
		adapter=new CommunityMessageAdapter(this);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnItemClickListener(new MessageAnswerItemClickListener(this));
		refreshLayout.setErrorType(ViewState.LOADING);
		
		// The first load uses mode 2, so a cached result comes first and the callbacks then start
		// the network refresh.
		onRefreshAction(REFRESH_TYPE, 2);
	}
	

	@Override
	public void onSuccess(Object data) {
		onLoadSuccess((NoticeListResponseData) data);
	}

	@Override
	public void onFailure(Object data) {
		onLoadError((NoticeListResponseData) data);
	}
	
	@Override
	public void onRefreshAction(int type, int loadMode) {
		requestMode=loadMode;
		requestType=type;
		switch(type){
		case REFRESH_TYPE:
			refreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			// A refresh always asks from cursor "0", so the third argument evaluates to -1, the
			// same value load-more sends.
			String lastId = "0";
	        logger.error(type+" "+loadMode+"  "+TimeFormatter.format(lastId, "MM-dd HH:mm") + " mTypeIndex" + "=" + mTypeIndex);
	        mIsLoading = true;
	        messageRequest.fetchAsync(
	                new ContentListParameter(mTypeIndex, lastId, !lastId.equals("0") ? 1 : -1, 10),
	                this, loadMode);
			break; 
		case LOAD_MORE_TYPE:
			// getPageCursor gives "0" while the adapter is empty and mLastId otherwise.
			String key = getPageCursor(mTypeIndex);
	        logger.error(type+" "+loadMode+" "+TimeFormatter.format(key, "MM-dd HH:mm") + " mTypeIndex" + "=" + mTypeIndex);
	        mIsLoading = true;
	        messageRequest.fetchAsync(new ContentListParameter(mTypeIndex, key, -1, 10), this, loadMode);
			break;
		}
		
	}
	
protected List<Notice> mergeMessages(List<Notice> list) {
        
        // Sorts the caller's list in place; with an empty list the cursor keeps its previous
        // value.
        Collections.sort(list, Notice.ASC_COMPARATOR);

        if (list.size() > 0) {
        	String key = list.get(0).getTimestamp();
            mLastId = key;
        }
        // Example: with a and b already stored and a batch of b and c, the map becomes a, b (new
        // value), c, so a returned notice updates without duplicating.
        for (int i = 0; i < list.size(); i++) {
            messageMap.put(list.get(i).getKey(), list.get(i));
        }
        boolean needSendEvent = false;
        List<Notice> result = new ArrayList<Notice>();
        Iterator<Map.Entry<String, Notice>> it = messageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Notice> entry = it.next();
            final Notice message = entry.getValue();
            result.add(message);
            if (message.getRead() == 0) {
                needSendEvent = true;
            }
        }

        // All three notice codes are sent with action New if any merged notice has read flag 0,
        // and with action Null otherwise.
        if (needSendEvent) {
            EventNotificationManager.dispatchEvent(new Event(EventCodes.FAQ_ASKER_NOTICE_RECEIVED,
                    EventAction.New, this));
            EventNotificationManager.dispatchEvent(new Event(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED,
                    EventAction.New, this));
            EventNotificationManager.dispatchEvent(new Event(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED,
                    EventAction.New, this));
        } else {

            EventNotificationManager.dispatchEvent(new Event(EventCodes.FAQ_ASKER_NOTICE_RECEIVED,
                    EventAction.Null, this));
            EventNotificationManager.dispatchEvent(new Event(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED,
                    EventAction.Null, this));
            EventNotificationManager.dispatchEvent(new Event(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED,
                    EventAction.Null, this));

        }

        // The map's insertion order is not kept: the adapter gets the notices in DESC_COMPARATOR
        // order.
        Collections.sort(result, Notice.DESC_COMPARATOR);
        
        
        return result;
    }

	protected void openNotice(NoticeListResponseData.Notice message) {
	        logger.info("startActivity type=" + message.getContentType());
	        
	        // The three handled content types open the same detail screen, and any other type does
	        // nothing. The answer id is the key before its first underscore, e.g. "123_45" gives
	        // "123"; a key without an underscore makes substring(0, -1) throw.
	        if (message.getContentType().equals("question_answer")) {
	        	 Intent intent = new Intent(MessageAnswerActivity.this, FAQsAnswerDetailSelfActivity.class);
	        	 intent.putExtra("my_answer_id",
	                     message.getKey().substring(0, message.getKey().indexOf("_")));
	        	 intent.putExtra("notice_id", message.getKey());
	        	 startActivity(intent);
            } else if (message.getContentType().equals("answer_accept")) {
            	Intent intent = new Intent(MessageAnswerActivity.this, FAQsAnswerDetailSelfActivity.class);
           	 	intent.putExtra("notice_id", message.getKey());
                intent.putExtra("my_answer_id",
                    message.getKey().substring(0, message.getKey().indexOf("_")));
                startActivity(intent);
            } else if (message.getContentType().equals("answer_reply")) {
            	Intent intent = new Intent(MessageAnswerActivity.this, FAQsAnswerDetailSelfActivity.class);
           	 	intent.putExtra("my_answer_id", message.getKey().substring(0, message.getKey().indexOf("_")));
                intent.putExtra("notice_id", message.getKey());
                startActivity(intent);
            }
        
    }

	private String getTypeKey(int index) {
        CommunityMessageDb messageDb = CommunityMessageDb.getInstance(1);
        return messageDb.queryMaxTimestamp(index);
    }
	
	private String getPageCursor(int typeIndex) {
        // While nothing is shown the cursor resets to "0", so load-more on an empty list asks for
        // the first page.
        if (adapter.getMessages().size() == 0) {
            return "0";
        }
        return mLastId;
    }
	
	private void registerNotifications() {
		EventNotificationManager.addListener(EventCodes.FAQ_ASKER_NOTICE_RECEIVED, this, false);
		EventNotificationManager.addListener(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, this, false);
		EventNotificationManager.addListener(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, this, false);
    }
	
	private void unregisterNotifications() {
		EventNotificationManager.removeListener(EventCodes.FAQ_ASKER_NOTICE_RECEIVED, this);
		EventNotificationManager.removeListener(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, this);
		EventNotificationManager.removeListener(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, this);
    }
	
	@Override
	public void onEvent(final Event event) { 

        if (event == null) {
            return;
        }

        logger.info("onHandleNotification event=" + event.code);
        // Only events with data mark a notice read; the data must be a String notice key or the
        // cast throws.
        if (event.data != null) {
            String id = (String) event.data;
            logger.error("id=" + id);

            if ((event.code == EventCodes.FAQ_ASKER_NOTICE_RECEIVED)
                    || (event.code == EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED)
                    || (event.code == EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED)) {

                CommunityMessageDb messageDb = CommunityMessageDb.getInstance(1);
                // The read state goes to the local database first, then to the matching adapter
                // item, and to the server via markAsRead with that item's notice id.
                messageDb.markReadById(id);
                boolean noreadFlg = false;
                for(int i=0;i<adapter.getMessages().size();i++){
                	if(adapter.getMessages().get(i).getKey().equals(id)){
                		logger.error( adapter.getMessages().get(i).getRead()+":::"+ adapter.getMessages().get(i).getContent());
                		adapter.getMessages().get(i).setRead(1);
                		String messageId=adapter.getMessages().get(i).getNoticeId();
                		markAsRead(messageId);
                	}
                	// Checked after the matching item is set to read, so noreadFlg stays false
                	// when that was the last unread notice, and the three codes are then posted
                	// with action Null.
                	if(adapter.getMessages().get(i).getRead()==0){
                		noreadFlg=true;
                	}
                }
                
                if (!noreadFlg) {
                	
                    EventNotificationManager.postEvent(new EventNotificationManager.Event(
                            EventCodes.FAQ_ASKER_NOTICE_RECEIVED, EventAction.Null, null, this));
                    EventNotificationManager.postEvent(new EventNotificationManager.Event(
                            EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, EventAction.Null, null, this));
                    EventNotificationManager.postEvent(new EventNotificationManager.Event(
                            EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, EventAction.Null, null, this));

                }
            }

            adapter.notifyDataSetChanged();
        }

        // Checked for every event, with or without data; the refresh task is queued on the current
        // thread's looper instead of running inside this callback.
        boolean shouldRefresh = (event.action == EventAction.New);

        if (shouldRefresh) {
            new Handler().post(new MessageAnswerRefreshTask(this));
        }
    }

protected void markAsRead(String messageId) {
        
        // Sends the read state for one notice id; MessageAnswerSendCallback receives the result
        // along with that id.
        ApiRequestHelper.sendRequest(new IdParameter(messageId),
                new MessageAnswerSendCallback(this, messageId));
    }

	public void onLoadSuccess(NoticeListResponseData data) {
		if (!isFinishing()) {
			refreshLayout.completeRefresh();
			if(requestType==REFRESH_TYPE){
				// Mode 2 marks a cached result: the network refresh is started first, which
				// already sets requestMode to 1 for the next callback, and an empty cache keeps
				// the LOADING view and stops here.
				if(requestMode==2){
					onRefreshAction(REFRESH_TYPE, 1);
					if(data.getNotices()==null||data.getNotices().size()==0){
						refreshLayout.setErrorType(ViewState.LOADING);
						return ;
					}
				}
				List<NoticeListResponseData.Notice> noticeList = new ArrayList<NoticeListResponseData.Notice>();
				List<NoticeListResponseData.Notice> messageList = data.getNotices();
				adapter.setMessages(mergeMessages(messageList));
			}else if(requestType==LOAD_MORE_TYPE){
				if(data.getNotices()==null||data.getNotices().size()==0){
					ToastUtil.showShortToast("暂无更多数据").show();
					refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
					return ;
				}
				List<NoticeListResponseData.Notice> noticeList = new ArrayList<NoticeListResponseData.Notice>();
				// Load-more appends to the adapter's current list and merges it all again, so
				// notices already in the map keep their entries and the whole list is sorted
				// again.
				List<NoticeListResponseData.Notice> messageList = adapter.getMessages();
				for(int i=0;i<data.getNotices().size();i++){
					
				}
				messageList.addAll(data.getNotices());
				adapter.setMessages(mergeMessages(messageList));
			}
			// Only a refresh can reach this with an empty batch; with nothing shown either, the
			// error view gets an empty message and is then shown with a no-content text.
			if(data.getNotices().size()==0&&adapter.getMessages().size()==0){
                refreshLayout.setErrorInfo(ViewState.ERROR, "");
                refreshLayout.showErrorView(false, "不好意思，暂无内容");
            }else {
            	refreshLayout.setErrorType(ViewState.SUCCESS);
                adapter.notifyDataSetChanged();
            }
		}
	}

	public void onLoadError(NoticeListResponseData data) {
		if (!isFinishing()) {
			refreshLayout.completeRefresh();
			// A failed cache read falls back to a network refresh, showing LOADING only while the
			// list is empty.
			if(requestMode==2){
				if(adapter.getMessages().size()==0){
					refreshLayout.setErrorType(ViewState.LOADING);
				}
				onRefreshAction(REFRESH_TYPE, 1);
			}else{
				String errorMsg=null;
				if (data != null) {
					// The server's message comes first; otherwise codes 1003, 1001 and 2002 map to
					// string resources, and other codes leave errorMsg null.
					if (StringUtils.isEmpty(data.getErrorMessage())) {
						if (data.getCode() == 1003) {
							errorMsg=getString(R.string.error_no_network);
						} else if (data.getCode() == 1001) {
							errorMsg=getString(R.string.error_network_connect);
						} else if (data.getCode() == 2002) {
							errorMsg=getString(R.string.error_data_parse);
						}
					} else {
						errorMsg = data.getErrorMessage();
					}

				} 
				// An empty list shows the error in place of the list; a non-empty one keeps its
				// notices and shows a toast only when there is a message.
				if(adapter.getMessages()==null||adapter.getMessages().size()==0){
					refreshLayout.setErrorInfo(ViewState.ERROR, errorMsg);
				}else{
					if (!StringUtils.isEmpty(errorMsg)) {
						ToastUtil.showShortToast(errorMsg).show();
					}
				}
			}
			
		}
	}

}
