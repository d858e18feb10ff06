/*
 * Shows the user's study-group home screen, switching between a no-team view and a team view, and
 * drives the team's PK challenge and battle flow from one server response. loadData asks
 * teamDataLoader for team info, the result comes back through onSuccess or onFailure, and
 * showTeamInfo copies it into fields that onClick, onBattleClick and the dialogs read later.
 * showTeamInfo also posts notification flags that this same activity listens for, so badge updates
 * go out through EventNotificationManager and come back in through onEvent. Other events either
 * patch the PK widgets directly or start another load. Delayed messages are sent to handler one
 * second ahead by scheduleCountdownTick and scheduleRefresh, and all listeners are added in
 * onCreate and removed in onDestroy.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.tencent.utils.Util;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BlankRequest;
import com.sybelio.studycraft.api.CancelParameter;
import com.sybelio.studycraft.api.TeamQuitParameter;
import com.sybelio.studycraft.api.TeamInfoResponse;
import com.sybelio.studycraft.api.TeamInfoResponse.BattleInfo;
import com.sybelio.studycraft.api.TeamInfoResponse.ChallengeInfo;
import com.sybelio.studycraft.api.TeamInfoResponse.TeamDetail;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.learningcommunity.LearnConsolidateActivity;
import com.sybelio.studycraft.activity.learningcommunity.LearnCreateActivity;
import com.sybelio.studycraft.activity.learningcommunity.LearnManagerActivity;
import com.sybelio.studycraft.activity.learningcommunity.LearnTalkDomainActivity;
import com.sybelio.studycraft.activity.learningcommunity.MyDefendQuestionsActivity;
import com.sybelio.studycraft.activity.learningcommunity.PKNoteActivity;
import com.sybelio.studycraft.activity.learningcommunity.PKRankActivity;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.EventNotificationManager.EventAction;
import com.sybelio.studycraft.view.ChallengeDialog;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.DialogHelper;
import com.sybelio.studycraft.view.ListDialog;
import com.sybelio.studycraft.view.PageStateListener;
import com.sybelio.studycraft.view.StudyGroupDivisionLayout;
import com.sybelio.studycraft.view.StudyGroupHomelessLayout;
import com.sybelio.studycraft.view.TeamInviteDialog;
import com.sybelio.studycraft.view.ToastHelper;

import java.util.Arrays;
import java.util.List;

/**
 * One instance serves as click listener, event subscriber, notification listener, data callback
 * and page-state listener, and every one of these paths reads and writes the same fields below.
 */
public class StudyGroupIndexActivity extends BaseActivity implements View.OnClickListener, EventSubscriber,
		EventNotificationManager.EventListener, DataCallback<TeamInfoResponse>, PageStateListener {
	private TagLogger logger = new TagLogger("StudyGroupIndexActivity");

	CustomErrorInfoView errorInfoView = null;
	/**
	 * Type of the latest loadData call; the callbacks read this field, not the type sent with the
	 * request, to decide whether a response is displayed or only triggers a REQUEST_FIRST reload.
	 */
	private int requestType = REQUEST_RETRY;
	private BlankRequest teamRequest = new BlankRequest();
	private TeamDetail teamDetail;
	private TeamInfoResponse.BattleInfo battleInfo;
	private TeamInfoResponse.ChallengeInfo challengeInfo;
	private int battleNewFlag;
	private int challengeNewFlag;
	private int newInviteFlag, newChallengeFlag;
	private View newBattleView;
	private Class<?> fragmentOpenType;
	CustomAlertDialog divisionDialog;
	StudyGroupDivisionLayout divisionLayout;
	StudyGroupHomelessLayout homelessLayout;
	private String teamId;
	/**
	 * -1000 means no valid response has loaded yet; showRequestError relies on it to show the
	 * full-page error rather than a toast before the first successful load.
	 */
	private int teamRole = -1000;
	/**
	 * With userBeans at -1 and createCost at 0, updateStateView keeps the create button disabled
	 * until a response fills both.
	 */
	private int userBeans = -1;
	private int createCost = 0;
	private String teamAvatarUrl;
	/**
	 * awaitingBattleStart makes the challenge dialog's confirm button submit a challenge instead
	 * of opening the battle; inBattle makes the battle entry open the running battle;
	 * canJoinBattle gates entry to the challenge list.
	 */
	boolean awaitingBattleStart = false, inBattle = false, battleActive = false;
	private boolean divisionNew = false, homelessNew = false;
	String pkId;
	/**
	 * battleBeans holds the remaining time in milliseconds parsed from getFrzTimeRemain and drives
	 * the countdown in updateStateView; createdBeans holds getRefreshTimeRemain and is zeroed when
	 * a challenge is submitted from the dialog.
	 */
	int battleBeans = 0, teamStatus, createdBeans = 0;
	private String inviteText, lastBattleId = "";
	private String challengeFoeName = null;
	boolean pendingPkFlag = false;
	boolean canJoinBattle = true;
	private int defendQuestionCount;
	private int memberCount;
	/**
	 * These two constants double as request types for loadData and as message codes for handler,
	 * so removeMessages with one of them cancels only that kind of delayed message.
	 */
	static final int REQUEST_FIRST = 0x1;
	static final int REQUEST_RETRY = 0x2;
	ChallengeDialog challengeDialog;
	private TeamInviteDialog inviteDialog;
	Dialog loadingDialog;
	/**
	 * One loader and one teamRequest are reused for every fetch.
	 */
	private ArticleRequestManager<BlankRequest, TeamInfoResponse> teamDataLoader = new ArticleRequestManager<BlankRequest, TeamInfoResponse>();

	/**
	 * Receives the one-second delayed messages queued by scheduleCountdownTick and
	 * scheduleRefresh.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new StudyGroupIndexHandler(this);

	/** 数据加载完成，展示数据 */
	@Override
	public void onSuccess(TeamInfoResponse data) {
		showTeamInfo(data);
	}

	/** 数据加载完成，展示错误信息 */
	@Override
	public void onFailure(TeamInfoResponse data) {
		showRequestError(data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_group_activity_layout);
		// Views are set up before listeners are registered because the event handlers write
		// straight to divisionLayout and errorInfoView.
		initViews(savedInstanceState);
		registerEventListeners();
		// The first load uses REQUEST_FIRST, so its response is displayed directly.
		loadData(REQUEST_FIRST);
		Log.i("xx", "StudyGroupIndexActivity onCreate");
		// Only finish reads this, to return to MainActivity with the same extra.
		fragmentOpenType = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");

	}

	/**
	 * Writes nothing to outState and does not call the superclass.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("xx:StudyGroupIndexActivity", "onResume");
		// Forwards resume to the analytics and push libraries, paired with the matching calls in
		// onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("xx:StudyGroupIndexActivity", "onPause");
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors registerEventListeners so no subscription made in onCreate outlives the
		// activity.
		unregisterEventListeners();
	}

	private void initViews(Bundle savedInstanceState) {
		errorInfoView = (CustomErrorInfoView) findViewById(R.id.study_group_error_view);
		errorInfoView.setBackgroundColor(getResources().getColor(R.color.pk_team_error_bg));
		// Starts in LOADING; showTeamInfo later moves it to SUCCESS or ERROR.
		errorInfoView.setState(ErrorViewState.LOADING);
		errorInfoView.setOnClickListener(new ErrorViewRetryListener(this));
		divisionLayout = (StudyGroupDivisionLayout) findViewById(R.id.study_group_index_division_layout);
		divisionLayout.setListener(this);
		homelessLayout = (StudyGroupHomelessLayout) findViewById(R.id.study_group_index_homeless_layout);
		homelessLayout.setListener(this);
		newBattleView = findViewById(R.id.group_has_new_battle);
		newBattleView.setOnClickListener(this);
		// Both dialogs are built once and reused; showChallengeDialog and showInviteDialog only
		// refill and reshow them.
		challengeDialog = new ChallengeDialog(this);
		inviteDialog = new TeamInviteDialog(this);
	}

	final void loadData(int type) {
		// Stored before fetching; a later call overwrites it, so an earlier request's response is
		// judged by the newest type.
		this.requestType = type;
		teamDataLoader.fetchAsync(teamRequest, this, requestType);
	}

	// teamRole: 0 without a team, 1 member, 2 manager
	public void updateStateView(int teamRole) {
		// Roles other than 0, 1 and 2, including the initial -1000, leave both layouts as they
		// are.
		switch (teamRole) {
		case 1:
		case 2:
			homelessLayout.setVisibility(View.GONE);
			divisionLayout.setVisibility(View.VISIBLE);
			divisionLayout.setTeamRole(teamRole);

			break;
		case 0:
			if (battleBeans > 0) {
				homelessLayout.setCountdownVisible(true);
				homelessLayout.setCountdownText(formatCountdown(battleBeans));
				// Removing any queued tick before scheduling keeps repeated calls from stacking
				// countdown messages.
				handler.removeMessages(REQUEST_RETRY);
				scheduleCountdownTick();
			}
			homelessLayout.setVisibility(View.VISIBLE);
			// Create is enabled only when userBeans >= createCost, e.g. 120 beans against a cost
			// of 100 enables it and 80 does not.
			homelessLayout.setCreateEnabled(userBeans >= createCost ? true : false);
			divisionLayout.setVisibility(View.GONE);
			break;
		}

	}

	public void scheduleCountdownTick() {
		// Queues REQUEST_RETRY one second ahead; updateStateView removes any pending one first.
		handler.sendEmptyMessageDelayed(REQUEST_RETRY, 1000);
	}

	final void scheduleRefresh() {
		// Queues REQUEST_FIRST one second ahead; statuses 2 and 4 in showTeamInfo call this, while
		// statuses 1 and 3, a match notice and a refusal remove the pending message.
		handler.sendEmptyMessageDelayed(REQUEST_FIRST, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	public String formatCountdown(int time) {
		// Only minutes and seconds are zero-padded and the milliseconds are dropped, e.g. 3725000
		// gives 3725 s and "1:02:05", and 36000000 gives "10:00:00".
		int second = time / 1000;
		String hour = second / 3600 + "";
		String minute = second % 3600 / 60 + "";
		String s = second % 60 + "";
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		if (s.length() == 1) {
			s = "0" + s;
		}
		Log.i("xx", hour + ":" + minute + ":" + s);
		return hour + ":" + minute + ":" + s;
	}

	public void showTeamInfo(TeamInfoResponse data) {
		if (this.isFinishing() || data == null) {
			return;
		}
		// A response to a REQUEST_RETRY load is never shown; it only starts a REQUEST_FIRST load
		// whose response will be.
		if (requestType == REQUEST_RETRY) {
			loadData(REQUEST_FIRST);
			errorInfoView.setState(ErrorViewState.LOADING);
		} else {
			// Only roles 0, 1 and 2 are accepted; any other value shows the empty-data error and
			// leaves every field from the previous response unchanged.
			if (data.getTeamRole() == 0 || 1 == data.getTeamRole() || 2 == data.getTeamRole()) {
				errorInfoView.setState(ErrorViewState.SUCCESS);
			} else {
				errorInfoView.setStateWithInfo(ErrorViewState.ERROR, "数据为空，请尝试重新加载");
				return;
			}
			teamRole = data.getTeamRole();
			teamDetail = data.getTeamDetail();
			teamId = teamDetail.getTeamId();
			teamAvatarUrl = teamDetail.getAvatarUrl();
			memberCount = teamDetail.getMemberCount();
			teamStatus = teamDetail.getTeamStatus();
			userBeans = data.getIntegral();
			createCost = data.getTeamCreateCost();
			defendQuestionCount = data.getDefenceQuesCount();
			pkId = data.getBattleId();
			battleInfo = data.getBattleInfo();
			challengeInfo = data.getChallengeInfo();
			newInviteFlag = data.getNewInviteFlag();
			newChallengeFlag = data.getChallengeNew();
			battleNewFlag = data.getBattleNewFlag();
			challengeNewFlag = data.getChallengeNewFlag();
			Log.i("xx", "TeamRole = " + teamRole + ",TeamStatus = " + teamStatus);
			// Each remaining-time counter is updated only when its string is non-empty, so an
			// empty value keeps the previous number.
			if (!Util.isEmpty(data.getFrzTimeRemain())) {
				battleBeans = Integer.parseInt(data.getFrzTimeRemain());
			}

			if (!Util.isEmpty(data.getRefreshTimeRemain())) {
				createdBeans = Integer.parseInt(data.getRefreshTimeRemain());
			}
			inviteText = data.getInviteText();
			lastBattleId = data.getLastBattleId();
			// The badge shows when the server's last battle id is non-empty and differs from the
			// id stored when the user last opened it through group_has_new_battle; with the ""
			// default, any new id shows it once.
			String save_lastId = PreferenceUtils.getString("shared_preferences_set", "group_last_battelId", "");
			if (!StringUtils.isEmpty(lastBattleId) && !save_lastId.equals(lastBattleId)) {
				newBattleView.setVisibility(View.VISIBLE);
			} else {
				newBattleView.setVisibility(View.GONE);
			}
			// These posts come back to this activity's own notification listener, which sets the
			// badges in divisionLayout.
			if (newChallengeFlag == 1) {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(2006, EventAction.New));
			} else {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(2006, EventAction.Null));
			}
			if (newInviteFlag == 1) {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, EventAction.New));
			} else {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, EventAction.Null));
			}
			// Flag 1 marks a pending challenge and flag 2 a refused one, both for managers only;
			// flag 0 clears both; any other case, such as flag 1 for a member, clears only the
			// refused badge.
			if (challengeNewFlag == 1 && teamRole == 2) {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING, EventAction.New));
			} else if (challengeNewFlag == 0) {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING, EventAction.Null));
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED, EventAction.Null));
			} else if (challengeNewFlag == 2 && teamRole == 2) {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED, EventAction.New));
			} else {
				EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED, EventAction.Null));
			}

			updateStateView(teamRole);
			if (teamRole == 1 || teamRole == 2) {
				TeamDetail detail = data.getTeamDetail();
				if (detail != null) {
					// Member count is passed as "current/total", e.g. "8/20".
					divisionLayout.setTeamInfo(detail.getAvatarUrl(), detail.getTeamName(),
							detail.getCurrentCount() + "/" + detail.getTotalCount(), detail.getTeamLevel(),
							detail.getTeamRank(), detail.getMemberCount());
				}
				divisionLayout.setStatistics(data.getDefenceQuesCount(), data.getDefenceQuesMax(), data.getIntegral());
			}
			// Status 1 re-enables PK and clears every battle flag, 2 and 4 keep a refresh queued,
			// 3 marks an active battle; any other value leaves the PK widgets untouched.
			switch (teamStatus) {
			case 1:
				handler.removeMessages(REQUEST_FIRST);
				canJoinBattle = true;
				battleActive = false;
				inBattle = false;
				awaitingBattleStart = false;
				divisionLayout.setMatchBubbleVisibility(View.INVISIBLE);
				divisionLayout.setPkEnabled(true);
				if (challengeDialog != null && challengeDialog.isShowing())
					challengeDialog.dismiss();
				// A member gets the reset layout; a manager gets the refreshed layout with state
				// -2, the same state a refusal sets.
				if (teamRole == 1) {
					divisionLayout.resetPkLayout();
				} else if (teamRole == 2) {
					divisionLayout.refreshPkLayout();
					divisionLayout.setPkState(-2);
				}

				break;
			case 2:
				handler.removeMessages(REQUEST_FIRST);
				// Removing before scheduling keeps a single refresh queued while the status stays
				// 2.
				scheduleRefresh();
				canJoinBattle = false;
				divisionLayout.setMatchBubbleVisibility(View.INVISIBLE);
				divisionLayout.setPkEnabled(false);
				// Anyone but a member waits to start, so the dialog's confirm button submits for
				// managers and opens the battle for members.
				if (teamRole == 1) {
					awaitingBattleStart = false;
				} else {
					awaitingBattleStart = true;
				}

				battleActive = true;
				inBattle = false;
				divisionLayout.setPkState(0);
				break;
			case 3:
				canJoinBattle = false;
				handler.removeMessages(REQUEST_FIRST);
				inBattle = true;
				awaitingBattleStart = false;
				battleActive = true;

				// battleNewFlag 2 and 1 only set PK states 2 and 3; flag 0 also opens the battle
				// dialog with the opponent from battleInfo, which must then be non-null.
				if (teamRole == 1) {
					if (battleNewFlag == 2) {
						divisionLayout.refreshPkLayout();
						divisionLayout.setPkState(2);
					} else if (battleNewFlag == 0) {
						divisionLayout.setPkState(2);
						divisionLayout.refreshPkLayout();
						showChallengeDialog(3, battleInfo, null);
					} else if (battleNewFlag == 1) {
						divisionLayout.setPkState(3);
						divisionLayout.refreshPkLayout();
					}

				} else if (teamRole == 2) {
					// The branch matches the member branch except that the manager's PK button is
					// disabled.
					divisionLayout.setPkEnabled(false);
					if (battleNewFlag == 2) {
						divisionLayout.refreshPkLayout();
						divisionLayout.setPkState(2);
					} else if (battleNewFlag == 0) {
						divisionLayout.setPkState(2);
						divisionLayout.refreshPkLayout();
						showChallengeDialog(3, battleInfo, null);
					} else if (battleNewFlag == 1) {
						divisionLayout.setPkState(3);
						divisionLayout.refreshPkLayout();
					}
				}

				break;
			case 4:
				canJoinBattle = false;
				// Status 4 follows status 2 but sets PK state -1, the same state the
				// challenge-sent event sets.
				scheduleRefresh();
				divisionLayout.setMatchBubbleVisibility(View.INVISIBLE);
				divisionLayout.setPkEnabled(false);
				if (teamRole == 1) {
					awaitingBattleStart = false;
				} else {
					awaitingBattleStart = true;
				}
				battleActive = true;
				inBattle = false;
				divisionLayout.setPkState(-1);
				break;
			}
		}
	}

	public void showRequestError(TeamInfoResponse data) {
		if (this.isFinishing()) {
			return;
		}
		// Same rule as showTeamInfo: a failed retry load just starts a REQUEST_FIRST load.
		if (requestType == REQUEST_RETRY) {
			loadData(REQUEST_FIRST);
		} else {
			String errorMsg = null;
			if (data != null) {
				// The server's message wins; otherwise codes 1003, 1001 and 2002 map to the
				// no-network, connect and parse strings, and any other code leaves errorMsg null.
				if (StringUtils.isEmpty(data.getErrorMessage())) {
					if (data.getErrorCode() == 1003) {
						errorMsg = getString(R.string.error_no_network);
					} else if (data.getErrorCode() == 1001) {
						errorMsg = getString(R.string.error_network_connect);
					} else if (data.getErrorCode() == 2002) {
						errorMsg = getString(R.string.error_data_parse);
					}
				} else {
					errorMsg = data.getErrorMessage();
				}
			}
			// Once any valid role has loaded, a failure shows only a toast and keeps the current
			// screen; before that, the full-page error view is shown.
			if (teamRole == 0 || teamRole == 1 || teamRole == 2) {
				if (!StringUtils.isEmpty(errorMsg)) {// 非第一次打开首页，弹出Toast提示
					ToastHelper.makeText(errorMsg).show();
				}
			} else {
				errorInfoView.setStateWithInfo(ErrorViewState.ERROR, errorMsg);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.custom_confirm_dialog_button:
			// Confirm button of the challenge dialog; awaitingBattleStart decides between
			// submitting and entering the battle.
			if (awaitingBattleStart) {
				submitChallenge(1);
				createdBeans = 0;
			} else {
				// Entering the battle clears the match badge when one is showing.
				if (homelessNew) {
					EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_MATCH_NOTICE, EventAction.Null));
				}
				Intent it1 = new Intent(this, StudyGroupBattleActivity.class);
				it1.putExtra("pk_id", pkId);
				startActivity(it1);
				challengeDialog.dismiss();
			}
			break;
		case R.id.dialog_frz_cancle:
			inviteDialog.dismiss();
			break;
		case R.id.confirm_title_text_cancle:
			challengeDialog.dismiss();
			challengeDialog.reset();
			break;
		case R.id.study_group_division_corner:
			// A member is asked to confirm quitting; a manager opens the management screen with
			// team id and avatar.
			if (teamRole == 1) {
				divisionDialog = DialogHelper.showConfirmDialog(this, "", "是否要退出社团",
						new QuitTeamConfirmListener(this), new QuitTeamCancelListener(this), true);
				divisionDialog.show();
			} else if (teamRole == 2) {
				Intent intent = new Intent(this, LearnManagerActivity.class);
				intent.putExtra("team_id", teamId);
				intent.putExtra("avatar_url", teamAvatarUrl);
				startActivity(intent);
			}

			break;

		case R.id.study_group_rank:
			startActivity(new Intent(this, PKRankActivity.class));

			break;
		case R.id.study_group_name:
		case R.id.study_group_index_user_image:
		case R.id.study_group_team_member_count_bt:
			Intent intent = new Intent(this, StudyGroupDetailActivity.class);
			intent.putExtra("study_group_team_id", teamId);
			startActivity(intent);
			break;
		case R.id.study_group_pk_history:
		case R.id.study_group_pk_history_red:
		case R.id.study_group_sports_count_bt:
			Intent intent1 = new Intent(this, PKNoteActivity.class);
			intent1.putExtra("key_term_id", teamId);
			startActivity(intent1);
			EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE, EventAction.Null));
			break;
		case R.id.study_group_pk_news_list:
		case R.id.pop_has_new_pk_layout:
			// canJoinBattle is false while statuses 2, 3 or 4 apply, and while a pending challenge
			// reaches a manager who is not at status 1.
			if (canJoinBattle) {
				startActivity(new Intent(this, StudyGroupChallengeActivity.class));
			} else {
				ToastHelper.makeText("竞技/匹配正在进行中，暂不能进入").show();
			}

			break;
		case R.id.study_group_sports_power_bt:
		case R.id.study_group_power_layout:
			// At least one bean is required; the count is passed on as a string.
			if (userBeans > 0) {
				Intent intent0 = new Intent(this, LearnConsolidateActivity.class);
				intent0.putExtra("team_id", teamId);
				intent0.putExtra("avatar_url", teamAvatarUrl);
				intent0.putExtra("my_bean", userBeans + "");
				startActivity(intent0);
			} else {
				ToastHelper.makeText("您的学豆不够啦，赶快赚学豆吧").show();
			}

			break;

		case R.id.group_has_new_battle:
			// The id is stored after opening, so the badge stays hidden until the server reports a
			// different last battle.
			if (!StringUtils.isEmpty(lastBattleId)) {
				Intent intent0 = new Intent(this, StudyGroupBattleActivity.class);
				intent0.putExtra("pk_id", lastBattleId + "");
				startActivity(intent0);
				PreferenceUtils.putString("shared_preferences_set", "group_last_battelId", lastBattleId);
			}
			newBattleView.setVisibility(View.GONE);
			break;
		case R.id.study_group_index_tv_goto_layout:
			Intent intent3 = new Intent(this, LearnTalkDomainActivity.class);
			intent3.putExtra("key_team_id", teamId);
			startActivity(intent3);
			break;
		case R.id.study_group_index_inner:
			onBattleClick();
			break;
		case R.id.study_group_defend_layout:
			startActivity(new Intent(this, MyDefendQuestionsActivity.class));
			break;
		case R.id.study_group_talk_layout:
			Intent intent2 = new Intent(this, LearnTalkDomainActivity.class);
			intent2.putExtra("key_team_id", teamId);
			startActivity(intent2);
			break;
		case R.id.study_group_record_layout:
			Intent intent4 = new Intent(this, StudyGroupDetailActivity.class);
			intent4.putExtra("study_group_team_id", teamId);
			startActivity(intent4);
			break;
		case R.id.frz_ico:
			showInviteDialog();
			break;
		case R.id.study_group_index_select_jion:
			startActivity(new Intent(this, SearchStudyGroupActivity.class));
			break;
		case R.id.study_group_index_select_create:
			// Re-reads the bean count from preferences instead of the last response and overwrites
			// userBeans; e.g. a cost of 100 with 60 beans shows the toast, and a cost of 0 always
			// proceeds.
			userBeans = PreferenceUtils.getInt("shared_preferences_set", "login_user_integral", 0);
			Log.i("xx", "integral = " + userBeans + " , CreateGroupCost = " + createCost);
			if (createCost > 0 && userBeans < createCost) {
				ToastHelper.makeText("创建学社需要消耗" + createCost + "学豆，你目前有" + userBeans + "学豆").show();
			} else {
				Intent intent5 = new Intent(this, LearnCreateActivity.class);
				intent5.putExtra("team_id", teamId);
				startActivity(intent5);
			}
			break;
		}
	}

	private void onBattleClick() {
		// An active battle always opens the battle screen with pkId.
		if (inBattle) {
			Intent it1 = new Intent(StudyGroupIndexActivity.this, StudyGroupBattleActivity.class);
			it1.putExtra("pk_id", pkId);
			StudyGroupIndexActivity.this.startActivity(it1);
		} else if (!inBattle) {
			// Only a manager at status 1 picks how to start a PK, from the pk_start_type array;
			// the choice goes to PkStartTypeSelectListener.
			if (teamRole == 2 && teamStatus == 1) {
				List<String> data = Arrays.asList(getResources().getStringArray(R.array.pk_start_type));
				ListDialog dialog = new ListDialog(this, R.style.study_dialog_style, false);
				dialog.setOnItemSelectListener(new PkStartTypeSelectListener(this));
				dialog.setLayout(R.layout.study_textbook_dialog_list);
				dialog.setData(data);
				dialog.show();
			} else if (teamStatus == 2) {
				awaitingBattleStart = true;
				battleActive = true;
				showChallengeDialog(2, null, null);
			} else if (teamStatus == 4) {
				awaitingBattleStart = true;
				battleActive = true;
				showChallengeDialog(4, null, challengeInfo);
			}
		}
	}

	public void showInviteDialog() {

		inviteDialog.show();
		inviteDialog.setOnButtonClickListener(this);
		// inviteText is filled into the frz_dialog_info format and stays null until a response has
		// loaded.
		String info = String.format(getResources().getString(R.string.frz_dialog_info), inviteText);
		inviteDialog.setInfo(info);

	}

	public void showChallengeDialog(int type, BattleInfo moduleInfo, ChallengeInfo info) {
		challengeDialog.show();
		challengeDialog.setOnButtonClickListener(this);
		// Type 3 needs a non-null moduleInfo and type 4 a non-null info; any other type shows the
		// dialog without changing its layout.
		switch (type) {
		case 2:
			challengeDialog.showChallengeLayout();
			challengeDialog.setFoeName((String) null);
			break;
		case 3:
			challengeDialog.showBattleLayout();
			challengeDialog.setBattleInfo(moduleInfo.getFoeTeamName(), moduleInfo.getFoeAvatarUrl(),
					moduleInfo.getFoeLevel(), moduleInfo.getFoeScore(), moduleInfo.getFoeMemberCount());
			break;
		case 4:
			// An empty foe name from the server keeps the name delivered earlier by the
			// challenge-sent event.
			if (!Util.isEmpty(info.getFoeName())) {
				challengeFoeName = info.getFoeName();
			}
			challengeDialog.showChallengeLayout();
			challengeDialog.setFoeName(challengeFoeName + "");
			Log.i("", "fill data:" + "challengeFoeName = " + challengeFoeName);
			break;
		}
	}

	final void submitChallenge(int type) {
		// Both checks use counts from the last response; e.g. 4 defend questions stops here even
		// when the team has enough members.
		if (defendQuestionCount < 5) {
			ToastHelper.makeText("请至少设置5道防守题").show();
			return;
		}
		if (memberCount < 2) {
			ToastHelper.makeText("参加学社PK人数不能少于2人").show();
			return;
		}
		// Only type 1 closes the challenge dialog before sending.
		if (type == 1) {
			if (challengeDialog != null && challengeDialog.isShowing()) {
				challengeDialog.dismiss();
			}
		}
		// The outcome is handled by StartBattleListener.
		ApiRequestHelper.sendRequest(new CancelParameter(type), new StartBattleListener(this));

	}

	final void quitTeam() {
		// A loading dialog is shown for the quit request; QuitTeamListener receives the result.
		loadingDialog = DialogHelper.showLoadingDialog(this, "正在退出学社...");
		loadingDialog.show();
		ApiRequestHelper.sendRequest(new TeamQuitParameter(), new QuitTeamListener(this));
	}

	private void registerEventListeners() {
		// This list must match unregisterEventListeners code for code, for both EventCenter and
		// EventNotificationManager.
		EventCenter.subscribe(EventCodes.STUDY_GROUP_LEFT, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_BECAME_MEMBER, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_TEAM_SAVED, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_BEANS_CONTRIBUTED, this);
		EventCenter.subscribe(1027, this);
		EventCenter.subscribe(1028, this);
		EventCenter.subscribe(1031, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_JOIN_REQUEST_ACCEPTED, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_MEMBER_REMOVED, this);
		EventCenter.subscribe(1035, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_PK_TIME_UP, this);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_CHALLENGE_SENT, this);

		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_MATCH_NOTICE, this);
		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE, this);
		EventNotificationManager.addListener(2014, this);
		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, this);
		EventNotificationManager.addListener(2008, this);
		EventNotificationManager.addListener(2010, this);
		EventNotificationManager.addListener(2011, this);
		EventNotificationManager.addListener(2006, this);
		EventNotificationManager.addListener(2009, this);
		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING, this);
		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED, this);
	}

	public void unregisterEventListeners() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_LEFT, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_BECAME_MEMBER, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_TEAM_SAVED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_BEANS_CONTRIBUTED, this);
		EventCenter.unsubscribe(1027, this);
		EventCenter.unsubscribe(1028, this);
		EventCenter.unsubscribe(1031, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_JOIN_REQUEST_ACCEPTED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_MEMBER_REMOVED, this);
		EventCenter.unsubscribe(1035, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_PK_TIME_UP, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_CHALLENGE_SENT, this);

		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_MATCH_NOTICE, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE, this);
		EventNotificationManager.removeListener(2014, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, this);
		EventNotificationManager.removeListener(2008, this);
		EventNotificationManager.removeListener(2010, this);
		EventNotificationManager.removeListener(2011, this);
		EventNotificationManager.removeListener(2006, this);
		EventNotificationManager.removeListener(2009, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED, this);
	}

	@Override
	public void onEvent(EventCenter.Event msg) {
		if (msg == null) {
			return;
		}
		Log.i("xx", "eventMessage = " + msg.code);
		switch (msg.code) {
		// Leaving or joining sets the role locally, then reloads through onPageStateChange with
		// state 1, which equals REQUEST_FIRST.
		case EventCodes.STUDY_GROUP_LEFT:
			teamRole = 0;
			onPageStateChange(1, 0);
			break;
		case EventCodes.STUDY_GROUP_BECAME_MEMBER:
			teamRole = 1;
			onPageStateChange(1, 0);
			break;
		case EventCodes.STUDY_GROUP_TEAM_SAVED:
			// Falls through into the shared reload below after showing the loading state.
			teamRole = 2;
			errorInfoView.setState(ErrorViewState.LOADING);
		case EventCodes.STUDY_GROUP_MEMBER_REMOVED:
		case EventCodes.STUDY_GROUP_BEANS_CONTRIBUTED:
		case EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED:
		case 1028:
		case 1031:
		case EventCodes.STUDY_GROUP_JOIN_REQUEST_ACCEPTED:
			loadData(REQUEST_FIRST);
			break;
		// Time-up and code 1035 update only the PK layout, without a reload.
		case EventCodes.STUDY_GROUP_PK_TIME_UP:
			divisionLayout.refreshPkLayout();
			divisionLayout.setPkState(2);
			divisionLayout.setMatchBubbleVisibility(View.INVISIBLE);
			break;
		case 1035:
			divisionLayout.refreshPkLayout();
			divisionLayout.setPkState(3);
			break;
		case EventCodes.STUDY_GROUP_CHALLENGE_SENT:
			// Status 4 is set locally so PK is blocked before the reload answers; msg.data must be
			// a String or null for the cast, and the name is kept for showChallengeDialog type 4.
			divisionLayout.setPkState(-1);
			divisionLayout.setPkEnabled(false);
			divisionLayout.setPendingBubbleVisibility(View.INVISIBLE);
			teamStatus = 4;
			challengeFoeName = (String) msg.data;
			Log.i("xx", "get data:" + "challengeFoeName = " + challengeFoeName);
			loadData(REQUEST_FIRST);
			break;
		}
	}

	@Override
	public void onEvent(EventNotificationManager.Event builder) {
		if (builder == null) {
			return;
		}
		boolean isNew = false;
		// isNew is true only for EventAction.New; every other action clears the badge.
		if (builder.action == EventAction.New) {
			isNew = true;
		}
		logger.debug("eventNotification = " + builder.code + "---isNew = " + isNew);
		switch (builder.code) {
		case EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE:
			divisionLayout.setInviteNew(isNew);
			break;
		case 2006:
			// Code 2006 is posted by showTeamInfo from newChallengeFlag.
			divisionNew = isNew;
			divisionLayout.setChallengeNew(divisionNew);
			break;
		case 2009:
			loadData(REQUEST_FIRST);
			break;
		case EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE:
			divisionLayout.setPkHistoryNew(isNew);
			if (isNew) {
				loadData(REQUEST_FIRST);
				if (challengeDialog != null && challengeDialog.isShowing())
					challengeDialog.dismiss();
			}
			break;
		case EventCodes.STUDY_GROUP_MATCH_NOTICE:
			// Cancels the queued refresh; a new match shows the bubble and reloads, and the reload
			// queues the refresh again while the status is 2 or 4.
			handler.removeMessages(REQUEST_FIRST);
			homelessNew = isNew;
			divisionLayout.setMatchBubbleVisibility(homelessNew ? View.VISIBLE : View.INVISIBLE);
			if (homelessNew) {
				loadData(REQUEST_FIRST);
			}
			break;
		case EventCodes.SYSTEM_NOTICE_RECEIVED:
			// Non-Integer data is ignored; 2008, 2011 and 2014 fall through to the same reload,
			// with 2008 also setting the invite badge; 2010 drops to the no-team view without
			// reloading; 2017 only reloads.
			if (builder.data instanceof Integer) {
				switch (((Integer) builder.data).intValue()) {
				case 2008:
					divisionLayout.setInviteNew(isNew);
					errorInfoView.setState(ErrorViewState.LOADING);
				case 2011:
					errorInfoView.setState(ErrorViewState.LOADING);
				case 2014:
					errorInfoView.setState(ErrorViewState.LOADING);
					loadData(REQUEST_FIRST);
					break;
				case 2010:
					teamRole = 0;
					updateStateView(teamRole);
					break;
				case 2017:
					loadData(REQUEST_FIRST);
					break;
				}
			}
			break;
		case EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING:
			// Both challenge notices affect managers only; at status 1 PK stays enabled, otherwise
			// it is disabled and canJoinBattle is cleared.
			if (teamRole == 2) {
				if (isNew) {
					if (teamStatus == 1) {
						divisionLayout.setPkEnabled(true);
						divisionLayout.setRefuseBubbleVisibility(View.INVISIBLE);
						divisionLayout.setPendingBubbleVisibility(View.VISIBLE);
					} else {
						divisionLayout.setPkEnabled(false);
						divisionLayout.setRefuseBubbleVisibility(View.INVISIBLE);
						divisionLayout.setPendingBubbleVisibility(View.VISIBLE);
						canJoinBattle = false;
					}
					pendingPkFlag = true;
				} else {
					pendingPkFlag = false;
					divisionLayout.setPendingBubbleVisibility(View.INVISIBLE);
				}

			}
			break;
		case EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED:
			// A refusal resets local state to status 1 without a reload; setPkEnabled receives
			// true here since isNew is true.
			if (teamRole == 2) {
				if (isNew) {
					handler.removeMessages(REQUEST_FIRST);
					teamStatus = 1;
					inBattle = false;
					canJoinBattle = true;
					divisionLayout.setPkState(-2);
					divisionLayout.setPkEnabled(isNew);
					divisionLayout.setRefuseBubbleVisibility(View.VISIBLE);
					divisionLayout.setPendingBubbleVisibility(View.INVISIBLE);
				} else {
					divisionLayout.setRefuseBubbleVisibility(View.INVISIBLE);
				}
			}
			break;
		}
	}

	@Override
	public void onPageStateChange(int state, int page) {
		// state becomes the request type and page is not read.
		requestType = state;
		loadData(state);
		errorInfoView.setState(ErrorViewState.LOADING);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the challenge dialog showing closes only the dialog; the superclass is not
			// called, so the activity stays.
			if (challengeDialog != null && challengeDialog.isShowing()) {
				challengeDialog.dismiss();
				handled = false;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void finish() {
		// When opened with fragment_open_type, every finish also starts MainActivity carrying the
		// same extra.
		if (fragmentOpenType != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment_open_type", fragmentOpenType);
			startActivity(intent);
		}
		super.finish();
	}
}
