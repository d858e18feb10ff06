/*
 * Hosts the exam answer-sheet fragment in a single-container activity. onCreate copies the
 * homework item, unit name and sub-index from the launching intent into the fragment's arguments,
 * sets up the header and subscribes to three exam events. Any of those events closes the activity,
 * and onDestroy removes the subscriptions.
 */
package com.sybelio.studycraft.activity.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.ExamSubmitFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.util.PreferenceUtils;

public class ExamSubmitActivity extends BaseFragmentActivity implements EventCenter.EventSubscriber {

	private CommonHeaderView headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result_submit_activity);
		headerView = (CommonHeaderView) findViewById(R.id.exam_submit_activity_title);
		HomeworkInfo homeworkItem = (HomeworkInfo) getIntent().getSerializableExtra("key_reward_item");
		String unitName = getIntent().getStringExtra("unit_name");
		// Defaults to 0 when the launching intent carries no index.
		int subIndex = getIntent().getIntExtra("sub_index", 0);
		Fragment fragment = new ExamSubmitFragment();
		Bundle args = new Bundle();

		// The argument keys repeat the intent keys, so the fragment reads the same names the
		// caller wrote.
		args.putSerializable("key_reward_item", homeworkItem);
		args.putString("unit_name", unitName);
		args.putInt("sub_index", subIndex);
		fragment.setArguments(args);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		transaction.replace(R.id.exam_submit_layout, fragment);
		// Unlike commit, this does not throw if the activity's state was already saved; the
		// transaction may then be lost when the state is restored.
		transaction.commitAllowingStateLoss();
		headerView.setCenterTitle("答题卡");
		// The left header button is shown and the right one hidden; clicks go to
		// ExamSubmitHeaderListener.
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setOnHeaderClickListener(new ExamSubmitHeaderListener(this));
		// Night mode is read once at creation, so a change made while the activity is open is not
		// applied to the header.
		boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		headerView.setNightMode(nightMode);
		registerListeners();
	}

	private void registerListeners() {
		EventCenter.subscribe(EventCodes.EXAM_ANSWERS_SUBMITTED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANSWER_SHEET_GROUP_SELECTED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED, this);
	}

	private void unregisterListeners() {
		EventCenter.unsubscribe(EventCodes.EXAM_ANSWERS_SUBMITTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANSWER_SHEET_GROUP_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED, this);
	}

	/**
	 * Each subscribed event, answers submitted or a group or sub-question picked on the sheet,
	 * ends this activity without checking the event code.
	 */
	@Override
	public void onEvent(EventCenter.Event event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterListeners();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The analytics and push-service resume calls are paired with the pause calls in onPause.
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
