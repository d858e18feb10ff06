/*
 * Shows the signed-in user's home page: a profile header with counts above a menu list, inside a
 * pull-to-refresh layout, all filled from one asynchronous user-info request. onActivityCreated
 * builds the header, then the menu and adapter, then starts a type-2 fetch. The DataCallback
 * methods pass the response to onUserInfoLoaded or onUserInfoError, which store userInfo and
 * redraw through updateUserInfo. Subscriptions made in onAttach and dropped in onDetach turn app
 * events into type-1 reloads or badge changes. The package-private fields userInfo, shareUrl,
 * loadUrl, menuAdapter and log are read by UserMenuItemClickListener.
 */
package com.sybelio.studycraft.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.UserInfoActivity;
import com.sybelio.studycraft.activity.my.CollectAndFanesActivity;
import com.sybelio.studycraft.activity.my.MyAnswerActivity;
import com.sybelio.studycraft.activity.my.MyPostActivity;
import com.sybelio.studycraft.activity.my.MyQuestionActivity;
import com.sybelio.studycraft.activity.my.MyTopicActivity;
import com.sybelio.studycraft.adapter.UserHomeAdapter;
import com.sybelio.studycraft.api.MineIndexParameter;
import com.sybelio.studycraft.api.MyInfoResponseData;
import com.sybelio.studycraft.channel.ChannelConfig;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.EvaluateUrlDialog;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.AppContext;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.internal.PullDirection;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment implements View.OnClickListener, EventCenter.EventSubscriber,
		EventNotificationManager.EventListener, DataCallback, PullRefreshListener {

	private static final String TITLE = "我的";

	TagLogger log = new TagLogger("UserFragment");

	/**
	 * Created once in the constructor and reused for every fetch; results come back to this
	 * fragment through onSuccess and onFailure.
	 */
	private ArticleRequestManager<MineIndexParameter, MyInfoResponseData> dataLoader;

	private HeadIconView headIcon;// 头像
	private TextView nicknameView;// 昵称
	private TextView studyBeanView;// 学豆
	private TextView askCountView;// 我的提问
	private TextView answerCountView;// 我的回答
	private TextView topicCountView;// 我的话题
	private TextView replyCountView;// 我的回复
	private TextView attentionView; // 关注人数
	private TextView fansView; // 我的粉丝

	/**
	 * Created in initView and sent unchanged on every refresh.
	 */
	private MineIndexParameter userInfoRequest;

	/**
	 * Type of the most recent request, set in onRefreshAction and read by both callbacks. Type 2
	 * marks the first load from initView, and the callbacks follow it with a type-1 fetch.
	 */
	private int refreshType = 0;

	/**
	 * Holds the last user info from a successful load and stays null until then. The click
	 * handlers check it before acting, and the error path checks it to choose between a full-page
	 * error and a toast.
	 */
	MyInfoResponseData.UserInfo userInfo = null;

	private PullToRefrushFrameLayout pullLayout = null;

	UserHomeAdapter menuAdapter;

	private LinearLayout headerLayout;

	/**
	 * Rows shown by menuAdapter; updateUserInfo inserts and removes the task and invite rows in
	 * this list in place, then notifies the adapter.
	 */
	private List<UserHomeAdapter.HomeItem> menuItems;

	/**
	 * These rows are kept as fields so that updateUserInfo and the notification handler can change
	 * their badges, subtitles and backgrounds after they are built.
	 */
	private UserHomeAdapter.HomeItem integralItem;
	private UserHomeAdapter.HomeItem taskItem;
	private UserHomeAdapter.HomeItem noticeItem;
	private UserHomeAdapter.HomeItem messageItem;
	private UserHomeAdapter.HomeItem inviteItem;
	private UserHomeAdapter.HomeItem friendItem;
	private UserHomeAdapter.HomeItem evaluateItem;

	/**
	 * Taken from the container in onCreateView; used for the adapter, for header inflation and for
	 * the market dialog.
	 */
	private Context context;

	/**
	 * Invite page URL from the last load; when it is empty the invite row is removed and a tap on
	 * that row does nothing.
	 */
	String shareUrl;
	private String shareTitle;
	private String shareContent;

	/**
	 * Shop URL from the last load, sent as load_url when the shop row is tapped; it is null before
	 * the first successful load.
	 */
	String loadUrl;

	public UserFragment() {
		dataLoader = new ArticleRequestManager<MineIndexParameter, MyInfoResponseData>();
	}

	/**
	 * Both callbacks cast to MyInfoResponseData, so the loader has to deliver that type here; any
	 * other type throws ClassCastException.
	 */
	@Override
	public void onFailure(Object DataResponse) {
		MyInfoResponseData response = (MyInfoResponseData) DataResponse;
		onUserInfoError(response);
	}

	@Override
	public void onSuccess(Object DataResponse) {
		MyInfoResponseData response = (MyInfoResponseData) DataResponse;
		onUserInfoLoaded(response);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
		log.debug("onCreateView");
		View root = inflater.inflate(R.layout.user_fragment, container, false);
		// The container must be non-null here; the context saved from it is used later by
		// initHeaderViews and initView.
		context = container.getContext();
		if (saveInstance != null) {
			log.debug("onCreateView savedInstanceState != null");
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle saveInstance) {
		log.debug("onActivityCreated");
		super.onActivityCreated(saveInstance);
		if (saveInstance != null) {
			log.debug("onActivityCreated savedInstanceState != null");
		}
		// Order matters: initHeaderViews assigns pullLayout and adds the header, and initView then
		// configures that same layout, so swapping the two calls would meet a null pullLayout.
		initHeaderViews();
		initView();
	}

	private void initView() {
		userInfoRequest = new MineIndexParameter();
		pullLayout.setRefreshCallback(this);
		menuAdapter = new UserHomeAdapter(context);
		initMenuItems();
		menuAdapter.setItems(menuItems);
		pullLayout.setAdapter(menuAdapter);
		// Positions reported to this listener count the header view added in initHeaderViews.
		pullLayout.setOnItemClickListener(new UserMenuItemClickListener(this));
		CommonHeaderView headerView = (CommonHeaderView) this.getView().findViewById(R.id.community_message_header);
		headerView.setRightIcon(R.drawable.icon_settings);
		headerView.setLeftAndRightVisibility(View.GONE, View.VISIBLE);
		headerView.setCenterTitle(TITLE);
		headerView.setOnHeaderClickListener(new UserHeaderClickListener(this));
		// The first fetch uses type 2; onUserInfoLoaded and onUserInfoError react to that type by
		// issuing a type-1 fetch afterwards.
		onRefreshAction(1, 2);
	}

	/**
	 * item列表
	 * */
	private void initMenuItems() {
		// UserMenuItemClickListener switches on each row's id, not its position, so behaviour
		// stays with the row as positions shift. The list order is integral 3, task 2, notice 5,
		// message 0, invite 4, friend 1, feedback 6, evaluate 7.
		menuItems = new ArrayList<UserHomeAdapter.HomeItem>();
		integralItem = new UserHomeAdapter.HomeItem();
		integralItem.setId(3);
		integralItem.setIconRes(R.drawable.icon_integral_mall);
		integralItem.setNotifyRes(0);
		integralItem.setTitle("学豆商城");
		integralItem.setBackgroundRes(R.drawable.user_home_item_bg_top_selector);
		integralItem.setDividerVisible(true);
		integralItem.setSpacerVisible(false);

		taskItem = new UserHomeAdapter.HomeItem();
		taskItem.setId(2);
		taskItem.setIconRes(R.drawable.icon_task);
		taskItem.setNotifyRes(R.drawable.solo_topic_is_new);
		taskItem.setTitle("学豆任务");
		taskItem.setBackgroundRes(R.drawable.user_home_item_bg_bottom_selector);
		taskItem.setDividerVisible(false);
		taskItem.setSpacerVisible(false);

		noticeItem = new UserHomeAdapter.HomeItem();
		noticeItem.setId(5);
		noticeItem.setIconRes(R.drawable.icon_notify);
		noticeItem.setNotifyRes(R.drawable.noticeicon);
		noticeItem.setTitle("系统通知");
		noticeItem.setBackgroundRes(R.drawable.user_home_item_bg_top_selector);
		noticeItem.setDividerVisible(true);
		noticeItem.setSpacerVisible(true);

		messageItem = new UserHomeAdapter.HomeItem();
		messageItem.setId(0);
		messageItem.setTitle("消息");
		messageItem.setIconRes(R.drawable.icon_message);
		messageItem.setNotifyRes(R.drawable.noticeicon);
		messageItem.setBackgroundRes(R.drawable.user_home_item_bg_center_selector);
		messageItem.setDividerVisible(true);
		messageItem.setSpacerVisible(false);

		inviteItem = new UserHomeAdapter.HomeItem();
		inviteItem.setId(4);
		inviteItem.setIconRes(R.drawable.icon_invite);
		inviteItem.setNotifyRes(0);
		inviteItem.setTitle("");
		// The invite row starts with an empty title and no badge; updateUserInfo fills its title
		// and subtitle from the invite data.
		inviteItem.setNotify(false);
		inviteItem.setBackgroundRes(R.drawable.user_home_item_bg_center_selector);
		inviteItem.setDividerVisible(true);
		inviteItem.setSpacerVisible(false);

		friendItem = new UserHomeAdapter.HomeItem();
		friendItem.setId(1);
		friendItem.setTitle("添加好友");
		friendItem.setIconRes(R.drawable.icon_addfriends);
		friendItem.setNotifyRes(0);
		friendItem.setBackgroundRes(R.drawable.user_home_item_bg_bottom_selector);
		friendItem.setDividerVisible(false);
		friendItem.setSpacerVisible(false);

		UserHomeAdapter.HomeItem postItem = new UserHomeAdapter.HomeItem();
		postItem.setId(6);
		postItem.setIconRes(R.drawable.icon_feedback);
		postItem.setNotifyRes(0);
		postItem.setTitle("意见反馈");
		postItem.setBackgroundRes(R.drawable.user_home_item_bg_top_selector);
		postItem.setDividerVisible(true);
		postItem.setSpacerVisible(true);

		evaluateItem = new UserHomeAdapter.HomeItem();
		evaluateItem.setId(7);
		evaluateItem.setIconRes(R.drawable.icon_evaluate);
		evaluateItem.setNotifyRes(0);
		evaluateItem.setTitle("给口袋君好评");
		evaluateItem.setBackgroundRes(R.drawable.user_home_item_bg_bottom_selector);
		evaluateItem.setDividerVisible(false);
		evaluateItem.setSpacerVisible(false);

		// The add order sets the first layout. updateUserInfo relies on integral staying at index
		// 0 and on friend staying in the list when it re-inserts rows.
		menuItems.add(integralItem);
		menuItems.add(taskItem);
		menuItems.add(noticeItem);
		menuItems.add(messageItem);
		menuItems.add(inviteItem);
		menuItems.add(friendItem);
		menuItems.add(postItem);
		menuItems.add(evaluateItem);
	}

	/**
	 * 初始化个人信息区域
	 * */
	@SuppressLint("InflateParams")
	private void initHeaderViews() {

		// When the fragment is not attached, this returns before getView is used, and pullLayout
		// stays null.
		if (!isAdded()) {
			return;
		}

		pullLayout = (PullToRefrushFrameLayout) this.getView().findViewById(R.id.normal_pull_to_refresh_layout2);
		// Inflated with no parent because it is attached as a list header at the end of this
		// method, not to a ViewGroup.
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.user_fragment_layout, null);

		headIcon = (HeadIconView) headerLayout.findViewById(R.id.user_head);
		nicknameView = (TextView) headerLayout.findViewById(R.id.user_fragment_header_title);
		studyBeanView = (TextView) headerLayout.findViewById(R.id.txt_study_been);

		// The whole header area, the count blocks and the follow and fan labels all send their
		// clicks to this fragment's onClick.
		headerLayout.findViewById(R.id.user_fragment_header_layout).setOnClickListener(this);

		askCountView = (TextView) headerLayout.findViewById(R.id.txt_myask);
		answerCountView = (TextView) headerLayout.findViewById(R.id.txt_answer);
		topicCountView = (TextView) headerLayout.findViewById(R.id.txt_mytopic);
		replyCountView = (TextView) headerLayout.findViewById(R.id.txt_myreply);
		attentionView = (TextView) headerLayout.findViewById(R.id.txt_attent);
		fansView = (TextView) headerLayout.findViewById(R.id.txt_fans);
		headerLayout.findViewById(R.id.lin_ask).setOnClickListener(this);
		headerLayout.findViewById(R.id.lin_answer).setOnClickListener(this);
		headerLayout.findViewById(R.id.lin_topic).setOnClickListener(this);
		headerLayout.findViewById(R.id.lin_reply).setOnClickListener(this);
		headerLayout.findViewById(R.id.lin_persioninfo).setOnClickListener(this);
		attentionView.setOnClickListener(this);
		fansView.setOnClickListener(this);

		pullLayout.addHeaderView(headerLayout);
	}

	/**
	 * 更新UI
	 * */
	private void updateUserInfo() {
		// Does nothing until a successful load has set userInfo.
		if (userInfo != null) {
			// The notice badge follows the server flag: 1 shows it, and any other value clears it.
			if (userInfo.getNoticeNew() == 1) {
				noticeItem.setNotify(true);
				menuAdapter.notifyDataSetChanged();
			} else {
				noticeItem.setNotify(false);
				menuAdapter.notifyDataSetChanged();
			}

			headIcon.setAvatarWithBadges(userInfo.getUser().getAvatarUrl(), R.drawable.problem_detail_default_avatar,
					false, false);
			boolean hasBadge = userInfo.getUser().getVerified();
			headIcon.setVipVisible(hasBadge);

			nicknameView.setText(userInfo.getUser().getNickName());
			studyBeanView.setText(userInfo.getUser().getIntegral() + "学豆");
			// Also saves the integral in shared preferences under login_user_integral.
			PreferenceUtils.putInt("shared_preferences_set", "login_user_integral", userInfo
					.getUser().getIntegral());
			askCountView.setText(userInfo.getQuestionCount() + "");
			answerCountView.setText(userInfo.getAnswerCount() + "");
			topicCountView.setText(userInfo.getTopicCount() + "");
			replyCountView.setText(userInfo.getPostCount() + "");
			attentionView.setText("关注 " + userInfo.getFollowCount());
			fansView.setText("粉丝 " + userInfo.getFansCount());

			// The invite row is present while the share URL is non-empty and removed otherwise.
			// With no invite object, the row and the share fields keep their previous state.
			if (userInfo.getInvite() != null) {
				shareUrl = userInfo.getInvite().getShareUrl();
				if (StringUtils.isEmpty(shareUrl)) {
					if (menuItems.contains(inviteItem)) {
						menuItems.remove(inviteItem);
					}
				} else {
					if (!menuItems.contains(inviteItem)) {
						// The invite slot from initMenuItems is just before the add-friend row.
						menuItems.add(menuItems.indexOf(friendItem), inviteItem);
					}
				}
				shareTitle = userInfo.getInvite().getShareTitle();
				shareContent = userInfo.getInvite().getShareContent();
				inviteItem.setSubtitle("已邀请" + userInfo.getInvite().getInviteCount() + "人");
				inviteItem.setTitle(userInfo.getInvite().getInviteTip());
			}

			// With the mission box on, the task row sits at index 1 under the integral row, and
			// the integral row uses the top-of-group background with a divider. With it off, the
			// integral row gets the standalone background and loses its divider and spacer.
			if (userInfo.getShowMissionbox() == 1) {
				if (!menuItems.contains(taskItem)) {
					menuItems.add(1, taskItem);
					integralItem.setBackgroundRes(R.drawable.user_home_item_bg_top_selector);
					integralItem.setDividerVisible(true);
				}
				// For example, a mission count of 0 gives the no-task subtitle, and 3 gives the
				// task label followed by 3.
				taskItem.setSubtitle(userInfo.getMissionCount() == 0 ? "今日无任务" : ("今日任务" + userInfo.getMissionCount()));
			} else {
				if (menuItems.contains(taskItem)) {
					menuItems.remove(taskItem);
					integralItem.setBackgroundRes(R.drawable.user_home_item_bg_selector);
					integralItem.setDividerVisible(false);
					integralItem.setSpacerVisible(false);
				}
			}
			loadUrl = userInfo.getShoppingMallUrl();
			evaluateItem.setSubtitle(userInfo.getLikeTip());
			// A single notify covers all of the inserts, removals and text changes above.
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Package-private so that the evaluate row's tap in UserMenuItemClickListener can call it.
	 */
	final void openAppMarket() {
		Intent intent = ParamSigner.createMarketIntent(context);
		// The channel comes from the UMENG_CHANNEL meta-data and is mapped through
		// ChannelConfig.packageNames to a store package.
		String channel = StringUtils.getMetaData(AppContext.getContext(), "UMENG_CHANNEL");
		log.info("channel=" + channel);
		// If that package is installed, the market intent is pinned to it and started with request
		// code 108; if it is not installed, or starting throws, the choice dialog is shown
		// instead.
		if (ParamSigner.isPackageInstalled(context, ChannelConfig.packageNames.get(channel))) {
			try {
				intent.setPackage(ChannelConfig.packageNames.get(channel));
				this.startActivityForResult(intent, 108);
			} catch (Exception e) {
				e.printStackTrace();
				showMarketChooser(intent);
			}
		} else {
			showMarketChooser(intent);
		}
	}

	private void showMarketChooser(Intent intent) {
		EvaluateUrlDialog uploadVoice = new EvaluateUrlDialog(context, "", "请选择应用市场");
		uploadVoice.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		log.info("onSaveInstanceState");
	}

	/**
	 * The profile, follow and fan taps need userInfo and are skipped before the first successful
	 * load; the four count blocks open their lists in any case.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.head_icon:
			case R.id.user_fragment_header_layout:
				// Started through the host activity with request code 103, with the user's ronin
				// flag sent as is_loser.
				if (userInfo != null && userInfo.getUser() != null) {
					Intent intent = new Intent(getActivity(), UserInfoActivity.class);
					intent.putExtra("is_loser", userInfo.getUser().getRonin());
					getActivity().startActivityForResult(intent, 103);
				}
				break;
			case R.id.txt_attent:// 关注
				if (userInfo == null) {
					break;
				}
				// key_tab_show picks the tab that opens first: 0 for the follow list here, 1 for
				// fans below.
				Intent attent = new Intent(getActivity(), CollectAndFanesActivity.class);
				attent.putExtra("key_user_id", userInfo.getUser().getUserId());
				attent.putExtra("key_tab_show", 0);
				startActivity(attent);
				break;
			case R.id.txt_fans:// 粉丝
				if (userInfo == null) {
					break;
				}
				Intent fans = new Intent(getActivity(), CollectAndFanesActivity.class);
				fans.putExtra("key_user_id", userInfo.getUser().getUserId());
				fans.putExtra("key_tab_show", 1);
				startActivity(fans);
				break;
			case R.id.lin_ask:// 我的提问
				Intent intentAsk = new Intent(getActivity(), MyQuestionActivity.class);
				startActivity(intentAsk);
				break;
			case R.id.lin_answer:// 我的回答
				Intent intentAnswer = new Intent(getActivity(), MyAnswerActivity.class);
				startActivity(intentAnswer);
				break;
			case R.id.lin_topic:// 我的话题
				Intent intentTopic = new Intent(getActivity(), MyTopicActivity.class);
				startActivity(intentTopic);
				break;
			case R.id.lin_reply:// 我的回复
				Intent intentReply = new Intent(getActivity(), MyPostActivity.class);
				startActivity(intentReply);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.debug("requestCode = " + requestCode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		log.debug("onStart");
		super.onStart();
	}

	/**
	 * Each subscription here has a matching removal in onDetach, so a new event code has to be
	 * added in both places.
	 */
	@Override
	public void onAttach(Activity activity) {
		log.info("onAttach");
		super.onAttach(activity);

		EventCenter.subscribe(EventCodes.USER_INTEGRAL_CHANGED, this);
		EventCenter.subscribe(EventCodes.SHOP_PAGE_CLOSED, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_TEAM_SAVED, this);
		EventCenter.subscribe(EventCodes.USER_PROFILE_SAVED, this);
		EventCenter.subscribe(EventCodes.COMMUNITY_TOPIC_PUBLISHED, this);
		EventCenter.subscribe(EventCodes.COMMUNITY_COMMENT_SENT, this);
		EventCenter.subscribe(EventCodes.USER_FOLLOW_COUNT_CHANGED, this);
		EventCenter.subscribe(EventCodes.USER_BLOCK_TOGGLED, this);
		EventNotificationManager.addListener(EventCodes.SYSTEM_NOTICE_RECEIVED, this);
		EventNotificationManager.addListener(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, this);
	}

	@Override
	public void onDetach() {
		log.info("onDetach");
		super.onDetach();

		EventCenter.unsubscribe(EventCodes.USER_INTEGRAL_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_TEAM_SAVED, this);
		EventCenter.unsubscribe(EventCodes.USER_PROFILE_SAVED, this);
		EventCenter.unsubscribe(EventCodes.SHOP_PAGE_CLOSED, this);
		EventCenter.unsubscribe(EventCodes.COMMUNITY_TOPIC_PUBLISHED, this);
		EventCenter.unsubscribe(EventCodes.COMMUNITY_COMMENT_SENT, this);
		EventCenter.unsubscribe(EventCodes.USER_FOLLOW_COUNT_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.USER_BLOCK_TOGGLED, this);
		EventNotificationManager.removeListener(EventCodes.SYSTEM_NOTICE_RECEIVED, this);
		EventNotificationManager.removeListener(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, this);
	}

	public void onUserInfoLoaded(MyInfoResponseData response) {
		// Ignores null results and results that arrive after detach; otherwise the refresh
		// indicator stops before any state changes.
		if (!isAdded() || response == null) {
			return;
		}
		pullLayout.completeRefresh();
		// After the first type-2 fetch a type-1 fetch follows. If the type-2 response had no user
		// info, the page stays in the loading state, not the error state, until that second result
		// arrives.
		if (refreshType == 2) {
			onRefreshAction(1, 1);
			if (response.getUserInfo() == null) {
				pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				return;
			}
		}

		// An empty result shows a full-page error with a reload hint; otherwise the data is stored
		// and the views are redrawn.
		if (response.getUserInfo() == null) {
			pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "数据为空，请尝试重新加载");
		} else {
			pullLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
			userInfo = response.getUserInfo();
			updateUserInfo();
		}

	}

	public void onUserInfoError(MyInfoResponseData response) {
		log.error("onDataGetError" + response);
		if (isAdded()) {
			pullLayout.completeRefresh();
			// A failed type-2 fetch moves straight on to a type-1 fetch without reporting
			// anything.
			if (refreshType == 2) {
				onRefreshAction(1, 1);
			} else {
				// A non-empty server message wins. Otherwise codes 1003, 1001 and 2002 each pick a
				// string resource, and any other code leaves the message null.
				String failedStr = null;
				if (response != null) {
					if (StringUtils.isEmpty(response.getErrorMessage())) {
						log.error("onDataGetError  getErrorMessage" + response.getErrorMessage());
						if (response.getCode() == 1003) {
							failedStr = getString(R.string.error_no_network);
						} else if (response.getCode() == 1001) {
							failedStr = getString(R.string.error_network_connect);
						} else if (response.getCode() == 2002) {
							failedStr = getString(R.string.error_data_parse);
						}
					} else {
						log.error("onDataGetError  getErrorMessage" + response.getErrorMessage());
						failedStr = response.getErrorMessage();
					}
				}
				// With no data shown yet, the failure replaces the page with an error; with
				// earlier data on screen it only shows a toast, and only if a message was found.
				if (userInfo == null) {
					pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, failedStr);
				} else {
					if (!StringUtils.isEmpty(failedStr)) {
						ToastUtil.showShortToast(failedStr).show();
					}
				}
			}
		}

	}

	@Override
	public void onEvent(EventCenter.Event event) {
		log.error("onHandleEvent");

		// These events only start a type-1 re-fetch. Because userInfo is usually set by then, the
		// current page stays visible while it loads.
		if (event.code == EventCodes.USER_INTEGRAL_CHANGED || event.code == EventCodes.STUDY_GROUP_TEAM_SAVED || event.code == EventCodes.USER_PROFILE_SAVED || event.code == EventCodes.SHOP_PAGE_CLOSED
				|| event.code == EventCodes.COMMUNITY_TOPIC_PUBLISHED || event.code == EventCodes.COMMUNITY_COMMENT_SENT || event.code == EventCodes.USER_BLOCK_TOGGLED) {
			onRefreshAction(1, 1);
		} else if (event.code == EventCodes.USER_FOLLOW_COUNT_CHANGED) {
			// The follow count is set straight from event.data, without a reload.
			attentionView.setText("关注 " + event.data);
		}

	}

	@Override
	public void onRefreshAction(int direction, int type) {
		// Every fetch passes through here, whether from a pull, an event or a callback's
		// follow-up. The type is stored so the callbacks can tell the first load apart, and
		// nothing happens while the fragment is detached.
		if (this.isAdded()) {
			refreshType = type;
			pullLayout.setPullDirection(PullDirection.PULL_FROM_START);
			log.info("onRefresh type=" + type);
			// The loading overlay appears only when there is no data yet, so later refreshes keep
			// the page on screen.
			if (userInfo == null) {
				pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
			}
			dataLoader.fetchAsync(userInfoRequest, this, type);
		}
	}

	@Override
	public void onEvent(com.sybelio.studycraft.event.EventNotificationManager.Event e) {
		if (e == null) {
			return;
		}
		// Code 2016 breaks out of the switch and so, like a system notice, reaches the notice
		// badge update below. Chat messages set the message badge and return, and other codes are
		// ignored.
		switch (e.code) {
		case 2016:
			break;
		case EventCodes.SYSTEM_NOTICE_RECEIVED:
			// A Null action only clears the badge; any other action also re-fetches the user info.
			if (e.action != EventNotificationManager.EventAction.Null) {
				onRefreshAction(1, 1);
			}
			break;
		case EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED:
			// 消息
			if (e.action == EventNotificationManager.EventAction.New) {
				messageItem.setNotify(true);
				menuAdapter.notifyDataSetChanged();
			} else {
				messageItem.setNotify(false);
				menuAdapter.notifyDataSetChanged();
			}
			return;
		default:
			return;
		}
		// 系统通知
		if (e.action == EventNotificationManager.EventAction.New) {
			noticeItem.setNotify(true);
			menuAdapter.notifyDataSetChanged();
		} else {
			noticeItem.setNotify(false);
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserFragment");
	}

}
