/*
 * Shows the question sections passed in through the intent as checkable groups, keeps a running
 * count of checked questions in the header text, and on submit sends every selected question to
 * the server. onCreate reads the serialized payload and the two id strings, binds the views, then
 * inflates one manager view per section that has items. Each of those views reports check changes
 * back through onCheckedChanged. onClick walks the same section objects, builds a JSON array from
 * the questions whose selected flag is set, shows a loading dialog and hands the request to
 * AddErrorBookCallback.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.StudyCollageApiParameter;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.ErrorBookManagerView;
import com.sybelio.dialog.ProgressDialog;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择题目加入错题本
 */
public class AddErrorBookActivity extends BaseFragmentActivity implements View.OnClickListener, ErrorBookManagerView.OnOptionCheckedListener {
	/**
	 * Intent extra keys: KEY_BOX_LIST_ITEM carries an ErrorBookPayload, while KEY_HOME_ID and
	 * KEY_SUB_INDEX carry the strings sent with the submit request.
	 */
	public static final String KEY_BOX_LIST_ITEM = "key_box_list_item";
	public static final String KEY_HOME_ID = "key_home_id";
	public static final String KEY_SUB_INDEX = "key_sub_index";
	private CommonHeaderView header;
	private CustomErrorInfoView errorInfoView;
	private LinearLayout bodyLayout;
	private View submitLayout;
	ProgressDialog loadingDialog;
	private TextView countText;
	private String defaultValue = "xxxx";
	/**
	 * Replaced in onCreate by the payload's list, so the inflated views and the submit loop in
	 * onClick work on the same question objects.
	 */
	private List<ErrorBookSection> sections = new ArrayList<ErrorBookSection>();
	String homeId = "";
	String subIndex = "";
	/**
	 * Adjusted by +1 or -1 on each check event rather than recounted from the questions' selected
	 * flags.
	 */
	private int selectedCount = 0;
	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_error_activity_layout);
		// All setup happens inside this check, so without an intent no views are bound and no
		// sections are shown.
		if (getIntent() != null) {
			ErrorBookPayload payLoad = (ErrorBookPayload) getIntent().getSerializableExtra(KEY_BOX_LIST_ITEM);
			homeId = getIntent().getStringExtra(KEY_HOME_ID);
			subIndex = getIntent().getStringExtra(KEY_SUB_INDEX);
			// Defaults to 0 when the extra is absent.
			currentIndex = getIntent().getIntExtra("key_current_index", 0);
			// Must run before addSectionViews, because bodyLayout, the container the section views
			// are added to, is looked up here.
			initViews();
			sections = payLoad.getSections();
			addSectionViews(sections);
		}
	}

	private void initViews() {
		errorInfoView = (CustomErrorInfoView) findViewById(R.id.o2o_crad_error);
		bodyLayout = (LinearLayout) findViewById(R.id.o2o_card_body);
		countText = (TextView) findViewById(R.id.exam_unit);
		submitLayout = findViewById(R.id.submit_btn_layout);
		submitLayout.setOnClickListener(this);
		TextView submitText = (TextView) findViewById(R.id.exam_submit_answers);
		submitText.setText("下一步");
		header = (CommonHeaderView) findViewById(R.id.o2o_card_activity_title);
		header.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		header.setCenterTitle("错题管理");
		header.setLeftText(getResources().getString(R.string.normal_back));
		header.setOnHeaderClickListener(new HeaderFinishListener(this));
		// 32 dp is converted to pixels for the current screen density before it is used as bottom
		// padding.
		bodyLayout.setPadding(0, 0, 0, StringUtils.dipToPx(this, 32.0F));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// Stops the shared audio player whenever this screen leaves the foreground.
		AudioPlayManager.getInstance().stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sections are added in list order, and a section with an empty item list produces no view at
	 * all.
	 */
	private void addSectionViews(List<ErrorBookSection> sections2) {
		for (int i = 0; i < sections2.size(); i++) {
			ErrorBookSection section = sections2.get(i);
			if (section.getItems().size() > 0) {
				// Inflated with a null parent, so the layout params of the XML root are not
				// applied; bodyLayout supplies its own when the view is added.
				ErrorBookManagerView view = (ErrorBookManagerView) LayoutInflater.from(this).inflate(R.layout.error_book_manager_layout, null, false);
				// Registering the activity here is what routes every check toggle in this group to
				// onCheckedChanged.
				view.setOnCheckedListener(this);
				view.showGroup(section);
				bodyLayout.addView(view);
			}
		}
	}

	/**
	 * Emits one JSON object per entry in a selected question's scIndexes. For example, question
	 * "q1" with scIndexes ["0","2"] and vacantIndex "1" yields two objects sharing question_id and
	 * vacant_index. A selected question with no scIndexes contributes nothing. On JSONException
	 * the request is still sent with whatever was built so far.
	 */
	@Override
	public void onClick(View v) {
		JSONArray array = new JSONArray();
		try {
			for (ErrorBookSection section : sections) {
				for (ErrorBookQuestion question : section.getItems()) {
					if (question.isSelected()) {
						for (int i = 0; i < question.getScIndexes().size(); i++) {
							JSONObject object = new JSONObject();
							object.put("question_id", question.getQuestionId());
							object.put("sc_index", question.getScIndexes().get(i));
							object.put("vacant_index", question.getVacantIndex());
							array.put(object);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is shown before the request goes out and is kept in the loadingDialog field.
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在同步数据,请稍后...");
		loadingDialog.show();
		// Sends homeId, subIndex and the array serialized as a string; the response goes to
		// AddErrorBookCallback, which holds this activity.
		ApiRequestHelper.sendRequest(new StudyCollageApiParameter(homeId, subIndex, array.toString()), new AddErrorBookCallback(this));
	}

	/**
	 * Example: checking three questions and unchecking one shows "(2)". When the count is 0 or
	 * below, the number is dropped from the text.
	 */
	@Override
	public void onCheckedChanged(boolean checked) {
		if (checked) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		if (selectedCount > 0) {
			countText.setText("选择题目加入到错题本(" + selectedCount + ")");
		} else {
			countText.setText("选择题目加入到错题本");
		}
	}

	/**
	 * Serializable wrapper delivered through getSerializableExtra, so every nested type it holds
	 * must also be Serializable.
	 */
	public static class ErrorBookPayload implements Serializable {
		private static final long serialVersionUID = 196562437066109889L;
		private List<ErrorBookSection> sections = new ArrayList<ErrorBookSection>();

		public List<ErrorBookSection> getSections() {
			return sections;
		}

		public void setSections(List<ErrorBookSection> sections) {
			this.sections = sections;
		}

	}

	/**
	 * One titled group of questions; addSectionViews skips groups whose items list is empty.
	 */
	public static class ErrorBookSection implements Serializable {
		private static final long serialVersionUID = -1509590326634588805L;
		private String title;
		private List<ErrorBookQuestion> items = new ArrayList<ErrorBookQuestion>();

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<ErrorBookQuestion> getItems() {
			return items;
		}

		public void setItems(List<ErrorBookQuestion> items) {
			this.items = items;
		}

	}

	/**
	 * The selected flag is what onClick reads to choose questions. The string fields start as "",
	 * so the JSON values are only null if a setter is given null.
	 */
	public static class ErrorBookQuestion implements Serializable {
		private static final long serialVersionUID = -527374251778141849L;
		private String questionId = "";
		private List<String> scIndexes = new ArrayList<String>();
		private String vacantIndex = "";
		private String text = "";
		private boolean selected = false;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getQuestionId() {
			return questionId;
		}

		public void setQuestionId(String questionId) {
			this.questionId = questionId;
		}

		public List<String> getScIndexes() {
			return scIndexes;
		}

		public void setScIndexes(List<String> scIndexes) {
			this.scIndexes = scIndexes;
		}

		public String getVacantIndex() {
			return vacantIndex;
		}

		public void setVacantIndex(String vacantIndex) {
			this.vacantIndex = vacantIndex;
		}
	}

}
