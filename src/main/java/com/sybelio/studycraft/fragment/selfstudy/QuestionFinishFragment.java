/*
 * Shows the end-of-questions screen: a "no more questions" message and a button that closes the
 * host activity through FinishActivityListener. The body is coloured for night or day mode when
 * the view is created, and again whenever NIGHT_MODE_TOGGLED arrives between onCreate and
 * onDestroy.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.PreferenceUtils;

public class QuestionFinishFragment extends Fragment implements EventSubscriber {

	private int fromWhere;
	private TextView finishText;
	private View finishBody;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getArguments();
		if (bundle != null) {
			// Defaults to 1 when the key is missing; with no arguments bundle fromWhere stays 0.
			fromWhere = bundle.getInt("key_from_where", 1);
		}

		registerEvents();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.self_study_analysis_wrong_question_result, container, false);

		finishText = (TextView) fragmentView.findViewById(R.id.self_study_analysis_finish);
		finishBody = fragmentView.findViewById(R.id.self_study_analysis_finish_body);

		// finishBody must be found before this call, because applyTheme sets its background.
		applyTheme();
		return fragmentView;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		TextView finishButton = (TextView) view.findViewById(R.id.self_study_analysis_finish_bt);
		// Both branches set the same button and message text, so the screen looks the same for any
		// fromWhere.
		if (fromWhere == 1) {
			finishButton.setText("返回");
			finishText.setText("没有更多题目了！");
		} else {
			finishButton.setText("返回");
			finishText.setText("没有更多题目了！");
		}

		finishButton.setOnClickListener(new FinishActivityListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(QuestionFinishFragment.class.getSimpleName());

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(QuestionFinishFragment.class.getSimpleName());
	}

	@Override
	public void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void applyTheme() {

		// Reads the same night-mode preference as the submit panel and defaults to day colours.
		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);

		if (isNightMode) {
			finishBody.setBackgroundColor(0xff2d2d2d);
		} else {
			finishBody.setBackgroundColor(0xfff8f8f8);
		}
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this); // 主题修改
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
	}

	@Override
	public void onEvent(Event event) {
		// Only the night-mode code is handled.
		switch (event.code) {

		case EventCodes.NIGHT_MODE_TOGGLED:
			applyTheme();
			break;
		}
	}

}
