/*
 * Shows one study group's details and members in one of two ways, chosen by the launching intent.
 * When the intent carries a serialized TeamRankInfo, bindIntentDetail fills the page from it at
 * once and offers a join action that sends a TeamRequest and closes the page on success.
 * Otherwise, when it carries a team id, initHeader and loadDetail fetch the team, and bindDetail
 * fills the page, sorts members by PK score and wires the header's right button to the PK history
 * screen. Both paths size the member list with setListHeight from its row count and a fixed row
 * height.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.RankListResponse;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.api.TeamIdParameter;
import com.sybelio.studycraft.api.TeamRequest;
import com.sybelio.studycraft.api.TeamResponse;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.activity.learningcommunity.PKNoteActivity;
import com.sybelio.studycraft.adapter.MemberAdapter;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogHelper;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StudyGroupDetailActivity extends BaseActivity implements View.OnClickListener {

	private ListViewForScrollView memberList;

	CustomErrorInfoView errorView;

	/**
	 * Key of a serialized RankListResponse.TeamRankInfo. It is checked first, so it wins when both
	 * extras are present.
	 */
	public static final String EXTRA_DETAIL = "study_group_list_item_detail";
	/**
	 * Read only when EXTRA_DETAIL is absent; an empty value is treated as missing.
	 */
	public static final String EXTRA_TEAM_ID = "study_group_team_id";
	/**
	 * Loading dialog for the join request, created on first use and reused on later joins.
	 */
	Dialog dialog;
	TagLogger logger = new TagLogger("StudyGroupDetailActivity");
	/**
	 * Set only on the EXTRA_DETAIL path; joinGroup reads its group id.
	 */
	private RankListResponse.TeamRankInfo detail = null;
	/**
	 * Set only on the team-id path; the PK history intent passes it on.
	 */
	String teamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_group_detail_activity);

		// With neither extra present, only the layout is shown and nothing is loaded.
		if (getIntent().getSerializableExtra(EXTRA_DETAIL) != null) {
			detail = (RankListResponse.TeamRankInfo) getIntent().getSerializableExtra(EXTRA_DETAIL);
			bindIntentDetail();
		} else if (!StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_TEAM_ID))) {
			teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
			initHeader();
			loadDetail(teamId);
		}
	}

	private void initHeader() {
		// loadDetail drives errorView, so this lookup must run before it; only the team-id path
		// looks the view up.
		errorView = (CustomErrorInfoView) findViewById(R.id.refresh_error_view);
		errorView.setBackgroundColor(getResources().getColor(R.color.normal_green_color));

		CommonHeaderView headerView;
		headerView = (CommonHeaderView) findViewById(R.id.study_group_header);
		headerView.setTitleText("学社详情");
		headerView.setLeftText("返回");
		headerView.setLeftButtonVisibility(0);
		headerView.setOnHeaderClickListener(new CommonHeaderView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(int index) {
				finish();
			}
		});
		
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view retries the fetch for the same team id.
				loadDetail(teamId);
			}
		});
	}

	private void loadDetail(String teamId) {
		// The data block stays hidden while loading and remains hidden if the request fails.
		findViewById(R.id.lin_data).setVisibility(View.GONE);
		
		errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
		
		ApiRequestHelper.sendRequest(new TeamIdParameter(teamId), new ApiCallback() {
			
			@Override
			public void onSuccess(Response response) {
				// Casts to TeamResponse; any other response type would throw ClassCastException
				// here.
				Team result = ((TeamResponse) response).getTeam();
				
				findViewById(R.id.lin_data).setVisibility(View.VISIBLE);
				
				// The data block is shown first; a null team then puts the NO_DATA state over it.
				if(result != null) {
					errorView.setVisibility(View.GONE);
					bindDetail(result);
				} else {
					errorView.setVisibility(View.VISIBLE);
					errorView.setState(CustomErrorInfoView.ErrorViewState.NO_DATA);
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// On failure the data block stays hidden and the error view shows LOAD_ERROR.
				errorView.setVisibility(View.VISIBLE);
				errorView.setState(CustomErrorInfoView.ErrorViewState.LOAD_ERROR);
			}
		});
	}

	/**
	 * Fills the page from a fetched Team and makes the header's right button open the PK history.
	 */
	protected void bindDetail(final Team groupDetail) {
		memberList = (ListViewForScrollView) findViewById(R.id.member_listview);

		((TextView) findViewById(R.id.common_header_right_button)).setOnClickListener(this);
		
		ArrayList<UserProfile> members = new ArrayList<UserProfile>();
		
		// The creator is added first, but because Collections.sort is stable it stays ahead only
		// of members with an equal PK score.
		members.add(groupDetail.getCreator());
		
		if (groupDetail.getMembers() != null) {
			members.addAll(groupDetail.getMembers());
		}
		
		Collections.sort(members, MEMBER_COMPARATOR);

		MemberAdapter adapter = new MemberAdapter(this, members);
		((AutoDownloadImgView) findViewById(R.id.study_group_image)).setImageUrl(groupDetail.getIconUrl(),
				R.drawable.problem_detail_default_avatar);
		((TextView) findViewById(R.id.txt_study_group_name)).setText(groupDetail.getName());
		((TextView) findViewById(R.id.txt_study_group_number)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_study_group_number)).setText("学社号：" + groupDetail.getNumber());
		((TextView) findViewById(R.id.txt_study_group_game)).setText(groupDetail.getBattleTotal() + "战" + groupDetail.getBattleWin() + "胜");
		((TextView) findViewById(R.id.txt_study_group_score)).setText(groupDetail.getScore() == 0 ? "0" : ""
				+ groupDetail.getScore());

		// An empty description hides its view instead of showing blank text.
		if (StringUtils.isEmpty(groupDetail.getDesc())) {
			((TextView) findViewById(R.id.txt_study_group_desc)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txt_study_group_desc)).setText(groupDetail.getDesc());
		}
		// Joining is not offered on this path.
		findViewById(R.id.txt_study_group_add).setVisibility(View.GONE);

		memberList.setAdapter(adapter);
		// Row height comes from the study_group_detail dimension, with no divider height.
		setListHeight(adapter, memberList, getResources().getDimensionPixelSize(R.dimen.study_group_detail), 0);
	}
	
	/**
	 * Builds the page from the intent's TeamRankInfo without a request. Unlike bindDetail, it
	 * keeps the leader first and the members in their given order, hides the group number and
	 * makes the join view clickable.
	 */
	private void bindIntentDetail() {
		
		CommonHeaderView headerView;
		headerView = (CommonHeaderView) findViewById(R.id.study_group_header);
		headerView.setTitleText("学社详情");
		headerView.setLeftText("返回");
		headerView.setLeftButtonVisibility(0);
		headerView.setOnHeaderClickListener(new CommonHeaderView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(int index) {
				finish();
			}
		});
		
		memberList = (ListViewForScrollView) findViewById(R.id.member_listview);
		
		ArrayList<UserProfile> members = new ArrayList<UserProfile>();
		
		members.add(detail.getLeader());
		
		if (detail.getMembers() != null) {
			members.addAll(detail.getMembers());
		}

		MemberAdapter adapter = new MemberAdapter(this, members);
		((AutoDownloadImgView) findViewById(R.id.study_group_image)).setImageUrl(detail.getImageUrl(),
				R.drawable.problem_detail_default_avatar);
		((TextView) findViewById(R.id.txt_study_group_name)).setText(detail.getName());
		((TextView) findViewById(R.id.txt_study_group_number)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txt_study_group_game)).setText(detail.getGameCount() + "战" + detail.getWinCount() + "胜");
		((TextView) findViewById(R.id.txt_study_group_score)).setText(detail.getScore() == 0 ? "0" : "" + detail.getScore());
		
		if (StringUtils.isEmpty(detail.getDescription())) {
			((TextView) findViewById(R.id.txt_study_group_desc)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txt_study_group_desc)).setText(detail.getDescription());
		}
		
		// The join view gets this activity as its click listener, which routes taps to joinGroup.
		findViewById(R.id.txt_study_group_add).setOnClickListener(this);

		memberList.setAdapter(adapter);
		setListHeight(adapter, memberList, getResources().getDimensionPixelSize(R.dimen.study_group_detail), 0);
		
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_right_button:
			Intent intent = new Intent(this, PKNoteActivity.class);
			// Passes teamId under key_term_id; teamId is set only on the team-id path, which is
			// the only path that wires this button.
			intent.putExtra("key_term_id", teamId);
			startActivity(intent);
			// The history event is posted after the PK screen is started.
			EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE,
					EventNotificationManager.EventAction.Null));
			break;

		case R.id.txt_study_group_add:

			joinGroup();

			break;

		default:
			break;
		}

	}

	private void joinGroup() {
		// Needs detail to be non-null; only the EXTRA_DETAIL path wires the join view that leads
		// here.
		logger.debug("add " + detail.getGroupId());

		if (dialog == null) {
			dialog = DialogHelper.showLoadingDialog(this, "请求加入学社...");
		}
		
		dialog.show();

		ApiRequestHelper.sendRequest(new TeamRequest(detail.getGroupId()), new ApiCallback() {
			@Override
			public void onSuccess(Response result) {
				// After a successful join the dialog is dismissed and the page closes.
				dialog.dismiss();
				finish();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// On failure only the dialog is dismissed, and the page stays open for another
				// try.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Left empty without calling super, so no view state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the Umeng analytics session and JPush for this activity; onPause pauses both.
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * Sorts members by descending score.
	 */
	public static Comparator<UserProfile> MEMBER_COMPARATOR = new Comparator<UserProfile>() {
		@Override
		public int compare(UserProfile p1, UserProfile p2) {
			// Returns 1 when p1 scores lower, so p1 sorts after p2. For example, scores 5, 9 and 7
			// sort to 9, 7, 5, and equal scores return 0 and keep their insertion order.
			if (p1.getPkScore() < p2.getPkScore()) {
				return 1;
			}

			if (p1.getPkScore() == p2.getPkScore()) {
				return 0;
			}

			return -1;
		}
	};

	/**
	 * Caps the list's height at rows times (row height plus divider height), then requests a
	 * layout to apply it. For example, 4 members at 120 px with dividers of 0 give 480 px. A null
	 * adapter leaves the list unchanged.
	 */
	public void setListHeight(BaseAdapter mAdapter, ListViewForScrollView mList, int item_height, int deviders_height) {

		if (mAdapter != null) {
			mList.setMaxHeight(mAdapter.getCount() * (item_height + deviders_height));
			mList.requestLayout();
		}
	}
}
