/*
 * Lists one kind of notice, chosen once in onCreate from its arguments, and keeps it in step with
 * its own paged loads, with taps on notices and with events. onCreate registers for the read-all
 * request and for the push codes of its kind, and onDestroy removes the same registrations, so
 * typeIndex must not change in between. Every successful load recomputes the unread flag over all
 * listed notices and publishes it. The flag is kept in a field, so becoming visible can publish it
 * again without a reload.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistItemReplyActivity;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailSelfActivity;
import com.sybelio.studycraft.adapter.CommunityMessageAdapter;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentListParameter;
import com.sybelio.studycraft.api.ContentTypeParameter;
import com.sybelio.studycraft.api.IdParameter;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.database.CommunityMessageDb;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.StateToggle;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.List;

/**
 * One page of CommunityMessageActivity: the notices of one kind ("type_index" 0: answers to my
 * questions, 1: replies to my community posts), ten at a time. A tap marks the notice read and
 * opens what it is about; "全部已读" in the header (event 1074) marks the page read on the server.
 * After each load, and when it is shown, the page reports whether it has unread notices (event
 * 1075; after a load also the activity's tab dots); a new notice pushed for this kind reloads it.
 */
public class CommunityMessageFragment extends Fragment implements DataCallback<NoticeListResponseData>,
		PullRefreshListener, EventCenter.EventSubscriber, EventNotificationManager.EventListener {

	/** Payload of event 1075. */
	public static class UnreadState {
		private final int typeIndex;
		private final boolean unread;

		UnreadState(int typeIndex, boolean unread) {
			this.typeIndex = typeIndex;
			this.unread = unread;
		}

		public int getTypeIndex() {
			return typeIndex;
		}

		public boolean isUnread() {
			return unread;
		}
	}

	/** Push event codes of new notices, by type index. */
	private static final int[][] NEW_NOTICE_CODES = { { EventCodes.FAQ_ASKER_NOTICE_RECEIVED, EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED }, { EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED, EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED } };

	TagLogger logger = new TagLogger("CommunityMessageFragment");
	CommunityMessageAdapter adapter;
	private PullToRefrushFrameLayout refreshLayout;
	/**
	 * Tab-dot toggle of the host activity; null until setUnreadCallback is called, and onSuccess
	 * skips it while null.
	 */
	private StateToggle unreadCallback;
	/**
	 * Must be 0 or 1: it indexes NEW_NOTICE_CODES, so any other value makes onCreate throw.
	 */
	private int typeIndex = 0;
	/**
	 * Type of the last request, read by onSuccess to choose between replacing and appending; with
	 * two loads in flight, the later type decides both results.
	 */
	private int loadType = 1;
	private boolean unread = false;
	private ArticleRequestManager<ContentListParameter, NoticeListResponseData> loader = new ArticleRequestManager<ContentListParameter, NoticeListResponseData>();

	public void setUnreadCallback(StateToggle callback) {
		unreadCallback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be set; a missing key falls back to page 0.
		typeIndex = getArguments().getInt("type_index", 0);
		EventCenter.subscribe(EventCodes.COMMUNITY_MESSAGES_READ_ALL_REQUESTED, this);
		for (int code : NEW_NOTICE_CODES[typeIndex]) {
			EventNotificationManager.addListener(code, this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_message_fragment, container, false);
		refreshLayout = (PullToRefrushFrameLayout) view.findViewById(R.id.community_message_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
		adapter = new CommunityMessageAdapter(getActivity());
		refreshLayout.setAdapter(adapter);
		refreshLayout.setOnItemClickListener(new CommunityMessageItemClickListener(this));
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// Unlike the community list, this page goes to the network straight away, without a cached
		// first pass.
		onRefreshAction(1, ArticleRequestManager.MODE_NET);
		return view;
	}

	/**
	 * Type 1 reloads the newest notices; type 2 pages on from the timestamp of the last one.
	 */
	@Override
	public void onRefreshAction(int type, int source) {
		// Also reached from the deferred refresh task, which may run after the fragment was
		// removed.
		if (!isAdded()) {
			return;
		}
		loadType = type;
		List<NoticeListResponseData.Notice> shown = adapter.getMessages();
		// Example: with three notices shown, type 2 sends the third one's timestamp and gets the
		// page after it; type 1, or an empty list, sends "0" for the newest page.
		String timestamp = (type == 2 && shown != null && shown.size() > 0) ? shown.get(shown.size() - 1).getTimestamp() : "0";
		loader.fetchAsync(new ContentListParameter(typeIndex, timestamp, -1, ContentListParameter.DEFAULT_LIMIT), this, source);
	}

	@Override
	public void onSuccess(NoticeListResponseData data) {
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		if (loadType == 1) {
			adapter.setMessages(data.getNotices());
		} else if (data.getNotices() == null || data.getNotices().size() == 0) {
			ToastUtil.showShortToast("暂无更多数据").show();
			refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
			return;
		} else {
			adapter.addMessages(data.getNotices());
		}
		unread = false;
		// Recomputed over every listed notice, not just the new page: read flags 1, 0, 1 give
		// unread = true.
		for (NoticeListResponseData.Notice notice : adapter.getMessages()) {
			unread |= notice.getRead() == 0;
		}
		EventCenter.post(new EventCenter.Event(EventCodes.COMMUNITY_MESSAGE_UNREAD_STATE_UPDATED, new UnreadState(typeIndex, unread)));
		if (unreadCallback != null) {
			// The first page drives the toggle's active state, the second page its visibility.
			if (typeIndex == 0) {
				unreadCallback.setActive(unread);
			} else {
				unreadCallback.setVisible(unread);
			}
		}
		// Only a reload can leave the list empty here, because an empty appended page returned
		// above; the error view then shows the no-content text.
		if (adapter.getMessages().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "不好意思，暂无内容");
		} else {
			refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
			refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(NoticeListResponseData data) {
		if (!isAdded()) {
			return;
		}
		refreshLayout.completeRefresh();
		String message = data == null ? null : data.getErrorMessage();
		// With nothing listed, the failure fills the error view; otherwise the list stays and only
		// a non-empty message is toasted.
		if (adapter.getMessages() == null || adapter.getMessages().size() == 0) {
			refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, message);
		} else if (message != null && message.length() > 0) {
			ToastUtil.showShortToast(message).show();
		}
	}

	/**
	 * A tapped notice: marked read here and on the server, then its topic, reply floor or answer
	 * opens. The key starts with the id of what the notice is about, e.g. "812_3" gives "812".
	 */
	final void onEvent(NoticeListResponseData.Notice notice) {
		// Only an unread notice updates the flag in memory, in the local table by key and on the
		// server; a notice already read just opens.
		if (notice.getRead() == 0) {
			notice.setRead(1);
			CommunityMessageDb.getInstance(1).markReadById(notice.getKey());
			adapter.notifyDataSetChanged();
			// A server failure is only logged, so the notice stays read here even if the server
			// still counts it as unread.
			ApiRequestHelper.sendRequest(new IdParameter(notice.getNoticeId()), new ApiCallback() {
				@Override
				public void onSuccess(Response response) {
				}

				@Override
				public void onFailure(int code, String message) {
					logger.error("noticeRead failed " + message);
				}
			});
		}
		// The key must contain an underscore; without one, indexOf gives -1 and substring throws.
		String id = notice.getKey().substring(0, notice.getKey().indexOf("_"));
		Intent intent = null;
		// The content type picks the screen; any other type opens an answer only on page 0 and
		// opens nothing on page 1.
		if (notice.getContentType().equals("post_add")) {
			intent = new Intent(getActivity(), CommunitylistDetailActivity.class);
			intent.putExtra(CommunitylistDetailActivity.EXTRA_TOPIC_ID, id);
			intent.putExtra(CommunitylistDetailActivity.EXTRA_IS_SHOW, notice.getScorable() == 1);
		} else if (notice.getContentType().equals("post_reply")) {
			intent = new Intent(getActivity(), CommunitylistItemReplyActivity.class);
			intent.putExtra(CommunitylistItemReplyActivity.EXTRA_REPLY_POST_ID, id);
			intent.putExtra(CommunitylistItemReplyActivity.EXTRA_TOPIC_USER_ID, notice.getTopicUserId());
			intent.putExtra(CommunitylistItemReplyActivity.EXTRA_IS_SHOW, notice.getScorable() == 1);
		} else if (typeIndex == 0) {
			intent = new Intent(getActivity(), FAQsAnswerDetailSelfActivity.class);
			intent.putExtra("my_answer_id", id);
			// The answer screen gets the bare id and the whole key.
			intent.putExtra("notice_id", notice.getKey());
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** "全部已读" for the page that is showing. */
	@Override
	public void onEvent(EventCenter.Event event) {
		// Every page subscribes to the same code, so the Integer page index in the event data
		// makes only the matching page send the request.
		if (event.data instanceof Integer && (Integer) event.data == typeIndex) {
			ApiRequestHelper.sendRequest(new ContentTypeParameter(typeIndex), new MessageReadAllCallback(this, typeIndex));
		}
	}

	/** Shown in the pager: reports its unread state again, as the activity applies only the shown page's. */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can set the hint before the fragment is added; in that case nothing is posted.
		if (isVisibleToUser && isAdded()) {
			EventCenter.post(new EventCenter.Event(EventCodes.COMMUNITY_MESSAGE_UNREAD_STATE_UPDATED, new UnreadState(typeIndex, unread)));
		}
	}

	/** A new notice of this kind was pushed. */
	@Override
	public void onEvent(EventNotificationManager.Event event) {
		if (event.action == EventNotificationManager.EventAction.New) {
			// The reload is posted to the looper of the calling thread, so it runs after this
			// dispatch returns rather than inside it.
			new Handler().post(new CommunityMessageRefreshTask(this));
		}
	}

	@Override
	public void onDestroy() {
		EventCenter.unsubscribe(EventCodes.COMMUNITY_MESSAGES_READ_ALL_REQUESTED, this);
		for (int code : NEW_NOTICE_CODES[typeIndex]) {
			EventNotificationManager.removeListener(code, this);
		}
		super.onDestroy();
	}
}
