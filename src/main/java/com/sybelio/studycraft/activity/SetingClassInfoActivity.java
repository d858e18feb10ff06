/*
 * Lets the user pick a grade and, for grade indexes from 5 up, a subject. Both choices are saved
 * as indexes in preferences, and the grade id and subject key are sent to the server. initViews
 * restores the saved indexes into two IndexedConditionAdapter grids and hides the subject grid for
 * grade indexes 0 to 4. On submit, collectSelection turns the selected indexes into a GRADES value
 * and a SUBJECTS key, stored in fields that nextRequestCode then sends in GradeSubjectParams while
 * a loading dialog shows.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.IndexedConditionAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.GradeSubjectParams;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.PreferenceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 设置班级信息
 * 
 */
public class SetingClassInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Maps a subject index to the key sent to the server: index 0 is science and index 1 is arts.
	 */
	private static final String SUBJECTS[] = { "science", "arts" };
	/**
	 * Maps a grade index to the grade id sent: index 0 gives 90, index 3 gives 9 and index 6 gives
	 * 12. An index outside either array throws ArrayIndexOutOfBoundsException.
	 */
	private static final int GRADES[] = { 90, 7, 8, 9, 10, 11, 12 };

	public static final String EXTRA_FIRST_SETTING = "intent_is_first_seting";
	boolean isFirstSetting;
	public static final int GRADE_ITEM_ID = 9;
	public static final int SUBJECT_ITEM_ID = 10;
	private GridView gradeGrid;
	private GridView subjectGrid;
	private TextView noSubjectText;

	private CommonHeaderView headerView;

	IndexedConditionAdapter gradeAdapter;
	IndexedConditionAdapter subjectAdapter;
	String userId;

	// 初中无科目
	private static final int SUBJECT_ENABLED_INDEX = 5;

	Dialog progressDialog;
	TagLogger log = new TagLogger("SetingClassInfoActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting_class_condition);
		
		// Defaults to false when the extra is missing.
		isFirstSetting = getIntent().getBooleanExtra(EXTRA_FIRST_SETTING,
				false);
		userId = PreferenceUtils.getString(
				"shared_preferences_set",
				"user_id", "");
		
		initHeader();
		initViews();
	}

	private void initViews() {
		// Saved indexes default to 0, which selects the first grade and the first subject.
		int gradeIndex = PreferenceUtils.getInt(
				"shared_preferences_set",
				"study_info_grade_index", 0);
		int subjectIndex = PreferenceUtils.getInt(
				"shared_preferences_set",
				"study_info_subject_index", 0);

		// Starts as the saved index; submit replaces it with the GRADES value through
		// collectSelection before anything is sent.
		gradeId = gradeIndex;

		gradeGrid = (GridView) findViewById(R.id.study_condition_grade);
		subjectGrid = (GridView) findViewById(R.id.study_condition_subject);
		noSubjectText = (TextView) findViewById(R.id.study_no_subject_text);

		final View submitButton = findViewById(R.id.study_condition_commit);
		submitButton.setOnClickListener(new SetingClassSubmitListener(this));
		
		// 年级
		gradeAdapter = new IndexedConditionAdapter(this, gradeIndex);
		subjectAdapter = new IndexedConditionAdapter(this, subjectIndex);
		List<String> gradeList = Arrays.asList(getResources().getStringArray(
				R.array.study_condition_grades_1));
		gradeAdapter.setItems(gradeList);
		gradeGrid.setAdapter(gradeAdapter);
		
		gradeGrid.setOnItemClickListener(new SetingClassItemClickListener(this));

		List<String> subjectList = Arrays.asList(getResources()
				.getStringArray(R.array.study_condition_subject));
		subjectAdapter.setItems(subjectList);

		subjectGrid.setAdapter(subjectAdapter);
		subjectGrid.setOnItemClickListener(new SetingClassSecondItemClickListener(this));

		// Applies the subject rule to the restored grade, so the grids match the saved choice when
		// the screen opens.
		updateSubjectVisibility(gradeIndex);
	}

	/**
	 * Grade indexes below 5 have no subject, so the note text replaces the subject grid. Example:
	 * index 4 hides the grid and index 5 shows it.
	 */
	final void updateSubjectVisibility(int grade) {
		// 初中
		if (grade < SUBJECT_ENABLED_INDEX) {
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

	/**
	 * 提交收集的信息
	 */
	final void submit() {
		// Must run first, because it fills gradeId and subjectKey, which nextRequestCode sends.
		collectSelection();

		// 保存
		PreferenceUtils
				.putInt( "shared_preferences_set",
								"study_info_grade_index",
								gradeAdapter.getSelectedIndex());
		// Indexes rather than ids are saved, because initViews reads them back as selection
		// positions.
		PreferenceUtils.putInt(
				"shared_preferences_set",
				"study_info_subject_index",
				subjectAdapter.getSelectedIndex());

		// 提交到服务器
		nextRequestCode();

	}

	protected void nextRequestCode() {
		progressDialog = DialogFactory.showLoadingDialog(this, "正在保存学习信息...");
		progressDialog.show();
		// The grade id is sent as a decimal string, and SetingClassSaveCallback receives the
		// response.
		ApiRequestHelper.sendRequest(new GradeSubjectParams(gradeId + "",
				subjectKey), new SetingClassSaveCallback(this));
	}

	private String subjectKey;
	int gradeId;

	private String collectSelection() {
		String gradeText = (String) gradeAdapter.getItem(gradeAdapter
				.getSelectedIndex());
		String subjectText = (String) subjectAdapter.getItem(subjectAdapter
				.getSelectedIndex());

		// 初中无科目
		gradeId = gradeIdAt(gradeAdapter.getSelectedIndex());
		String studySubject;
		// Below index 5 the subject key is empty and the label is only the grade text; otherwise
		// the selected subject's key is used and the label joins both texts. Example: grade index
		// 6 with subject index 1 gives gradeId 12 and key arts.
		if (gradeAdapter.getSelectedIndex() < SUBJECT_ENABLED_INDEX) {
			subjectKey = "";
			studySubject = gradeText;
		} else {
			subjectKey = subjectKeyAt(subjectAdapter.getSelectedIndex());
			studySubject = gradeText + subjectText;
		}

		return studySubject;
	}
	
	public static String subjectKeyAt(int subject) {
		return SUBJECTS[subject];
	}

	public static int gradeIdAt(int grade) {
		return GRADES[grade];
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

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


	@Override
	public void onClick(View v) {

	}

	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.register_phone_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.INVISIBLE, View.INVISIBLE);
		headerView.setCenterTitle("选择年级信息");
		headerView.setOnHeaderClickListener(new SetingClassHeaderListener(this));

	}
}
