/*
 * Shows one study-group PK battle, found by the pk_id extra, either while it is running or after
 * it has ended. onCreate binds the views and registers for a time-up event and two notification
 * codes. Then refreshData hides the content, shows loading and requests the battle asynchronously,
 * with this activity as the callback. A success goes through handleResponse into bindBattleInfo,
 * which fills in names, avatars, scores and lists and picks the running or finished layout by
 * status; a failure goes through handleError to the error view and a toast. While the battle runs,
 * a java.util.Timer posts a message to countdownHandler every second, and onDestroy releases the
 * timer, subscription and listeners.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.BattleIdParameter;
import com.sybelio.studycraft.api.StudyGroupBattleResponse;
import com.sybelio.studycraft.adapter.BattleMemberAdapter;
import com.sybelio.studycraft.adapter.BattleRecordAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.studycraft.view.ScaleTextView;
import com.sybelio.studycraft.view.StudyGroupPKActPointLinearLayout;
import com.sybelio.studycraft.view.ToastHelper;
import com.sybelio.views.AutoDownloadImgView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The same instance serves as event subscriber, notification listener and fetch callback, so all
 * three paths end in the same request and bind code.
 */
public class StudyGroupBattleActivity extends BaseActivity implements EventCenter.EventSubscriber,
		EventNotificationManager.EventListener, DataCallback<StudyGroupBattleResponse> {

	/**
	 * Intent extra key for the battle id. onCreate reads it, and every fetch sends it wrapped in a
	 * BattleIdParameter.
	 */
	public static final String EXTRA_PK_ID = "pk_id";

	private AutoDownloadImgView myTeamAvatar; // 队标布局
	private AutoDownloadImgView foeTeamAvatar;
	private StudyGroupPKActPointLinearLayout myActPoint;
	private StudyGroupPKActPointLinearLayout foeActPoint;
	private ListViewForScrollView memberList; // 参与同学列表布局
	private ListViewForScrollView battleOverMemberList; // 目前状况同学列表
	private ListViewForScrollView myBattleInfoList; // 我们班最新战况
	private CommonHeaderView header;
	/**
	 * Elapsed battle time parsed from the response in the running state; formatDuration reads it
	 * as milliseconds for the header clock.
	 */
	Long startTime;
	/**
	 * bindBattleInfo cancels any existing timer before it schedules a new one, so repeated binds
	 * keep a single running countdown; onDestroy cancels the last one.
	 */
	Timer timer;
	private LinearLayout battlingLayout;
	private LinearLayout battleOverLayout;
	private LinearLayout titleLayout;
	String pkId;
	TextView centerTitle;
	private TextView myStatusText;

	private TextView myTeamStatus;
	private TextView myTeamName;
	private TextView myAttackCount;
	private TextView myAttackScore; // 我的得分
	private TextView statusHintLabel;
	private TextView studyBeenText;
	private TextView statusHintText;

	private TextView versusText;

	private TextView foeTeamStatus;
	private TextView foeTeamName;
	private TextView foeAttackCount;
	private TextView foeAttackScore;
	private TextView myTeamCoatHp;
	private TextView foeTeamCoatHp;

	private TextView versusStatus;

	private ScaleTextView myTeamTotalScore; // 己方得分
	private ScaleTextView foeTeamTotalScore;
	private ScaleTextView myPkHp; // 己方战队PK血量
	private ScaleTextView foePkHp;

	private TagLogger log = new TagLogger("StudyGroupBattleActivity");
	/**
	 * Sends the asynchronous battle request; its outcome comes back through onSuccess or onFailure
	 * on this activity.
	 */
	ArticleRequestManager<BattleIdParameter, StudyGroupBattleResponse> requestManager = new ArticleRequestManager<BattleIdParameter, StudyGroupBattleResponse>();
	CustomErrorInfoView errorView = null;
	/**
	 * Id of the battle last bound, taken from the response rather than from the intent.
	 */
	String battleId = null;
	String pendingMessage = null;

	@Override
	public void onFailure(StudyGroupBattleResponse identifier) {
		// handleError also accepts null.
		handleError(identifier);
	}

	@Override
	public void onSuccess(StudyGroupBattleResponse identifier) {
		handleResponse(identifier);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_group_battle_activity);
		initViews();

		pkId = getIntent().getStringExtra(EXTRA_PK_ID);
		if (StringUtils.isEmpty(pkId)) {
			ToastHelper.makeText("未知异常！无法进入！").show();
			finish();
		}
		// Each registration here is undone in onDestroy. This instance listens for the PK time-up
		// event and for notification codes 2020 and the history notice.
		EventCenter.subscribe(EventCodes.STUDY_GROUP_PK_TIME_UP, this);
		EventNotificationManager.addListener(2020, this);
		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE, this);
		refreshData();

	}

	private void initViews() {

		header = (CommonHeaderView) findViewById(R.id.normal_pull_to_refresh_header_title);
		errorView = (CustomErrorInfoView) findViewById(R.id.study_group_error_view);
		errorView.setBackgroundColor(getResources().getColor(R.color.normal_green_color));
		errorView.setOnClickListener(new ErrorViewClickListener(this));

		battlingLayout = (LinearLayout) findViewById(R.id.study_group_battleing);
		battleOverLayout = (LinearLayout) findViewById(R.id.study_group_battle_over);
		titleLayout = (LinearLayout) findViewById(R.id.study_group_title);
		((TextView) findViewById(R.id.common_header_left_button)).setText("返回");
		((TextView) findViewById(R.id.common_header_left_button)).setOnClickListener(new BackClickListener(this));
		centerTitle = (TextView) findViewById(R.id.common_header_center_title);
		findViewById(R.id.common_header_right_button).setVisibility(View.GONE);

		studyBeenText = (TextView) this.findViewById(R.id.txt_study_been);

		myTeamAvatar = (AutoDownloadImgView) this.findViewById(R.id.study_group_myteam);
		foeTeamAvatar = (AutoDownloadImgView) this.findViewById(R.id.study_group_foeteam);

		myTeamName = (TextView) this.findViewById(R.id.txt_myteam_name);
		foeTeamName = (TextView) this.findViewById(R.id.txt_foeteam_name);

		myAttackCount = (TextView) this.findViewById(R.id.my_attact_count);
		foeAttackCount = (TextView) this.findViewById(R.id.foe_attact_count);

		myAttackScore = (TextView) this.findViewById(R.id.my_attack_score);
		foeAttackScore = (TextView) this.findViewById(R.id.foe_attack_score);

		myActPoint = (StudyGroupPKActPointLinearLayout) this.findViewById(R.id.my_act_point);
		foeActPoint = (StudyGroupPKActPointLinearLayout) this.findViewById(R.id.foe_act_point);

		myPkHp = (ScaleTextView) this.findViewById(R.id.my_pk_hp);
		foePkHp = (ScaleTextView) this.findViewById(R.id.foe_pk_hp);

		memberList = (ListViewForScrollView) this.findViewById(R.id.member_list);
		battleOverMemberList = (ListViewForScrollView) this.findViewById(R.id.battle_over_member_list);

		myTeamCoatHp = (TextView) this.findViewById(R.id.txt_myteam_coat_hp);
		foeTeamCoatHp = (TextView) this.findViewById(R.id.txt_foeteam_coat_hp);

		myTeamTotalScore = (ScaleTextView) this.findViewById(R.id.txt_myteam_total_score);
		foeTeamTotalScore = (ScaleTextView) this.findViewById(R.id.txt_foeteam_total_score);

		versusText = (TextView) this.findViewById(R.id.vs);
		myBattleInfoList = (ListViewForScrollView) this.findViewById(R.id.list_my_team_battle_info);
		myTeamStatus = (TextView) this.findViewById(R.id.txt_myteam_status);
		foeTeamStatus = (TextView) this.findViewById(R.id.txt_foeteam_status);
		versusStatus = (TextView) this.findViewById(R.id.txt_vs_status);
		myStatusText = (TextView) this.findViewById(R.id.txt_my_status);
	}

	final void refreshData() {
		log.info("onRefresh");
		// Every content group is hidden and the error view set to LOADING before the request, so
		// old battle data is not shown while the new data loads. bindBattleInfo or handleError
		// then replaces the LOADING state.
		header.setVisibility(View.GONE);
		battlingLayout.setVisibility(View.GONE);
		battleOverLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
		// Both success and failure arrive on this activity as the DataCallback, so refreshData
		// returns before any views are filled.
		requestManager.fetchAsync(new BattleIdParameter(pkId), this, 1);
	}

	private void bindBattleInfo(StudyGroupBattleResponse.BattleInfo battleInfo) {
		log.info("initData" + battleInfo.getElapsedTime() + " " + battleInfo.getStatus());
		header.setVisibility(View.VISIBLE);
		battleId = battleInfo.getId();
		myTeamAvatar.setImageUrl(battleInfo.getMyTeam().getAvatarUrl(), com.sybelio.studycraft.R.drawable.problem_detail_default_avatar);
		myTeamName.setText(battleInfo.getMyTeam().getName());
		foeTeamAvatar.setImageUrl(battleInfo.getFoeTeam().getAvatarUrl(), com.sybelio.studycraft.R.drawable.problem_detail_default_avatar);
		foeTeamName.setText(battleInfo.getFoeTeam().getName());
		myTeamTotalScore.setAnimatedText(battleInfo.getMyTeam().getTotalScore() + "");
		foeTeamTotalScore.setAnimatedText(battleInfo.getFoeTeam().getTotalScore() + "");
		// The font is loaded from assets on every bind and applied to both total scores and the VS
		// label.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
		myTeamTotalScore.setTypeface(fontFace);
		foeTeamTotalScore.setTypeface(fontFace);
		versusText.setTypeface(fontFace);
		// 战况
		if (battleInfo.getStatus() == 0) { // 进攻中
			versusStatus.setText("正在竞技..");
			myTeamStatus.setVisibility(View.GONE);
			foeTeamStatus.setVisibility(View.GONE);
			battlingLayout.setVisibility(View.VISIBLE);
			battleOverLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			// Long.parseLong throws NumberFormatException on a null or non-numeric elapsed-time
			// string, and this method does not catch it.
			startTime = Long.parseLong(battleInfo.getElapsedTime());
			centerTitle.setText(formatDuration(startTime));
			
			myActPoint.setActPoints(battleInfo.getMyTeam().getActPoint(), battleInfo.getMyTeam().getMaxActPoint());
			foeActPoint.setActPoints(battleInfo.getFoeTeam().getActPoint(), battleInfo.getFoeTeam().getMaxActPoint());

			myPkHp.setAnimatedText(battleInfo.getMyTeam().getHp() + "");
			foePkHp.setAnimatedText(battleInfo.getFoeTeam().getHp() + "");

			Drawable icon = getResources().getDrawable(com.sybelio.studycraft.R.drawable.icon_timer);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			centerTitle.setCompoundDrawables(icon, null, null, null);
			// Stopping the previous countdown first keeps a refresh from leaving two timers
			// ticking.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// With no members to list, a text message takes the list's place. Its wording depends
			// only on whether the team's action points are 0.
			if (battleInfo.getMembers().size() == 0) { // 进攻机会为0
				myStatusText.setVisibility(View.VISIBLE);
				memberList.setVisibility(View.GONE);
				if (battleInfo.getMyTeam().getActPoint() == 0) { // 进攻机会已用完
					myStatusText.setText("进攻机会以被用完,等待下次机会吧~");
				} else { // 已经进攻过
					myStatusText.setText("你已经进攻过一次,请等待竞技结果");
				}
			} else { // 还有机会进攻
				myStatusText.setVisibility(View.GONE);
				memberList.setVisibility(View.VISIBLE);
			}
			timer = new Timer();
			CountdownTask task = new CountdownTask();
			// The first tick comes after one second and then one every second after that. Each
			// tick runs CountdownTask on the timer's own background thread.
			timer.schedule(task, 1000, 1000);
			BattleMemberAdapter adapter = new BattleMemberAdapter(this, battleInfo.getMembers(), actionHandler,
					battleInfo.getGroupId()); // 初始化学生进攻列表数据
			memberList.setAdapter(adapter);
			// The member list's maximum height covers all of its rows, using the row-height
			// dimension plus 10dp of padding for each row.
			setListHeight(
					adapter,
					memberList,
					getResources().getDimensionPixelSize(
							com.sybelio.studycraft.R.dimen.study_group_battle_list_height),
					StringUtils.dipToPx(this, 10.0F));
			BattleRecordAdapter battleRecordAdapter = new BattleRecordAdapter(this, battleInfo.getBattleRecords(), false); // 初始化学生最近战况数据
			myBattleInfoList.setAdapter(battleRecordAdapter);
			// The record list uses a second row-height dimension with no padding, so its height is
			// that dimension multiplied by the record count.
			setListHeight(
					battleRecordAdapter,
					myBattleInfoList,
					getResources()
							.getDimensionPixelSize(
									com.sybelio.studycraft.R.dimen.study_group_battle_list_height2), 0);
		} else if (battleInfo.getStatus() == 1) { // 结束
			versusStatus.setText("竞技结束");
			battlingLayout.setVisibility(View.GONE);
			battleOverLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			myTeamStatus.setVisibility(View.VISIBLE);
			foeTeamStatus.setVisibility(View.VISIBLE);
			// Each team figure shown is maxHp minus hp. For example, a max of 100 with 35 left
			// shows 65.
			myTeamCoatHp.setText((battleInfo.getMyTeam().getMaxHp() - battleInfo.getMyTeam().getHp()) + "");
			foeTeamCoatHp.setText((battleInfo.getFoeTeam().getMaxHp() - battleInfo.getFoeTeam().getHp()) + "");
			// A result other than -1, 1 or 0 matches no case, so both status labels keep whatever
			// text and background they had before.
			switch (battleInfo.getResult()) {
			case -1: { // 失败
				myTeamStatus.setText("败北");
				myTeamStatus.setTextColor(getResources().getColor(android.R.color.white));
				myTeamStatus.setBackgroundResource(com.sybelio.studycraft.R.drawable.lose_bg);
				foeTeamStatus.setText("胜出");
				foeTeamStatus.setTextColor(getResources().getColor(android.R.color.white));
				foeTeamStatus.setBackgroundResource(com.sybelio.studycraft.R.drawable.win_bg);
				break;
			}
			case 1: { // 胜利
				myTeamStatus.setText("胜出");
				myTeamStatus.setTextColor(getResources().getColor(android.R.color.white));
				myTeamStatus.setBackgroundResource(com.sybelio.studycraft.R.drawable.win_bg);
				foeTeamStatus.setText("败北");
				foeTeamStatus.setTextColor(getResources().getColor(android.R.color.white));
				foeTeamStatus.setBackgroundResource(com.sybelio.studycraft.R.drawable.lose_bg);
				break;
			}
			case 0: { // 平局
				myTeamStatus.setText("平局");
				myTeamStatus.setTextColor(getResources().getColor(android.R.color.black));
				myTeamStatus.setBackgroundResource(com.sybelio.studycraft.R.drawable.equal_bg);
				foeTeamStatus.setTextColor(getResources().getColor(android.R.color.black));
				foeTeamStatus.setText("平局");
				foeTeamStatus.setBackgroundResource(com.sybelio.studycraft.R.drawable.equal_bg);
				break;
			}
			}
			// The timer is cancelled but the field is kept. The second cancel in onDestroy then
			// has no further effect.
			if (timer != null) {
				timer.cancel();
			}
			centerTitle.setText("竞技结束");
			BattleRecordAdapter battleOverAdapter = new BattleRecordAdapter(this, battleInfo.getBattleRecords(), true); // 初始化学生最近战况数据
			battleOverMemberList.setAdapter(battleOverAdapter);
			setListHeight(
					battleOverAdapter,
					battleOverMemberList,
					getResources().getDimensionPixelSize(
							com.sybelio.studycraft.R.dimen.study_group_battle_list_height3), 0);
		}
		// Reached for every status, so the loading state always ends once a response is bound.
		errorView.setState(CustomErrorInfoView.ErrorViewState.SUCCESS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the registrations in onCreate so that events arriving after destruction do not
		// reach this instance.
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_PK_TIME_UP, this);
		EventNotificationManager.removeListener(2020, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE, this);
		if (timer != null) {
			timer.cancel();
		}
	}

	public void handleResponse(StudyGroupBattleResponse battleInfoResponse) {
		// A response that arrives after finish() is dropped, so the views of a closing activity
		// are not filled.
		if (!this.isFinishing()) {
			bindBattleInfo(battleInfoResponse.getBattleInfo());
		}
	}

	public void handleError(StudyGroupBattleResponse battleInfoResponse) {
		if (!this.isFinishing()) {
			String errorMessage = null;
			if (battleInfoResponse != null) {
				// A non-empty server message takes priority. Otherwise codes 1003, 1001 and 2002
				// map to string resources, and any other code leaves the message null. A null
				// response also yields null.
				if (StringUtils.isEmpty(battleInfoResponse.getErrorMessage())) {
					if (battleInfoResponse.getErrorCode() == 1003) {
						errorMessage = getString(com.sybelio.studycraft.R.string.error_no_network);
					} else if (battleInfoResponse.getErrorCode() == 1001) {
						errorMessage = getString(com.sybelio.studycraft.R.string.error_network_connect);
					} else if (battleInfoResponse.getErrorCode() == 2002) {
						errorMessage = getString(com.sybelio.studycraft.R.string.error_data_parse);
					}
				} else {
					errorMessage = battleInfoResponse.getErrorMessage();
				}
			}
			// The error view enters ERROR even when no message could be found; a toast appears
			// only when the message is non-empty.
			errorView.setState(CustomErrorInfoView.ErrorViewState.ERROR, errorMessage);
			if (StringUtils.isEmpty(errorMessage)) {
			} else {
				ToastHelper.makeText(errorMessage).show();
			}
		}
	}

	/**
	 * Runs on the Timer thread, so it only posts message 1 to countdownHandler and does not touch
	 * views itself.
	 */
	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			countdownHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Field initialisers run when the activity is constructed, before onCreate. Both handlers
	 * therefore exist before the timer or BattleMemberAdapter use them.
	 */
	private Handler countdownHandler = new CountdownHandler(this);
	private Handler actionHandler = new ActionHandler(this);

	public static String formatDuration(long duration) {
		// Formats milliseconds as zero-padded HH:mm:ss. For example, 3,725,000 ms gives 1 h, a
		// remaining 125,000 ms gives 2 min, and the final 5,000 ms gives 5 s, so the result is
		// "01:02:05".
		long oneDay = 24 * 3600 * 1000;
		long oneHour = 3600 * 1000;
		long oneMin = 60 * 1000;
		long oneSecond = 1000;
		long hour = 0;
		long minute = 0;
		long second = 0;

		// Whole days are dropped: 25 h (90,000,000 ms) leaves 3,600,000 ms and formats as
		// "01:00:00".
		long tempLong = duration % oneDay;

		hour = tempLong / oneHour;
		tempLong = tempLong % oneHour;

		minute = tempLong / oneMin;
		tempLong = tempLong % oneMin;

		second = tempLong / oneSecond;

		// Values below 10 get a leading zero; hours never reach 24 after the day remainder.
		String hourStr = hour < 10 ? "0" + hour : "" + hour;
		String minuteStr = minute < 10 ? "0" + minute : "" + minute;
		String secondStr = second < 10 ? "0" + second : "" + second;

		String playTime = hourStr + ":" + minuteStr + ":" + secondStr;
		return playTime;
	}

	/**
	 * Sets the list's maximum height to (perheight + padding) times the row count. For example, 3
	 * rows of 100 px with 30 px padding give 390, and an empty adapter gives 0. A null adapter
	 * leaves the height unchanged.
	 */
	public void setListHeight(BaseAdapter adapter, ListViewForScrollView lsv, int perheight, int padding) {
		if (adapter != null) {
			lsv.setMaxHeight((perheight + padding) * adapter.getCount());
			lsv.requestLayout();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		log.debug("onActivityResult");
		super.onActivityResult(requestCode, responseCode, intent);
		// Any returning child screen triggers a full reload through refreshData, whatever the
		// request or result code.
		refreshData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(StudyGroupBattleActivity.this); // 极光推送用户信息统计分析
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(StudyGroupBattleActivity.this); // 极光推送用户信息统计分析

	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (event != null) {
			switch (event.code) {
			// The time-up event goes through refreshData, which first resets the screen to the
			// loading state and then fetches the battle again.
			case EventCodes.STUDY_GROUP_PK_TIME_UP:
				log.debug("onHandleEvent" + event.code);
				refreshData();
				break;
			}
		}
	}

	@Override
	public void onEvent(EventNotificationManager.Event notification) {
		if (notification != null) {
			switch (notification.code) {
			// Both notification codes refetch directly, without hiding the content or showing
			// loading. The pkId check skips the request when no id was supplied.
			case 2020:
			case EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE:
				log.debug("onHandleNotification" + notification.code);
				if (!StringUtils.isEmpty(pkId)) {
					requestManager.fetchAsync(new BattleIdParameter(pkId), this, 1);
				}
				break;
			default:
				break;
			}
		}
	}

}
