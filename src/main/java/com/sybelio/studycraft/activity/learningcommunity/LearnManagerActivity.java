/*
 * Team management menu: it shows the team avatar and routes taps to the member list, to the edit
 * screen (LearnCreateActivity with the team id), to the join-request list, or to a disband
 * confirmation. A red dot for join requests follows EventNotificationManager events. A team-saved
 * event from EventCenter reloads the avatar from the local team store. Both registrations are made
 * in onCreate and removed in onDestroy, and disband confirmation goes through separate
 * same-package listener classes.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.TeamDissolveParameter;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.views.AutoDownloadImgView;

public class LearnManagerActivity extends BaseActivity implements View.OnClickListener, EventCenter.EventSubscriber,
		EventNotificationManager.EventListener {

	private AutoDownloadImgView avatarView;
	private RelativeLayout requestLayout;
	private RelativeLayout memberLayout;
	private RelativeLayout settingsLayout;
	private RelativeLayout quitLayout;
	private CommonHeaderView headerView;
	private ImageView requestPointView;

	/**
	 * Package-private, as is confirmDialog, so same-package listeners and callbacks can reach
	 * them.
	 */
	Dialog loadingDialog;

	CustomAlertDialog confirmDialog;

	private String teamId;
	private String avatarUrl;

	public static final String teamIdExtra = "team_id";
	public static final String avatarUrlExtra = "avatar_url";

	private TagLogger logger = new TagLogger("UserInfoActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_manager_view);
		Intent intent = getIntent();
		teamId = intent.getStringExtra(teamIdExtra);
		avatarUrl = intent.getStringExtra(avatarUrlExtra);
		// Both registrations made here are removed again in onDestroy.
		EventNotificationManager.addListener(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, this, true);
		EventCenter.subscribe(EventCodes.STUDY_GROUP_TEAM_SAVED,this);
		initViews();
	}

	private void initViews() {
		avatarView = (AutoDownloadImgView) findViewById(R.id.learn_avatar_icon);
		avatarView.loadImageWithPlaceholder(avatarUrl, R.drawable.problem_detail_default_avatar);

		requestLayout = (RelativeLayout) findViewById(R.id.learn_mangager_request);
		memberLayout = (RelativeLayout) findViewById(R.id.learn_mangager_member);
		settingsLayout = (RelativeLayout) findViewById(R.id.learn_mangager_seting);
		quitLayout = (RelativeLayout) findViewById(R.id.learn_mangager_out);
		requestPointView = (ImageView) findViewById(R.id.learn_request_point);
		memberLayout.setOnClickListener(this);
		requestLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		quitLayout.setOnClickListener(this);
		headerView = (CommonHeaderView) findViewById(R.id.learn_create_header_title);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setRightIcon(0);
		headerView.setRightText(this.getResources().getString(R.string.normal_end));
		headerView.setCenterTitle("学社管理");
		headerView.setOnHeaderClickListener(new LearnManagerHeaderListener(this));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learn_mangager_member:
			Intent intent = new Intent(this, LearnManagerMemberActivity.class);
			// Passes the id under the literal key "team_id", the same text as
			// LearnCreateActivity.teamIdExtra.
			intent.putExtra("team_id", teamId);
			startActivity(intent);
			break;
		case R.id.learn_mangager_seting:
			Intent intent2 = new Intent(this, LearnCreateActivity.class);
			intent2.putExtra(LearnCreateActivity.teamIdExtra, teamId);
			startActivity(intent2);
			break;
		case R.id.learn_mangager_request:
	        // Posts the Null action before opening the request list; when this activity receives
	        // the event, onEvent treats any action other than New as read and hides the dot.
	        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE,
	        		EventNotificationManager.EventAction.Null));
		    // The request screen is started without a team id extra.
		    startActivity(new Intent(this,LearnManagerRequestActivity.class));
			break;
		case R.id.learn_mangager_out:
			// Confirmation and cancellation go to same-package listener classes that are given
			// this activity.
			confirmDialog = DialogUtil.showConfirmDialog(this, "", "是否要解散社团",
					new LearnManagerDisbandConfirmListener(this), new LearnManagerDisbandCancelListener(this), true);
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the two registrations from onCreate, after super.onDestroy has run.
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, this);
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_TEAM_SAVED, this);
	}

	/**
	 * Package-private so that same-package listeners can call it. It shows the loading dialog,
	 * then sends a TeamDissolveParameter request handled by LearnManagerDisbandCallback.
	 */
	final void fetchTeamInfo() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在获取社团信息...");
		loadingDialog.show();
		ApiRequestHelper.sendRequest(new TeamDissolveParameter(), new LearnManagerDisbandCallback(this));
	}

	@Override
	public void onEvent(EventNotificationManager.Event event) {
		if (event == null) {
			return;
		}
		switch (event.code) {
		case EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE:
			// Only New shows the dot; every other action, including Null, hides it.
			if (event.action == EventNotificationManager.EventAction.New) {
				requestPointView.setVisibility(View.VISIBLE);
			} else {
				requestPointView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (event == null) {
			return;
		}
		// No code check is made because STUDY_GROUP_TEAM_SAVED is the only EventCenter code
		// subscribed here; the team is re-read from the local store, so the avatar reflects
		// whatever that store holds after the save.
		Team team = LearnTeamDataHelper.getInstance(1).queryTeam(teamId).getTeam();
		// A missing team leaves the current avatar in place.
		if (team != null) {
			avatarView.loadImageWithPlaceholder(team.getIconUrl(), R.drawable.problem_detail_default_avatar);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics and push SDK calls here are paired with the matching calls in onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
