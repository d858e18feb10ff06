/*
 * Low-priority dialog that shows a knowledge point's three difficulty tiers as rows, plus an
 * optional row for subjective questions. Each tier row shows either a medal count or a default
 * invitation text. Callers pass the KnowledgePoint with setInfo and the listener with
 * setSelectListener before the dialog is first shown, because onCreate reads info only once to
 * fill the rows. Tapping a row reports a difficulty id and then cancels the dialog, while tapping
 * the mission view only dismisses it.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudyReport.Difficulty;
import com.sybelio.studycraft.api.StudyReport.KnowledgePoint;

public class SelfStudyDifficultDialog extends BaseDialog implements
		View.OnClickListener {

	public static final int LEVEL_HARD = 1;
	public static final int LEVEL_MIDDLE = 2;
	public static final int LEVEL_EASY = 3;

	private TextView titleView;
	private View yourMissionView;
	private SelfStudyDifficultItemView hardItem;
	private SelfStudyDifficultItemView middleItem;
	private SelfStudyDifficultItemView easyItem;
	private SelfStudyDifficultItemView subjectiveItem;
	private View subjectiveLine;
	private KnowledgePoint info;
	/**
	 * goldMedal is set from difficulty3, silverMedal from difficulty2 and copperMedal from
	 * difficulty1. bindData fills them in and onClick reads them, so they stay null when info was
	 * never set.
	 */
	private Difficulty goldMedal;
	private Difficulty silverMedal;
	private Difficulty copperMedal;
	private DifficultSelectListener selectListener;

	public SelfStudyDifficultDialog(Context context) {
		super(context, Priority.LOW);
		setCanceledOnTouchOutside(true);
	}

	public void setSelectListener(DifficultSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_difficult_dialog_layout);
		initViews();
		// bindData has to follow initViews because it writes into the views that initViews looks
		// up.
		bindData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.self_content_title);
		yourMissionView = findViewById(R.id.self_subject_your_mession);
		hardItem = (SelfStudyDifficultItemView) findViewById(R.id.self_subject_hard);
		middleItem = (SelfStudyDifficultItemView) findViewById(R.id.self_subject_middle);
		easyItem = (SelfStudyDifficultItemView) findViewById(R.id.self_subject_easy);
		subjectiveItem = (SelfStudyDifficultItemView) findViewById(R.id.self_subject_subjective);
		subjectiveLine = findViewById(R.id.self_subject_subjective_line);
		// The subjective row and its line start hidden. bindData shows them only when the
		// knowledge point flags subjective questions.
		subjectiveItem.setVisibility(View.GONE);
		subjectiveLine.setVisibility(View.GONE);

		yourMissionView
				.setOnClickListener(new DifficultDialogDismissListener(this));
		hardItem.setOnClickListener(this);
		easyItem.setOnClickListener(this);
		middleItem.setOnClickListener(this);
		subjectiveItem.setOnClickListener(this);
	}

	public void setInfo(KnowledgePoint info) {
		this.info = info;
	}

	private void bindData() {
		if (info != null) {
			titleView.setText(info.getKnowledgePointName());
			// The hard row is paired with difficulty3 and the easy row with difficulty1, so the
			// tier numbers run opposite to the row order.
			goldMedal = info.getDifficulty3();
			silverMedal = info.getDifficulty2();
			copperMedal = info.getDifficulty1();

			info.getAchievement();
			String gold = "可获得金牌成就";
			// A tier shows a count and its medal image only when its Difficulty exists and its
			// reward count is non-zero. For example, a count of 2 builds the text with 2 in it. A
			// count of 0, or a missing tier, keeps the default text and the row's own image.
			if (goldMedal != null && goldMedal.getRewardCount() != 0) {
				gold = "已获得" + goldMedal.getRewardCount() + "块金牌";
				hardItem.setTypeImage(R.drawable.self_study_gold);
			}

			String silver = "可获得银牌成就";
			if (silverMedal != null && silverMedal.getRewardCount() != 0) {
				silver = "已获得" + silverMedal.getRewardCount() + "块银牌";
				middleItem.setTypeImage(R.drawable.self_study_silver);
			}

			String bronze = "可获得铜牌成就";
			if (copperMedal != null && copperMedal.getRewardCount() != 0) {
				bronze = "已获得" + copperMedal.getRewardCount() + "块铜牌";
				easyItem.setTypeImage(R.drawable.self_study_copper);
			}
			
			hardItem.setDifficulty("困难题目", gold);
			middleItem.setDifficulty("中等题目", silver);
			easyItem.setDifficulty("基础题目", bronze);

			// Only the value 1 shows the subjective row. Any other value leaves it hidden, as
			// initViews set it.
			if (info.getHasSubjectiveQuestions() == 1) {
				subjectiveItem.setDifficulty("主观题", "仅支持查看,不计入成就");
				subjectiveItem.setTypeImage(R.drawable.self_study_subjectivity);
				subjectiveItem.setVisibility(View.VISIBLE);
				subjectiveLine.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tier row reports the id of its own Difficulty when that Difficulty exists, and the
		// subjective row always sends "4".
		switch (v.getId()) {
		case R.id.self_subject_hard:
			if (goldMedal != null) {
				// selectListener is called without a null check, so it must be set before any row
				// can be tapped.
				selectListener.onDifficultSelected(goldMedal.getDifficultyId());
			}
			break;
		case R.id.self_subject_middle:
			if (silverMedal != null) {
				selectListener.onDifficultSelected(silverMedal.getDifficultyId());
			}
			break;
		case R.id.self_subject_easy:
			if (copperMedal != null) {
				selectListener.onDifficultSelected(copperMedal.getDifficultyId());
			}
			break;
		case R.id.self_subject_subjective:
			selectListener.onDifficultSelected("4");
			break;
		}

		// cancel runs for every tap that reaches the end of the switch, even when a tier's
		// Difficulty is null and nothing was reported. Unlike the mission view's dismiss, cancel
		// also notifies any cancel listener.
		cancel();
	}

	public interface DifficultSelectListener {

		void onDifficultSelected(String difficultId);
	}
}
