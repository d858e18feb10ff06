/*
 * Drop-down popup where the user picks a grade and, for the two highest grades, a subject track,
 * then reports the choice. The constructor inflates the layout and restores both grid positions
 * from preferences, so the last committed choice appears again. The commit view calls submit.
 * submit turns the selected positions into a grade code, a subject key and a display summary,
 * saves the positions, notifies the listener and dismisses the popup. When an animation view is
 * set, every dismiss also fades it out and sends the listener -1 with empty strings, including the
 * dismiss that follows submit.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.IndexedConditionAdapter;
import com.sybelio.util.PreferenceUtils;

import java.util.Arrays;
import java.util.List;

public class StudyInfoConditionPopup implements PopupWindow.OnDismissListener {

	public static final int GRADE_NINTH = 9;
	public static final int GRADE_TENTH = 10;
	public static final int GRADE_ALL = 90;
	/**
	 * Grade grid positions map to codes: position 0 is GRADE_ALL (90) and positions 1 to 6 are
	 * grades 7 to 12. A grid position past 6 has no code.
	 */
	private static final int[] GRADE_CODES = { GRADE_ALL, 7, 8, GRADE_NINTH,
			GRADE_TENTH, 11, 12 };
	/**
	 * Grade positions 0 to 4 (all, 7, 8, 9, 10) get no subject. Positions 5 and 6 (grades 11 and
	 * 12) show the subject grid.
	 */
	private static final int GRADE_THRESHOLD = 5;
	private static final String[] SUBJECT_KEYS = { "science", "arts" };

	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	IndexedConditionAdapter gradeAdapter;
	IndexedConditionAdapter subjectAdapter;
	private String subject;
	private GridView gradeGrid;
	private GridView subjectGrid;
	private StudyConditionSelectListener selectListener;
	private AlphaAnimationView animationView;
	private TextView noSubjectText;
	/**
	 * gradeIndex holds the restored grid position after initViews, but the grade code after
	 * buildSelection. Only the code is ever reported to the listener.
	 */
	int gradeIndex;

	public interface StudyConditionSelectListener {

		void onStudyConditionSelected(int grade, String subject,
				String summary);
	}

	public StudyInfoConditionPopup(Context context) {

		// With a null context every field stays null. show then does nothing because popupWindow
		// is null.
		if (context == null) {
			return;
		}

		this.context = context;

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.study_condition, null);

		noSubjectText = (TextView) contentView
				.findViewById(R.id.study_no_subject_text);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOnDismissListener(this);
		popupWindow.setTouchable(true);

		// A non-null background drawable, even one without a bitmap, lets the PopupWindow close on
		// outside touches and the back key on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context
				.getResources(), (Bitmap) null));

		initViews();
	}

	private void initViews() {
		// Both stored positions default to 0 (all grades, first subject) when nothing has been
		// saved yet.
		int gradePos = PreferenceUtils.getInt("shared_preferences_set",
				"study_info_grade_index", 0);
		int subjectPos = PreferenceUtils.getInt("shared_preferences_set",
				"study_info_subject_index", 0);
		gradeIndex = gradePos;
		gradeGrid = (GridView) contentView.findViewById(R.id.study_condition_grade);
		subjectGrid = (GridView) contentView
				.findViewById(R.id.study_condition_subject);

		contentView.findViewById(R.id.study_condition_commit)
				.setOnClickListener(new StudyInfoConditionSubmitClickListener(this));

		gradeAdapter = new IndexedConditionAdapter(context, gradePos);
		subjectAdapter = new IndexedConditionAdapter(context, subjectPos);

		List<String> gradeList = Arrays.asList(context.getResources()
				.getStringArray(R.array.study_condition_grades_1));
		gradeAdapter.setItems(gradeList);
		gradeGrid.setAdapter(gradeAdapter);
		gradeGrid.setOnItemClickListener(new TypeItemClickListener(this));

		List<String> subjectList = Arrays.asList(context.getResources()
				.getStringArray(R.array.study_condition_subject));
		subjectAdapter.setItems(subjectList);
		subjectGrid.setAdapter(subjectAdapter);
		subjectGrid.setOnItemClickListener(new SecondItemClickListener(this));

		// Applies the threshold to the restored grade position, so the subject grid already has
		// the right visibility before the first show.
		updateSubjectVisibility(gradePos);
	}

	public void setSelectListener(
			StudyConditionSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setAnimationView(AlphaAnimationView animationView) {
		this.animationView = animationView;
	}

	public void show(View anchor, int xDistance, int yDistance) {
		if (popupWindow != null) {

			popupWindow.showAsDropDown(anchor, xDistance, yDistance);
			if (animationView != null) {
				animationView.fadeIn();
			}
		}
	}

	/**
	 * index is a grade grid position, not a grade code.
	 */
	final void updateSubjectVisibility(int index) {
		if (index < GRADE_THRESHOLD) {
			setSubjectVisible(false);
		} else {
			setSubjectVisible(true);
		}
	}

	private void setSubjectVisible(boolean visible) {
		if (visible) {
			subjectGrid.setVisibility(View.VISIBLE);
			noSubjectText.setVisibility(View.GONE);
		} else {
			subjectGrid.setVisibility(View.GONE);
			noSubjectText.setVisibility(View.VISIBLE);
		}
	}

	final void submit() {
		// buildSelection has to run first because it sets gradeIndex and subject, and the listener
		// call below reads both.
		String summary = buildSelection();
		// The positions are saved, not the codes, because initViews reads positions back.
		PreferenceUtils.putInt("shared_preferences_set",
				"study_info_grade_index", gradeAdapter.getSelectedIndex());
		PreferenceUtils.putInt("shared_preferences_set",
				"study_info_subject_index",
				subjectAdapter.getSelectedIndex());
		if (selectListener != null)
			selectListener.onStudyConditionSelected(gradeIndex,
					subject, summary);
		popupWindow.dismiss();
	}

	private String buildSelection() {
		// Example: grade position 5 (code 11) with subject position 1 gives the subject "arts" and
		// a summary made of the grade label followed by the subject label. Grade position 2 gives
		// code 8, an empty subject and just the grade label.
		String summary = (String) gradeAdapter.getItem(gradeAdapter
				.getSelectedIndex());
		String subjectSummary = (String) subjectAdapter.getItem(subjectAdapter
				.getSelectedIndex());
		gradeIndex = getGradeCode(gradeAdapter.getSelectedIndex());

		if (gradeAdapter.getSelectedIndex() < GRADE_THRESHOLD) {
			// Lower grades always report an empty subject, whatever position the subject grid
			// holds.
			subject = "";
		} else {
			subject = getSubjectKey(subjectAdapter.getSelectedIndex());
			summary += subjectSummary;
		}

		return summary;
	}

	@Override
	public void onDismiss() {
		if (animationView != null) {
			animationView.fadeOut();
			if (selectListener != null) {
				// -1 and empty strings mark a plain dismiss. After submit, the listener hears the
				// real choice first and this call second.
				selectListener.onStudyConditionSelected(-1, "", "");
			}
		}
	}

	/**
	 * There is no range check: an index outside the array throws ArrayIndexOutOfBoundsException,
	 * and the same holds for getGradeCode.
	 */
	public static String getSubjectKey(int index) {
		return SUBJECT_KEYS[index];
	}

	public static int getGradeCode(int index) {
		return GRADE_CODES[index];
	}
}
