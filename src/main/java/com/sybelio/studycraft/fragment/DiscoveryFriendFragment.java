/*
 * Loads a list of recommended users into a pull-to-refresh layout and shows the user's follow and
 * fans counts above it. Loading goes through an ArticleRequestManager with this fragment as the
 * callback. onRefreshAction records the action and mode in fields, and handleSuccess and
 * handleError read them back to choose a path. The first load, made in onCreateView with mode 2,
 * is followed at once by a mode 1 request from whichever handler runs. EventCenter subscriptions,
 * held from onCreateView until onDestroy, update the counts or trigger a reload, and the two count
 * buttons open CollectAndFanesActivity on the matching tab.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.my.CollectAndFanesActivity;
import com.sybelio.studycraft.adapter.DiscoveryFriendsAdapter;
import com.sybelio.studycraft.api.EmptyParameter;
import com.sybelio.studycraft.api.RecommendListResponseData;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class DiscoveryFriendFragment extends Fragment implements View.OnClickListener, EventCenter.EventSubscriber,
		DataCallback<RecommendListResponseData>, PullRefreshListener {

	private PullToRefrushFrameLayout pullRefreshLayout;
	private DiscoveryFriendsAdapter adapter;
	private TextView fansText;
	private TextView collectText;
	private View fansButton;
	private View collectButton;

	private CommonHeaderView headerView;
	/**
	 * Both fields hold the values of the most recent onRefreshAction call, not those of the
	 * request whose result is being handled. After the mode 2 follow-up they are 1 and 1.
	 */
	private int startIndex = 0;
	private int refreshType = 1;

	private ArticleRequestManager<EmptyParameter, RecommendListResponseData> dataLoader = new ArticleRequestManager<EmptyParameter, RecommendListResponseData>();

	/**
	 * True only between onResume and onPause; a follow-count change triggers a reload only while
	 * this is false.
	 */
	private boolean resumed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery_friend_fragment_layout, container, false);
		pullRefreshLayout = (PullToRefrushFrameLayout) view.findViewById(R.id.discovery_friend_list);
		fansButton = view.findViewById(R.id.fans_bt);
		fansText = (TextView) view.findViewById(R.id.fans_text);
		collectButton = view.findViewById(R.id.collect_bt);
		collectText = (TextView) view.findViewById(R.id.collect_text);
		headerView = (CommonHeaderView) view.findViewById(R.id.discovery_friends_title);
		// 0 and 8 are the values of View.VISIBLE and View.GONE.
		headerView.setButtonVisibility(0, 8);
		headerView.setLeftButtonText(getResources().getString(R.string.normal_back));
		headerView.setCenterTitle("发现好友");
		headerView.setOnButtonClickListener(new DiscoveryFriendHeaderListener(this));

		fansButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);

		adapter = new DiscoveryFriendsAdapter(getActivity());
		pullRefreshLayout.setAdapter(adapter);
		pullRefreshLayout.setRefreshCallback(this);
		// The loading state stays up until the first result or error replaces it.
		pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);

		// The initial load uses action 1 with mode 2; handleSuccess and handleError then issue the
		// mode 1 follow-up that this mode triggers.
		onRefreshAction(1, 2);
		registerEvents();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onResume() {
		resumed = true;
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(getActivity());
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(getActivity());
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onRefreshAction(int refreshAction, int refreshMode) {
		// Values are stored before the switch, so even an action other than 1, which fetches
		// nothing, changes what the next result handler sees.
		startIndex = refreshMode;
		refreshType = refreshAction;
		switch (refreshAction) {
			case 1:
				pullRefreshLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				// The mode is passed through to the request manager as its third argument.
				dataLoader.fetchAsync(new EmptyParameter(), this, refreshMode);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(RecommendListResponseData result) {
		handleSuccess(result);
	}

	@Override
	public void onFailure(RecommendListResponseData result) {
		handleError(result);
	}

	public void handleSuccess(RecommendListResponseData result) {
		// The callback can arrive after the fragment is detached, and in that case nothing is
		// touched.
		if (isAdded()) {
			pullRefreshLayout.completeRefresh();
			if (refreshType == 1) {			
				if (startIndex == 2) { // 首次加载（模式2）后改用模式1再请求一次
					// An empty first result keeps the loading state up and returns below, leaving
					// the screen to the mode 1 follow-up. A non-empty one is shown now and
					// replaced when the follow-up arrives.
					if (result.getRecommends() == null || result.getRecommends().size() == 0) {
						pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
					}
					// onRefreshAction sets startIndex to 1 here, so the follow-up result takes the
					// normal path.
					onRefreshAction(1, 1);
					if (result.getRecommends() == null || result.getRecommends().size() == 0) {
						return;
					}
				}
				// Only action 1 replaces the items.
				adapter.setItems(result.getRecommends());
			}
			// The empty view appears only when this result and the adapter both have no items.
			// Otherwise the counts come from this result and the list is redrawn.
			if (result.getRecommends().size() == 0 && adapter.getItems().size() == 0) {
				pullRefreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "");
				pullRefreshLayout.showErrorView(false, "不好意思，暂无内容");
			} else {
				collectText.setText("关注 "+result.getFollowCount());
				fansText.setText("粉丝 "+result.getFansCount());
				pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
				adapter.notifyDataSetChanged();

			}
		}
	}

	public void handleError(RecommendListResponseData result) {
		if (isAdded()) {
			pullRefreshLayout.completeRefresh();
			// A failed mode 2 load is retried once with mode 1, and loading stays visible while
			// the list is still empty.
			if (startIndex == 2) {
				if (adapter.getItems().size() == 0) {
					pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				}
				onRefreshAction(1, 1);
			} else {
				// The server's message wins when it is non-empty. Otherwise codes 1003, 1001 and
				// 2002 pick the no-network, connect and data-parse string resources; any other
				// code, or a null result, leaves msg null.
				String msg = null;
				if (result != null) {
					if (StringUtils.isEmpty(result.getErrorMessage())) {
						if (result.getCode() == 1003) {
							msg = getActivity().getString(R.string.error_no_network);
						} else if (result.getCode() == 1001) {
							msg = getActivity().getString(R.string.error_network_connect);
						} else if (result.getCode() == 2002) {
							msg = getActivity().getString(R.string.error_data_parse);
						}
					} else {
						msg = result.getErrorMessage();
					}
				}
				// With an empty list the error view shows the message. With items already shown
				// only a toast appears, and only for a non-empty message.
				if (adapter.getItems().size() == 0) {
					pullRefreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, msg);
				} else {
					if (!StringUtils.isEmpty(msg)) {
						ToastUtil.showShortToast(msg).show();
					}
				}
			}
		}
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		// A follow-count change reloads when not resumed and also shows the Integer from the event
		// data at once. Code 1051 only reloads, and a fans-count change only updates the fans
		// text.
		switch (event.code) {
			case EventCodes.USER_FOLLOW_COUNT_CHANGED:
				if(!resumed){
					onRefreshAction(1, 1);
				}
				if(event.data!=null&&event.data instanceof Integer){
					collectText.setText("关注 "+(Integer)event.data);
				}
				break;
			case 1051:
				onRefreshAction(1, 1);
				break;
			case EventCodes.USER_FANS_COUNT_UPDATED:
				if(event.data!=null&&event.data instanceof Integer){
					fansText.setText("粉丝 "+(Integer)event.data);
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerEvents in onCreateView and removes the same three codes.
		unregisterEvents();
	}

	private void registerEvents() {
		EventCenter.subscribe(1051, this);
		EventCenter.subscribe(EventCodes.USER_FOLLOW_COUNT_CHANGED, this);
		EventCenter.subscribe(EventCodes.USER_FANS_COUNT_UPDATED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(1051, this);
		EventCenter.unsubscribe(EventCodes.USER_FOLLOW_COUNT_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.USER_FANS_COUNT_UPDATED, this);
	}

	@Override
	public void onClick(View v) {
		// The stored user id, or an empty string if none is stored, goes to the activity. The fans
		// button selects tab 1; any other view, including the collect button, selects tab 0.
		String userId=PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		int tab=0;
		Intent it=new Intent(getActivity(),CollectAndFanesActivity.class);
		switch(v.getId()){
		case R.id.fans_bt:
			tab=1;
			break;
		case R.id.collect_bt:
			
			break;
		}
		it.putExtra("key_tab_show", tab);
		it.putExtra("key_user_id", userId);
		getActivity().startActivity(it);
		
	}

}
