/*
 * Displays the final score of a listening practice, reading the score and title from intent
 * extras. The score is clamped to 0 through 100 and shown in red at 60 or below and in green
 * above. Showing the result posts a HOMEWORK_ANSWERS_SUBMITTED event, and the finish button closes
 * the screen.
 */
package com.sybelio.studycraft.activity.listening;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.util.StringUtils;

public class ListenPracticeResultActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String KEY_LISTEN_SCORE = "key_listen_score" ;
	public static final String KEY_LISTEN_TITLE = "key_listen_title";
	private CommonHeaderView titleBar;
	private TextView descriptionView;
	private TextView retryButton;
	private TextView finishButton;
	private TextView scoreView;
	private int score;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listen_practice_result_activity);
		nextRequestCode();
		
		// showResult relies on the views assigned in nextRequestCode, so it must run after it.
		showResult();
	}

	private void nextRequestCode() {
		
		titleBar = (CommonHeaderView) findViewById(R.id.listen_practice_title);
		titleBar.setTitleBackgroundColor(R.color.white);
		titleBar.setLeftText(getResources().getString(R.string.normal_back));
		titleBar.setCenterTextColor(getResources().getColor(R.color.normal_black_text_color));
		titleBar.setLeftIcon(R.drawable.listen_list_back);
		titleBar.setLeftAndRightVisibility(0, View.INVISIBLE);
		titleBar.setRightIcon(0);
		titleBar.setRightText(getResources().getString(R.string.normal_end));
		titleBar.setOnHeaderClickListener(new ListenPracticeResultHeaderListener(this));
		
		descriptionView = (TextView) findViewById(R.id.practice_des);
		// The retry button gets no listener and is hidden in showResult.
		retryButton = (TextView) findViewById(R.id.re_practice);
		finishButton = (TextView) findViewById(R.id.practice_finish);
		scoreView = (TextView) findViewById(R.id.listen_practice_score);
		
		finishButton.setOnClickListener(this);
		
	}
	
	private void showResult() {
		// A missing score extra defaults to 0 and is then shown as a failing score.
		score = getIntent().getIntExtra(KEY_LISTEN_SCORE, 0);
		title = getIntent().getStringExtra(KEY_LISTEN_TITLE);
		
		if (StringUtils.isEmpty(title)) {
			// finish() only schedules closing, so the rest of this method still runs with the
			// empty or null title.
			finish();
		}
		titleBar.setCenterTitle(title);
		retryButton.setVisibility(View.GONE);
		scoreView.setVisibility(View.VISIBLE);
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
		scoreView.setTypeface(fontFace);
		// Examples: 120 becomes 100 and -5 becomes 0; then 60 is shown red and 61 green.
		if (score < 0) {
			score = 0;
		} else if (score > 100) {
			score = 100;
		}
		
		if (score <= 60) {
			scoreView.setTextColor(getResources().getColor(R.color.listen_test_score_no_pass));
			scoreView.setBackgroundResource(R.drawable.practice_listen_score_red_bg);
		} else {
			scoreView.setTextColor(getResources().getColor(R.color.listen_test_score_pass));
			scoreView.setBackgroundResource(R.drawable.practice_listen_score_green_bg);
		}
		scoreView.setText(score + "");
		descriptionView.setText("你已经完成了听说练习的" + title);
		// Posted on every call, so each creation of this screen notifies subscribers once.
		EventCenter.post(new EventCenter.Event(EventCodes.HOMEWORK_ANSWERS_SUBMITTED));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.practice_finish:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
