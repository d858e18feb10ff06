/*
 * Shows and edits a study profile: a grade and subject title, a target college, a difficulty level
 * and a list of textbooks. onCreate reads the user id and EXTRA_IS_FIRST_SETTING, wires the views,
 * and only when that extra is true fills the screen. It uses the locally stored user record, or
 * calls fetchStudyInfo when no record exists or the grade/subject-change flag is set. Each request
 * goes through ApiRequestHelper with a callback object built with this activity, so fields such as
 * schoolId, regionId, subjectCode, difficulty and loadingDialog are shared between the activity
 * and those callbacks. Saving in nextRequestCode first turns the adapter's textbooks into
 * studyInfoJson and then sends it with the other fields.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.TeachingAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CollegeListResponse.CollegeItem;
import com.sybelio.studycraft.api.EmptyParams;
import com.sybelio.studycraft.api.RegisterCodeApiParameter;
import com.sybelio.studycraft.api.SchoolInfoApiResponseData.SchoolInfo;
import com.sybelio.studycraft.api.StudyCollegeParameter;
import com.sybelio.studycraft.api.StudyTeachingApiParameter;
import com.sybelio.studycraft.api.StudyTeachingSubjectApiParameter;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;
import com.sybelio.studycraft.api.UserTextbookApiResponseData.Textbook;
import com.sybelio.studycraft.constant.UserConstants;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.view.AlphaAnimationView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.StudyInfoConditionPopup;
import com.sybelio.studycraft.view.StudyListItemDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * When true, the header shows its back button and loadStudyInfo fills the screen; when false
	 * or absent, the back button is hidden and nothing is loaded.
	 */
	public static final String EXTRA_IS_FIRST_SETTING = "intent_is_first_seting";
	TextView glassTitle;
	private LinearLayout glassLayout;

	private AlphaAnimationView alphaView;
	TextView selectSchoolView;
	TextView selectDifficultyView;
	private TextView selectSchoolHint;
	private TextView selectDifficultyHint;

	private ListView teachingListView;
	private LinearLayout teachingListLayout;
	TeachingAdapter teachingAdapter;

	SparseArray<List<String>> textbookNames;
	SparseArray<List<Textbook>> textbookMap;
	List<CollegeItem> schoolList;
	List<String> schoolNames;

	String userId;
	/**
	 * Filled from SchoolInfo.getGradeId() in applyStudyInfo, and sent as a decimal string, for
	 * example 12 becomes "12", in the textbook and save requests.
	 */
	int schoolId;
	/**
	 * Filled from SchoolInfo.getSubjectType() and sent unchanged next to schoolId in every request
	 * that carries it.
	 */
	String regionId;
	String schoolName;
	String schoolText;
	/**
	 * Level value shown through UserConstants.getLevelName; resetSelection sets it back to 0.
	 */
	int difficulty;
	/**
	 * Holds the ideal college id from SchoolInfo and is the third argument of the save request; it
	 * starts as "" and resetSelection sets it back to "".
	 */
	String subjectCode = "";

	Dialog loadingDialog;
	CommonHeaderView headerView;
	boolean isFirstSetting;
	boolean gradeSubjectChanged;
	SchoolInfo studyInfo;
	/**
	 * Number of textbooks in the last built payload, persisted only when saveTextbookNum is
	 * called.
	 */
	int textbookNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_information);
		// Read before initViews because initViews uses it to choose the header button visibility.
		isFirstSetting = getIntent().getBooleanExtra(EXTRA_IS_FIRST_SETTING,
				false);
		// Gives "" when no user id has been stored, so the local lookup in loadStudyInfo then
		// finds no record and falls back to the server.
		userId = PreferenceUtils.getString(
				"shared_preferences_set",
				"user_id", "");
		// Views must exist before loading, because applyStudyInfo writes straight into the labels
		// and the adapter.
		initViews();
		loadStudyInfo();

	}

	private void initViews() {
		glassTitle = (TextView) findViewById(R.id.study_glass_title);
		glassLayout = (LinearLayout) findViewById(R.id.study_glass_layout);
		alphaView = (AlphaAnimationView) findViewById(R.id.alpha_view);
		glassLayout.setOnClickListener(this);
		selectSchoolView = (TextView) findViewById(R.id.study_select_school);
		selectDifficultyView = (TextView) findViewById(R.id.study_select_difficulty);
		selectSchoolHint = (TextView) findViewById(R.id.study_select_school_hint);
		selectDifficultyHint = (TextView) findViewById(R.id.study_select_difficulty_hint);
		selectSchoolView.setOnClickListener(this);
		selectDifficultyView.setOnClickListener(this);
		teachingListLayout = (LinearLayout) findViewById(R.id.study_teaching_list_layout);
		teachingListView = (ListView) findViewById(R.id.study_teaching_listview);
		teachingAdapter = new TeachingAdapter(this);
		teachingListView.setAdapter(teachingAdapter);
		teachingListView
				.setOnItemClickListener(new StudyInfoItemClickListener(this));
		headerView = (CommonHeaderView) findViewById(R.id.register_phone_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightButton(R.drawable.common_title_right_btn_white,
				getResources().getString(R.string.normal_save));
		if (!isFirstSetting)
			headerView.setLeftAndRightVisibility(View.INVISIBLE, View.VISIBLE);
		else
			headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setCenterTitle("学习信息");
		headerView
				.setOnHeaderClickListener(new StudyInfoHeaderListener(this));
	}

	private void loadStudyInfo() {
		if (isFirstSetting) {
			// The stored learn info is used only while the change flag is false; once the flag is
			// set, the server copy replaces it.
			UserInfo userInfo = UserInfoDao.getInstance(1).loadUserInfo(userId);
			gradeSubjectChanged = PreferenceUtils.getBoolean(
					"shared_preferences_set",
					"study_grade_subject_change", false);
			if (userInfo != null) {
				if (!gradeSubjectChanged) {
					studyInfo = userInfo.getLearnInfo();
					applyStudyInfo(studyInfo);
				} else
					fetchStudyInfo();
			} else
				fetchStudyInfo();
		}
	}

	protected void nextRequestCode() {
		// Textbooks come from the adapter, so whatever applyStudyInfo or the row listeners last
		// put there is what gets saved.
		List<Textbook> items = teachingAdapter.getItems();
		buildStudyInfoJson(items);
		textbookNum = items.size();
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在保存学习信息...");
		loadingDialog.show();
		// The numeric ids are concatenated with "" to pass them as strings; the JSON built just
		// above is the last argument.
		ApiRequestHelper.sendRequest(new RegisterCodeApiParameter(schoolId
				+ "", regionId, subjectCode, difficulty + "", studyInfoJson),
				new StudyInfoSaveCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A tap on the layout or on the title turns the arrow up and opens the condition popup.
		case R.id.study_glass_layout:
		case R.id.study_glass_title:
			glassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.rank_arrow_up), null);
			showGlassPanel();
			break;
		case R.id.study_select_school:
			loadingDialog = DialogUtil.showLoadingDialog(this, "获取大学列表...");
			loadingDialog.show();
			// When the college list is already cached, the loading dialog is cancelled straight
			// away and the picker opens without a new request.
			if (schoolList != null && schoolList.size() > 0) {
				loadingDialog.cancel();
				showSchoolDialog(schoolList, schoolNames);
			} else
				requestSchools();
			break;
		case R.id.study_select_difficulty:
			showDifficultyDialog();
			break;
		}
	}

	private void showDifficultyDialog() {
		// The difficulty choices come from a string array resource, so their order is the order
		// the list dialog shows.
		List<String> difficultys = Arrays.asList(getResources()
				.getStringArray(R.array.study_condition_diff));
		StudyListItemDialog itemDialog = new StudyListItemDialog(this,
				R.style.study_dialog_style, false);
		itemDialog.setItemListener(new StudyInfoGradeSelectListener(this));
		itemDialog.setLayoutResId(R.layout.dialog_list_item);
		itemDialog.addItems(difficultys);
		itemDialog.show();
	}

	private void requestSchools() {
		ApiRequestHelper.sendRequest(new StudyCollegeParameter(),
				new UniversityListCallback(this));
	}

	protected void showSchoolDialog(List<CollegeItem> items,
			List<String> itemStrings) {
		// Kept in a field, unlike the other list dialogs, so the dialog outlives this method.
		optionDialog = new StudyListItemDialog(this, R.style.study_dialog_style,
				false);
		optionDialog.setHeaderText("选择报考学校");
		optionDialog.setItemListener(new StudyInfoRegionSelectListener(this));
		optionDialog.addItems(itemStrings);
		optionDialog.show();
	}

	private StudyListItemDialog optionDialog;

	private void showGlassPanel() {
		StudyInfoConditionPopup popup = new StudyInfoConditionPopup(this);
		popup.setAnimationView(alphaView);
		popup.show(glassTitle, 0, 0);
		// Save is greyed out and disabled as soon as the popup opens.
		headerView.setRightButton(R.drawable.common_title_right_btn_disable,
				getResources().getString(R.string.normal_save));
		headerView.setRightEnabled(false);
		popup.setSelectListener(new StudyInfoConditionSelectListener(this));
	}

	/**
	 * Clears the difficulty, the college, both textbook caches and the two labels; schoolId,
	 * regionId and the title stay as they were.
	 */
	public void resetSelection() {
		difficulty = 0;
		subjectCode = "";
		textbookMap = null;
		textbookNames = null;
		selectSchoolView.setText("");
		selectDifficultyView.setText("");
	}

	/**
	 * Stays "" until buildStudyInfoJson sees a non-empty textbook list.
	 */
	private String studyInfoJson = "";
	/**
	 * Asks the server for subjects for the current schoolId and regionId, showing a loading dialog
	 * first.
	 */
	protected void loadTextbooks() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在加载中...");
		loadingDialog.show();
		ApiRequestHelper.sendRequest(new StudyTeachingSubjectApiParameter(
				schoolId + "", regionId),
				new StudyInfoBookListCallback(this));
	}

	public void showTeachingList(int gradeCode) {
		if (gradeCode > 10 && gradeCode != 90) {
			teachingListLayout.setVisibility(View.VISIBLE);
		} else {
			teachingListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the ListView height to the sum of its rows plus the dividers between them, so every row
	 * is laid out at full height. measure(0, 0) measures each row with both dimensions
	 * unspecified. Example: 3 rows of 60px with 1px dividers gives 180 + 2 = 182. With no rows the
	 * result is 0.
	 */
	public void adjustListHeight() {
		// With a null adapter nothing is measured and the height is left as it is.
		if (teachingAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < teachingAdapter.getCount(); i++) {
				// Passing null as convertView builds a fresh row view for each position, used only
				// for measuring.
				View listItem = teachingAdapter.getView(i, null, teachingListView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = teachingListView
					.getLayoutParams();
			// Math.max keeps the divider term at zero for an empty list instead of subtracting one
			// divider.
			params.height = totalHeight
					+ (teachingListView.getDividerHeight() * Math.max(0, teachingAdapter
							.getCount() - 1));
			teachingListView.setLayoutParams(params);
			teachingListView.requestLayout();
			teachingListView.requestFocus();
		}
	}

	/**
	 * The row position and subject id go to the callback so the textbook response can be tied back
	 * to the row that asked for it.
	 */
	public void requestTextbooks(int subjectId, int position) {
		loadingDialog = DialogUtil.showLoadingDialog(this, "获取教材列表...");
		loadingDialog.show();
		ApiRequestHelper.sendRequest(new StudyTeachingApiParameter(schoolId + "",
				regionId), new StudyInfoTextbookCallback(this, position, subjectId));
	}

	protected void showTextbookDialog(List<Textbook> items,
			List<String> names, int type) {
		StudyListItemDialog itemDialog = new StudyListItemDialog(this,
				R.style.study_dialog_style, false);
		// type goes to the selection listener together with the same item list the names were
		// taken from.
		itemDialog.setItemListener(new StudyInfoSelectListener(this,
				items, type));
		itemDialog.addItems(names);
		itemDialog.setLayoutResId(R.layout.study_textbook_dialog_list);
		itemDialog.show();
	}

	/**
	 * Grade codes up to 9 give 2 columns and all others give 3; for example 9 gives 2 and 10 gives
	 * 3.
	 */
	public int gridSpan(int gradeCode) {
		if (gradeCode <= 9) {
			return 2;
		} else
			return 3;
	}

	public void saveTextbookNum() {
		// Same preferences file and key that UserBoundPhoneActivity.jumpToNextPage writes after a
		// login.
		PreferenceUtils.putInt("shared_preferences_set",
				"study_grade_textbook_num", textbookNum);
	}

	/**
	 * Builds one JSON object per textbook with five keys, for example two textbooks give a
	 * two-element array string. An empty list sets studyInfoJson to "" and textbookNum to 0, and a
	 * null list leaves both unchanged.
	 */
	public void buildStudyInfoJson(List<Textbook> list) {
		try {
			if (list != null) {
				JSONArray infoArray = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					JSONObject object = new JSONObject();
					Textbook textbook = list.get(i);
					object.put("subject_id", textbook.getSubjectId());
					object.put("subject_name", textbook.getSubjectName());
					object.put("textbook_id", textbook.getTextbookId());
					object.put("textbook_name", textbook.getTextbookName());
					object.put("school_level", textbook.getSchoolLevel());
					infoArray.put(object);
				}
				if (infoArray != null && infoArray.length() != 0) {
					studyInfoJson = infoArray.toString();
					textbookNum = list.size();
				} else {
					studyInfoJson = "";
					textbookNum = 0;
				}
			}
		} catch (JSONException e) {
		}
	}

	
	public void fetchStudyInfo() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在获取学习信息...");
		loadingDialog.show();
		// No parameters are needed; the callback receives this activity to apply the response.
		ApiRequestHelper.sendRequest(new EmptyParams(),
				new StudyInfoLoadCallback(this));
	}

	/**
	 * Does nothing for null. Otherwise the title is grade name plus subject type name, for example
	 * "A" and "B" give "AB".
	 */
	public void applyStudyInfo(SchoolInfo studyInfo) {
		if(studyInfo != null){
			 schoolId = studyInfo.getGradeId();
			 regionId = studyInfo.getSubjectType();
			 schoolName = studyInfo.getGradeName()
			 + studyInfo.getSubjectTypeName();
			 difficulty = studyInfo.getDifficultyInt();
			 subjectCode = studyInfo.getIdealCollegeId();
			 schoolText = studyInfo.getIdealCollegeName();
			 glassTitle.setText(schoolName);
			 showTeachingList(schoolId);
			 // An empty college name leaves the current label text in place.
			 if (!StringUtils.isEmpty(schoolText))
			 selectSchoolView.setText(schoolText);
			 selectDifficultyView.setText(UserConstants.getLevelName(difficulty));
			 // The adapter is refreshed before adjustListHeight so the measurement covers the new
			 // rows.
			 teachingAdapter.setItems(studyInfo.getTextbooks());
			 teachingAdapter.notifyDataSetChanged();
			 adjustListHeight();
		 }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push session hooks, paired with the same calls in onPause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

}
