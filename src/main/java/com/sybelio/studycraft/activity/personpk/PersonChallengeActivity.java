/*
 * Shows a rival's profile header above a list of subjects that the user can challenge that rival
 * in. onCreate reads the user and season ids from the Intent, builds the list with an inflated
 * header row and sends a RivalSeasonParameter request with the activity itself as callback.
 * onSuccess fills the header and hands the subjects to the adapter, while onFailure or an empty
 * rival turns the error view into a retry target. Picking a subject opens a non-cancelable
 * matching dialog and sends a RivalSubjectParameter request through ChallengeDataCallback, and
 * openBattle then starts PersonPKActivity with the battle id. The activity is subscribed to
 * PK_BATTLE_FINISHED from onCreate until onDestroy.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.SubjectChallengeAdapter;
import com.sybelio.studycraft.adapter.SubjectChallengeAdapter.OnSubjectSelectedListener;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.RivalInfoResponse;
import com.sybelio.studycraft.api.RivalInfoResponse.RivalInfo;
import com.sybelio.studycraft.api.RivalInfoResponse.SubjectInfo;
import com.sybelio.studycraft.api.RivalSeasonParameter;
import com.sybelio.studycraft.api.RivalSubjectParameter;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PkMatchDialog;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.List;

/**
 * The activity is the ApiCallback only for the season request; the challenge request goes to a
 * separate ChallengeDataCallback, so onSuccess here only needs to handle RivalInfoResponse.
 */
public class PersonChallengeActivity extends BaseActivity implements ApiCallback, OnSubjectSelectedListener,
		EventSubscriber {
	private ListView listView;

	private TextView rankNumText;
	private TextView scoreNumText;
	private TextView nameText;
	private TextView schoolNameText;
	private TextView successNumText;
	private TextView failNumText;
	private TextView peaceNumText;
	private TextView levelText;
	private ImageView scholarIcon;
	private AutoDownloadImgView headIconView;
	private SubjectChallengeAdapter challengeAdapter;
	private CommonHeaderView headerView;
	private PkMatchDialog loadingDialog;
	private CustomErrorInfoView errorInfoView;
	/**
	 * Intent extra keys that callers set; a missing season id becomes "" in onCreate, but a
	 * missing user id stays null.
	 */
	public static final String USER_ID_EXTRA_KEY = "key_user_id";
	public static final String SEASON_ID_EXTRA_KEY = "key_season_id";
	CustomAlertDialog requestHelper;
	boolean isLoaded = false;
	private String userId = "";
	private String seasonId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_challenge_activity);
		registerEvents();
		userId = getIntent().getStringExtra(USER_ID_EXTRA_KEY);
		seasonId = getIntent().getStringExtra(SEASON_ID_EXTRA_KEY);
		// Covers both null and empty so the season request never carries a null season id.
		if (StringUtils.isEmpty(seasonId)) {
			seasonId = "";
		}
		initViews();
		// Must follow initViews, because errorInfoView is only assigned there.
		errorInfoView.setViewState(CustomErrorInfoView.ViewState.LOADING);
		loadChallengeData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.person_challenge_listview);
		headerView = (CommonHeaderView) findViewById(R.id.header_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setCenterTitle("选择挑战学科");
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new ChallengeHeaderListener(this));

		errorInfoView = (CustomErrorInfoView) findViewById(R.id.error_view);
		View headerLayout = LayoutInflater.from(this).inflate(R.layout.person_challenge_header, null, false);

		rankNumText = (TextView) headerLayout.findViewById(R.id.rank_num);
		scoreNumText = (TextView) headerLayout.findViewById(R.id.scoreNum);
		nameText = (TextView) headerLayout.findViewById(R.id.name);
		schoolNameText = (TextView) headerLayout.findViewById(R.id.school_name);
		successNumText = (TextView) headerLayout.findViewById(R.id.success_num);
		failNumText = (TextView) headerLayout.findViewById(R.id.fail_num);
		peaceNumText = (TextView) headerLayout.findViewById(R.id.peace_num);
		headIconView = (AutoDownloadImgView) headerLayout.findViewById(R.id.head_icon);
		levelText = (TextView) headerLayout.findViewById(R.id.level_text);
		scholarIcon = (ImageView) headerLayout.findViewById(R.id.user_is_scholar);
		// The header is added before setAdapter, an order that older ListView versions require for
		// header views.
		listView.addHeaderView(headerLayout);

		challengeAdapter = new SubjectChallengeAdapter(this);
		listView.setAdapter(challengeAdapter);
		loadingDialog = new PkMatchDialog(this);
	}

	@Override
	public void onSubjectSelected(SubjectInfo subjectInfo) {
		// The dialog is shown first so the user sees the matching state while the request runs; it
		// is non-cancelable, so only its button listener can close it early.
		showLoadingDialog();
		startChallenge(subjectInfo.id, userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Overrides without calling super, so no view or fragment state is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	private void showLoadingDialog() {
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		loadingDialog.showMatchingCancel();
		loadingDialog.showLoadingQuestion();
		loadingDialog.setButtonListener(new ChallengeDialogListener(this));
	}

	/**
	 * The guard makes repeated calls, or calls before the dialog was shown, do nothing.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.stopAnimation();
		}
	}

	private void startChallenge(String subject, String rivalId) {
		RivalSubjectParameter parameter = new RivalSubjectParameter(subject, rivalId);
		ApiRequestHelper.sendRequest(parameter, new ChallengeDataCallback(this));
	}

	final void openBattle(String battleId) {
		Intent intent = new Intent(this, PersonPKActivity.class);
		intent.putExtra(PersonPKActivity.BATTLE_ID_EXTRA_KEY, battleId);
		startActivity(intent);
	}

	/**
	 * Package-visible so the retry listener can send the same request again.
	 */
	final void loadChallengeData() {
		RivalSeasonParameter rivalSeasonParameter = new RivalSeasonParameter(userId, seasonId);
		ApiRequestHelper.sendRequest(rivalSeasonParameter, this);
	}

	private void updateErrorView(boolean success, String message) {
		if (success) {
			errorInfoView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setViewState(CustomErrorInfoView.ViewState.ERROR,message );
			errorInfoView.setOnClickListener(new RetryClickListener(this));

		}
	}

	@Override
	public void onSuccess(Response response) {
		// A response can arrive after the user has left; skipping it avoids updating views of a
		// finishing activity.
		if (isFinishing()) {
			return;
		}
		// Any other response type is ignored and leaves the view in its loading state.
		if (response instanceof RivalInfoResponse) {
			final RivalInfoResponse rivalInfoResponse = (RivalInfoResponse) response;
			RivalInfo rivalInfo = rivalInfoResponse.getRival();
			if (rivalInfo != null) {
				updateErrorView(true,"");
				headIconView.loadImageWithPlaceholder(rivalInfo.avatarUrl, R.drawable.problem_detail_default_avatar);
				scoreNumText.setText("总分  " + rivalInfo.integral);
				nameText.setText(rivalInfo.realName);
				schoolNameText.setText(rivalInfo.schoolName);
				successNumText.setText("胜 " + rivalInfo.win);
				failNumText.setText("负 " + rivalInfo.lost);
				peaceNumText.setText("平 " + rivalInfo.draw);
				int rank = rivalInfo.rank;
				// Ranks 1 to 3 (and any value at or below 3) get the rank drawable; above 3 the
				// background is cleared and the text is tinted instead, e.g. rank 5 shows plain
				// "5".
				if (rank > 3) {
					rankNumText.setTextColor(0xffccffcc);
					rankNumText.setBackgroundResource(0);
				} else {
					rankNumText.setBackgroundResource(R.drawable.rank);
				}
				rankNumText.setText(rank + "");
				// For season 1 this block is skipped, so the score, scholar icon and level views
				// keep whatever visibility they already have. Otherwise a full-level rival shows
				// the score and scholar icon, and any other rival shows only a level text such as
				// "7级".
				if (rivalInfoResponse.getCurrentSeason() != 1) {
					if (rivalInfo.isFullLevel) {
						scoreNumText.setVisibility(View.VISIBLE);
						scholarIcon.setVisibility(View.VISIBLE);
						levelText.setVisibility(View.GONE);
					} else {
						scoreNumText.setVisibility(View.GONE);
						scholarIcon.setVisibility(View.GONE);
						levelText.setVisibility(View.VISIBLE);
						levelText.setText(rivalInfo.level + "级");
					}
				}
				List<SubjectInfo> subjects = rivalInfoResponse.getSubjects();
				challengeAdapter.setSubjects(subjects);
			} else {
				// A response without rival data is treated as an error and offers a retry.
				updateErrorView(false,"数据为空");
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		if (!isFinishing()) {
			// An empty server message is replaced by a fixed fallback text so the error view is
			// never blank.
			updateErrorView(false, StringUtils.isEmpty(errorMsg)? "获取数据失败": errorMsg);

		}
	}

	@Override
	public void onEvent(Event eventMessage) {
		// Only logs the code; no event code, including PK_BATTLE_FINISHED, has a case of its own.
		if (eventMessage != null) {
			Log.i("xx", "eventMessage = " + eventMessage.code);
			switch (eventMessage.code) {

			default:
				break;
			}
		}

	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.PK_BATTLE_FINISHED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.PK_BATTLE_FINISHED, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEvents();
	}

}
