/*
 * One child row under a knowledge point. Each public setter puts the row into one display mode
 * (practice, error, progress, achievement or status) by setting text and switching the visibility
 * of widgets the modes share. Each mode touches only some of the widgets, so whatever an earlier
 * call on the same row left visible stays that way for the others. All views are bound in
 * onFinishInflate, and the setters depend on that.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class SelfStudySubjectKnowledgeChild extends LinearLayout {

	private ImageView stateIcon;

	private TextView nameText;

	private TextView errorCountText;

	private ProgressBar progressBar;

	private ImageView practiceButton;

	private ImageView practiceLookButton;

	private TextView okText;

	private ImageView courseIcon;

	private TextView playbackText;
	
	private ImageView achievementIcon;

	public SelfStudySubjectKnowledgeChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfStudySubjectKnowledgeChild(Context context) {
		super(context, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.stateIcon = (ImageView) this.findViewById(R.id.knowledge_point_state);
		this.nameText = (TextView) this.findViewById(R.id.self_subject_knowledge_child_name);
		this.errorCountText = (TextView) this.findViewById(R.id.self_subject_knowledge_error_num);
		this.progressBar = (ProgressBar) this.findViewById(R.id.self_subject_knowledge_progress);
		this.practiceButton = (ImageView) this.findViewById(R.id.self_knowledge_practice);
		this.practiceLookButton = (ImageView) this.findViewById(R.id.self_knowledge_practice_look);
		this.okText = (TextView) this.findViewById(R.id.self_knowledge_ok);
		this.courseIcon = (ImageView) this.findViewById(R.id.self_knowledge_course);
		this.playbackText = (TextView) this.findViewById(R.id.self_knowledge_playback);
		this.achievementIcon = (ImageView)this.findViewById(R.id.knowledge_point_achievement_child);
	}

	/**
	 * One listener handles four different views, so it must tell them apart by the view it
	 * receives.
	 */
	public void setActionListener(OnClickListener listener) {
		this.practiceButton.setOnClickListener(listener);
		this.practiceLookButton.setOnClickListener(listener);
		this.courseIcon.setOnClickListener(listener);
		this.playbackText.setOnClickListener(listener);
	}

	/**
	 * Practice mode hides the progress bar, swaps the practice button for the look button and
	 * shows the count with a unit suffix, for example "5" becomes "5道".
	 */
	public void setPracticeInfo(String nameText, String errorCountText) {
		this.progressBar.setVisibility(View.GONE);
		this.nameText.setText(nameText);
		this.errorCountText.setVisibility(View.VISIBLE);
		this.errorCountText.setText(errorCountText + "道");
		this.practiceLookButton.setVisibility(View.VISIBLE);
		this.practiceButton.setVisibility(View.GONE);
	}

	/**
	 * Same as practice mode, except that the count can be hidden with GONE so it takes no space.
	 */
	public void setErrorInfo(String nameText, String errorCountText, boolean isErrorCountHidden) {
		this.progressBar.setVisibility(View.GONE);
		this.nameText.setText(nameText);
		if (isErrorCountHidden) {
			this.errorCountText.setVisibility(View.GONE);
		} else {
			this.errorCountText.setVisibility(View.VISIBLE);
			this.errorCountText.setText(errorCountText + "道");
		}
		this.practiceButton.setVisibility(View.GONE);
		this.practiceLookButton.setVisibility(View.VISIBLE);
	}

	public void setProgress(String title, double progress, int stateLearning) {
		this.nameText.setText(title);
		// Truncates toward zero, so 66.9 becomes 66.
		int progressInt = (int) progress;
		this.progressBar.setVisibility(View.VISIBLE);
		// stateLearning 1 shows a full bar and the done text whatever progress says. Any other
		// value shows the truncated progress and the practice button.
		if (stateLearning == 1) {
			this.progressBar.setProgress(100);
			this.practiceButton.setVisibility(View.GONE);
			this.okText.setVisibility(View.VISIBLE);
		} else {
			this.progressBar.setProgress(progressInt);
			this.practiceButton.setVisibility(View.VISIBLE);
			this.okText.setVisibility(View.GONE);
		}
	}
	
	public void setAchievement(String title, double progress, int stateLearning, int achievement) {
		this.nameText.setText(title);
		this.okText.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
		this.practiceButton.setVisibility(View.VISIBLE);
		
		// Level 0 removes the icon with GONE and levels 1 to 3 show a small crown. Any other value
		// leaves the icon as an earlier call left it.
		switch(achievement){
		case 0:
			achievementIcon.setVisibility(View.GONE);
			break;
		case 1:
			achievementIcon.setVisibility(View.VISIBLE);
			achievementIcon.setImageResource(R.drawable.self_study_copper_small);
			break;
		case 2:
			achievementIcon.setVisibility(View.VISIBLE);
			achievementIcon.setImageResource(R.drawable.self_study_silver_small);
			break;
		case 3:
			achievementIcon.setVisibility(View.VISIBLE);
			achievementIcon.setImageResource(R.drawable.self_study_gold_small);
			break;
		}
		
	}

	/**
	 * Status mode first hides the course icon, playback text, progress bar, done text and practice
	 * button, then shows one of them by status. Status 1 shows the done text with a "not started"
	 * label, 2 the course icon and 3 the playback text. Any other value shows none of them. The
	 * info text is always shown in the hint colour.
	 */
	public void setStatus(String title, String info, int status) {
		this.nameText.setText(title);
		this.errorCountText.setText(info);
		this.errorCountText.setVisibility(View.VISIBLE);
		this.practiceButton.setVisibility(View.GONE);
		this.errorCountText.setTextColor(getResources().getColor(R.color.self_study_small_hint_color));
		this.courseIcon.setVisibility(View.GONE);
		this.playbackText.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
		this.okText.setVisibility(View.GONE);
		if (status == 1) {
			this.okText.setVisibility(View.VISIBLE);
			this.okText.setText("未开始");
			this.okText.setTextColor(getResources().getColor(R.color.self_study_small_hint_color));
		} else if (status == 2) {
			this.courseIcon.setVisibility(View.VISIBLE);
		} else if (status == 3) {
			this.playbackText.setVisibility(View.VISIBLE);
		}
	}

	public void setVisible(int visibility) {
		setVisibility(visibility);
	}

	public interface OnVisibilityChangeListener {
		public void onVisibilityChanged(int visibility);
	}
}
