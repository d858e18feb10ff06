/*
 * Lets the user spend beans to raise a team's life value (hp). The team id, the avatar URL and the
 * user's bean count arrive as intent extras. The team itself is read from the local
 * LearnTeamDataHelper store, and its name, its hp and the bean count are shown. Tapping one of
 * three amount views records 10, 50 or 100 in exchangeAmount and opens a confirm dialog whose
 * listeners are separate same-package classes. submitExchange shows a loading dialog and sends
 * that amount in an IntegralParameter request that LearnConsolidateScoreCallback handles.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.IntegralParameter;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.views.AutoDownloadImgView;

public class LearnConsolidateActivity extends BaseActivity implements View.OnClickListener {

	private String teamId;
	private String avatarUrl;
	private String myBean;

	private AutoDownloadImgView avatarView;
	private TextView teamNameView;
	/**
	 * Package-private, unlike most fields here, so same-package classes can update these two
	 * labels.
	 */
	TextView consolidateView;
	TextView myBeanView;

	private TextView consolidateOneView;
	private TextView consolidateFiveView;
	private TextView consolidateTenView;

	private Team team;

	private CommonHeaderView headerView;
	private String pendingText;
	/**
	 * Package-private, as is confirmDialog, so same-package listeners and callbacks can reach both
	 * dialogs.
	 */
	Dialog loadingDialog;
	CustomAlertDialog confirmDialog;

	public static final String teamIdExtra = "team_id";
	public static final String avatarUrlExtra = "avatar_url";
	public static final String myBeanExtra = "my_bean";
	public static final String teamConsolidateExtra = "team_consolidate";

	private TagLogger logger = new TagLogger("LearnConsolidateActivity");

	/**
	 * Amount chosen by the most recent tap; it stays 0 until one of the three amount views is
	 * clicked.
	 */
	private int exchangeAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_consolidate_view);
		Intent intent = getIntent();
		// getStringExtra yields null for a missing extra; a null myBean would show as "null" in
		// the bean label.
		teamId = intent.getStringExtra(teamIdExtra);
		avatarUrl = intent.getStringExtra(avatarUrlExtra);
		myBean = intent.getStringExtra(myBeanExtra);

		initViews();

		loadTeamInfo();
	}

	private void loadTeamInfo() {
		// Reads only the local store and makes no network request; if no team is found, the labels
		// keep their layout text and the bean count is not shown either.
		team = LearnTeamDataHelper.getInstance(1).queryTeam(teamId).getTeam();
		if (team != null) {
			teamNameView.setText(team.getName());
			consolidateView.setText("学社生命值:" + team.getHp());
			myBeanView.setText("我的学豆:" + myBean);
		}
	}

	private void initViews() {
		avatarView = (AutoDownloadImgView) findViewById(R.id.learn_avatar_icon);
		avatarView.loadImageWithPlaceholder(avatarUrl, R.drawable.problem_detail_default_avatar);

		teamNameView = (TextView) findViewById(R.id.learn_team_name);
		consolidateView = (TextView) findViewById(R.id.learn_team_consolidate);
		consolidateOneView = (TextView) findViewById(R.id.learn_consolidate_one);
		consolidateFiveView = (TextView) findViewById(R.id.learn_consolidate_five);
		consolidateTenView = (TextView) findViewById(R.id.learn_consolidate_ten);
		myBeanView = (TextView) findViewById(R.id.learn_team_my_dean);

		consolidateOneView.setOnClickListener(this);
		consolidateFiveView.setOnClickListener(this);
		consolidateTenView.setOnClickListener(this);
		headerView = (CommonHeaderView) findViewById(R.id.learn_create_header_title);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		// The right icon is cleared with 0 while the right side is INVISIBLE, so the end text is
		// set but never visible.
		headerView.setRightIcon(0);
		headerView.setRightText(this.getResources().getString(R.string.normal_end));
		headerView.setCenterTitle("兑换生命值");
		headerView.setOnHeaderClickListener(new LearnConsolidateHeaderListener(this));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Empty and without a super call, so nothing is written to the bundle; on recreation the
	 * screen is rebuilt from the intent extras alone.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learn_consolidate_one:
			// Only these three views use this listener; the default branch would keep the previous
			// amount and still open the dialog.
			exchangeAmount = 10;
			break;
		case R.id.learn_consolidate_five:
			exchangeAmount = 50;
			break;
		case R.id.learn_consolidate_ten:
			exchangeAmount = 100;
			break;
		default:
			break;
		}
		// Kept in the package-private field before show() so other classes in the package can
		// reach it.
		confirmDialog = DialogUtil.showConfirmDialog(this, "", "是否要兑换学社生命值", new LearnConsolidateConfirmListener(this),
				new LearnConsolidateCancelListener(this), true);
		confirmDialog.show();
	}

	/**
	 * Package-private and final, so it can be called from same-package classes but not overridden.
	 */
	final void submitExchange() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在提交学豆...");
		loadingDialog.show();
		// The amount travels as a decimal string; for example, 50 becomes "50".
		ApiRequestHelper.sendRequest(new IntegralParameter("" + exchangeAmount),
				new LearnConsolidateScoreCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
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
