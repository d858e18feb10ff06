/*
 * The last page of an exam pager: it lists each question group with a per-question answered mark,
 * and posts every saved answer as one JSON payload. buildAnswerList walks the HomeworkInfo
 * argument and reads each sub content's stored answer from ExamTestDao under
 * "userId_workId_subIndex_globalIndex". It fills both the list adapter and mAnswersMap and clears
 * mAllAnswered when anything is unanswered. The list is rebuilt each time the page becomes visible
 * once the view exists, so answers saved on other pages are picked up. Submitting with unanswered
 * items first shows a confirm dialog, and analysis mode swaps the submit bar for the analysis
 * view.
 */
package com.sybelio.studycraft.fragment.classes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.api.HomeworkInfo.QuestionGroup;
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.api.QuestionPage.SubContent;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.database.ExamTestDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.ExamResultItemView;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSubmitFragment extends Fragment implements OnClickListener, EventSubscriber
{
	public static final String KEY_IS_ANALYSIS = "key_is_analysis";
	public static final String UNIT_NAME_KEY = "unit_name";
	public static final String SUB_INDEX_KEY = "sub_index";
	public static final String KEY_REWARD_ITEM = "key_reward_item";

	private View mSubmitLayout;
	private View mAnalysisView;
	private TextView mSubmitAnswersText;
	Dialog mConfirmDialog;
	private View mSubmitButton;
	private ListView mListView;
	private AnswerAdapter mAdapter;
	private HomeworkInfo mRewardItem;
	private TextView mGoOnWriteView;
	private TextView mGoBackView;
	private TextView mUnitNameView;
	private View mLineView;

	private boolean isAnalysis = false;
	/**
	 * Reset to true at the start of each build and cleared by any unanswered entry; onClick reads
	 * it to decide whether to confirm before submitting.
	 */
	private boolean mAllAnswered = true;
	/**
	 * Question id to an array holding one answer array per read sub content; each build overwrites
	 * entries by id and none are removed.
	 */
	private Map<String, JSONArray> mAnswersMap = new HashMap<String, JSONArray>();
	// 保存是否是夜间模式，当模式改变时，先更新这个变量，然后刷新ListView
	private boolean mNightMode = false;
	private String mUnitName = "";
	private int mSubIndex = 0;
	/**
	 * setUserVisibleHint can be called before the views exist, so rebuilding waits until
	 * onViewCreated has set this.
	 */
	private boolean mViewReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments is used without a null check, so this fragment must always be created with
		// arguments.
		mRewardItem = (HomeworkInfo) getArguments().get(KEY_REWARD_ITEM);
		isAnalysis = getArguments().getBoolean(KEY_IS_ANALYSIS, false);
		mUnitName = getArguments().getString(UNIT_NAME_KEY);
		mSubIndex = getArguments().getInt(SUB_INDEX_KEY);
		mViewReady = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.exam_result_last_fragment, container, false);
	}
	
	/**
	 * Before onViewCreated only the flag is stored; onViewCreated applies it through this same
	 * method.
	 */
	public void setAnalysis(boolean analysis){
		isAnalysis = analysis;
		if(mAnalysisView!=null && mSubmitLayout!=null){
			if(isAnalysis){
				mAnalysisView.setVisibility(View.VISIBLE);
				mSubmitLayout.setVisibility(View.GONE);
			}else{
				mSubmitLayout.setVisibility(View.VISIBLE);
				mAnalysisView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The unit name row is a separate layout with no parent, added below as a header that
		// cannot be selected.
		View v = inflater.inflate(R.layout.unit_text_view, null, false);

		mUnitNameView = (TextView) v.findViewById(R.id.exam_unit);
		mGoOnWriteView = (TextView) view.findViewById(R.id.go_on_write);
		mGoOnWriteView.setVisibility(View.GONE);
		mGoBackView = (TextView) view.findViewById(R.id.go_back);
		mGoBackView.setOnClickListener(this);
		mGoBackView.setText("返回");
		mUnitNameView.setText(mUnitName);
		mLineView = view.findViewById(R.id.line);

		mSubmitButton = view.findViewById(R.id.exam_submit);
		mSubmitLayout = view.findViewById(R.id.exam_submit_layout);
		mSubmitButton.setBackgroundColor(0xdd2d2f31);
		mSubmitAnswersText = (TextView) view.findViewById(R.id.exam_submit_answers);
		mSubmitAnswersText.setBackgroundColor(0x00000000);
		mSubmitAnswersText.setText("提交并查看结果");
		mSubmitButton.setOnClickListener(this);
		mAnalysisView = view.findViewById(R.id.self_study_analysis);
		mListView = (ListView) view.findViewById(R.id.exam_list_view);
		// The header is added before setAdapter, as older ListView versions require.
		mListView.addHeaderView(v, null, false);
		mAdapter = new AnswerAdapter();
		mListView.setAdapter(mAdapter);
		
		setAnalysis(isAnalysis);

		applyTheme();

		// Set before buildAnswerList and before any visibility callback, so later visibility
		// changes rebuild the list.
		mViewReady = true;

		buildAnswerList();

		// These subscriptions are paired with unregisterListeners in onDestroy.
		registerListeners();
	}

	private void buildAnswerList()
	{
		if (mRewardItem != null)
		{
			mAllAnswered = true;
			List<QuestionGroup> questionGroup = mRewardItem.getQuestionBoxes();

			String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
			Intent intent = getActivity().getIntent();
			// The work id comes from the activity intent extra "homework_id", one of the four
			// parts of each answer key.
			String workId = intent.getStringExtra("homework_id");

			List<SectionItem> items = new ArrayList<SectionItem>();

			for (int i = 0; i < questionGroup.size(); i++)
			{
				QuestionGroup group = questionGroup.get(i);

				SectionItem item = new SectionItem();
				item.title = group.title;

				List<QuestionState> qsitems = new ArrayList<ExamSubmitFragment.QuestionState>();

				for (int j = 0; j < group.questions.size(); j++)
				{
					Question question = group.questions.get(j);
					int globalIndex = question.getRank();

					QuestionState state = null;

					// answers are stored under "userId_workId_subIndex_globalIndex"
					String prefix = userId + "_" + workId + "_" + mSubIndex + "_";

					// Collects one parsed answer array per sub content read; it becomes this
					// question's entry in mAnswersMap.
					JSONArray jsonArray = new JSONArray();

					List<String> answerJsons = new ArrayList<String>();
					// Page type 1 reads only the first sub content, types 2 and 3 read every sub
					// content, and any other type reads nothing, leaving empty arrays.
					switch (question.getPageType())
					{
						case 1:
							SubContent content = question.getSubContents().get(0);
							String key = prefix + content.getGlobalIndex();

							ExamTestDao examTestDao = ExamTestDao.getInstance(1);
							String json = examTestDao.getExamJson(key);
							answerJsons.add(json);
							try
							{
								// A stored value that does not parse as a JSON array is replaced
								// by [""], so the payload still has one slot per sub content.
								jsonArray.put(new JSONArray(json));
							}
							catch (JSONException e)
							{
								JSONArray emptyAnswer = new JSONArray();
								emptyAnswer.put("");
								jsonArray.put(emptyAnswer);
								e.printStackTrace();
								e.printStackTrace();
							}
							break;
						case 2:
							for (int k = 0; k < question.getSubContents().size(); k++)
							{
								SubContent subContent = question.getSubContents().get(k);

								String subKey = prefix + subContent.getGlobalIndex();

								ExamTestDao subExamTestDao = ExamTestDao.getInstance(1);
								String subJson = subExamTestDao.getExamJson(subKey);
								try
								{
									jsonArray.put(new JSONArray(subJson));
								}
								catch (JSONException e)
								{
									JSONArray emptyAnswer = new JSONArray();
									emptyAnswer.put("");
									jsonArray.put(emptyAnswer);
									e.printStackTrace();
								}
								answerJsons.add(subJson);
							}

							break;
						case 3:
							for (int k = 0; k < question.getSubContents().size(); k++)
							{
								SubContent subContent = question.getSubContents().get(k);

								String subKey = prefix + subContent.getGlobalIndex();

								ExamTestDao subExamTestDao = ExamTestDao.getInstance(1);
								String subJson = subExamTestDao.getExamJson(subKey);
								try
								{
									jsonArray.put(new JSONArray(subJson));
								}
								catch (JSONException e)
								{
									JSONArray emptyAnswer = new JSONArray();
									emptyAnswer.put("");
									jsonArray.put(emptyAnswer);
									e.printStackTrace();
								}
								answerJsons.add(subJson);
							}

							break;
						default:
							break;
					}

					// Number type 1 gives one list entry per sub content, and number type 2 gives
					// one entry for the whole question; other number types add no entry, though
					// the answers are still stored.
					switch (question.getNumberType())
					{
						case 1:
							for (int k = 0; k < question.getSubContents().size(); k++)
							{
								String answer = "";
								SubContent subContent = question.getSubContents().get(k);
								// When fewer answers were read than there are sub contents, for
								// example under page type 1, the remaining sub contents count as
								// empty.
								if (k < answerJsons.size())
								{
									answer = answerJsons.get(k);
								}

								state = new QuestionState();

								// An answerable sub content with an empty answer is unanswered,
								// and a sub content that cannot be answered counts as unanswered
								// unless the question reports isHasUnanswered.
								if ((subContent.isCanAnswer() && ParamSigner.isEmpty(answer)) || (!subContent.isCanAnswer() && !question.isHasUnanswered()))
								{
									state.answered = false;
									mAllAnswered = false;
								}
								else
								{
									state.answered = true;
								}
								// Entries are numbered from the question's seq: seq 5 with three
								// sub contents gives 5, 6 and 7.
								state.index = question.getSeq() + k;
								state.checked = false;
								state.groupIndex = globalIndex;

								qsitems.add(state);
							}
							break;
						case 2:
						{
							// When no answer was read (another page type, or no sub content), the
							// answer counts as empty.
							String answer = answerJsons.isEmpty() ? "" : answerJsons.get(0);

							// Counts as answered when the question reports isHasUnanswered or its
							// first read answer is non-empty.
							state = new QuestionState();
							if (question.isHasUnanswered() || !ParamSigner.isEmpty(answer))
							{
								state.answered = true;
							}
							else
							{
								state.answered = false;
								mAllAnswered = false;
							}

							state.index = question.getSeq();
							state.checked = false;
							state.groupIndex = globalIndex;

							qsitems.add(state);

						}
							break;
						default:
							break;
					}

					// Stored even when no list entry was added, so every question of every group
					// is part of the submission.
					mAnswersMap.put(question.getQuestionId(), jsonArray);

				}

				item.questions = qsitems;

				items.add(item);
			}
			// The adapter takes this new list as a whole, replacing the previous build.
			mAdapter.setItems(items);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroy()
	{
		unregisterListeners();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

	}

	private void applyTheme()
	{
		mNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		if (mNightMode)
		{
			mSubmitLayout.setBackgroundColor(0xff2d2d2d);
			mAnalysisView.setBackgroundColor(0xff2d2d2d);
			mUnitNameView.setTextColor(0xff9d9d9d);
			mLineView.setBackgroundColor(0xff9d9d9d);
			mUnitNameView.setBackgroundResource(R.color.question_title_night_mode);
		}
		else
		{
			mSubmitLayout.setBackgroundColor(0xfff8f8f8);
			mAnalysisView.setBackgroundColor(0xfff8f8f8);
			mLineView.setBackgroundColor(0xff7b7c7d);
			mUnitNameView.setTextColor(getResources().getColor(R.color.question_title_text_normal_mode));
			mUnitNameView.setBackgroundResource(R.color.question_title_normal_mode);
		}
	}

	private void registerListeners()
	{
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, this);
	}

	private void unregisterListeners()
	{
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, this);
	}

	@Override
	public void onEvent(Event event)
	{
		switch (event.code)
		{
			case EventCodes.NIGHT_MODE_TOGGLED:
				applyTheme();
				// applyTheme has already refreshed mNightMode, so rebinding the rows picks up the
				// new colours.
				mAdapter.notifyDataSetChanged();
				break;
			case EventCodes.EXAM_ANALYSIS_GROUP_SELECTED:
			{
				// Only switches the bottom area; the list itself is left as is.
				setAnalysis(true);
			}
				break;
			default:
				break;
		}
	}

	public static class SectionItem
	{
		public String title;
		public boolean expanded = false;
		public boolean selected = false;

		public List<QuestionState> questions = new ArrayList<QuestionState>();
	}

	public static class QuestionState
	{
		public int index;
		public boolean answered = false;
		public boolean correct = false;
		public boolean selected = false;
		public boolean checked = false;
		public int score = 0;
		public int groupIndex;
		public int type;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// Rebuilds every time the page becomes visible after the view exists, so the marks follow
		// answers saved on earlier pages.
		if (isVisibleToUser && mViewReady)
		{
			buildAnswerList();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.go_back:
				EventCenter.post(new Event(EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED));
				break;
			case R.id.exam_submit:
			{
				// mAllAnswered reflects the latest build, which runs on creation and on each
				// visibility change.
				if (!mAllAnswered)
				{
					showUnfinishedDialog();
				}
				else
				{
					submitAnswers();
				}
			}
				break;
			default:
				break;
		}

	}

	private void showUnfinishedDialog()
	{
		mConfirmDialog = DialogUtil.showConfirmDialog(getActivity(), "", "你还有题目没有做完,确定要提交么？",
				new ExamSubmitConfirmListener(ExamSubmitFragment.this), new ExamSubmitCancelListener(ExamSubmitFragment.this), true);
		// The dialog is only shown if it is not already showing.
		if (!mConfirmDialog.isShowing())
		{
			mConfirmDialog.show();
		}
	}

	/**
	 * Package-visible so that other classes in this package can call it.
	 */
	final void submitAnswers()
	{
		// Payload format: [{"question_id": id, "answer": [[...], ...]}, ...]; the order follows
		// HashMap iteration and is not the order of the questions.
		JSONArray jsonArray = new JSONArray();
		try
		{
			Set<String> questionIds = mAnswersMap.keySet();

			for (String questionId : questionIds)
			{
				JSONObject object = new JSONObject();
				object.put("question_id", questionId);
				JSONArray answers = mAnswersMap.get(questionId);
				object.put("answer", answers);
				jsonArray.put(object);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		EventCenter.post(new Event(EventCodes.EXAM_ANSWERS_SUBMITTED, jsonArray.toString()));
	}

	public class AnswerAdapter extends BaseAdapter
	{

		private List<SectionItem> items = new ArrayList<ExamSubmitFragment.SectionItem>();

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getSection(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.exam_result_list_item_layout, null, false);
			}

			// Only rows whose inflated root is an ExamResultItemView are bound; any other view is
			// returned as inflated.
			if (convertView instanceof ExamResultItemView)
			{
				SectionItem sectionItem = getSection(position);

				if (sectionItem != null)
				{
					((ExamResultItemView) convertView).bindData(sectionItem, mNightMode);
				}
			}
			return convertView;
		}

		/**
		 * Returns null for a position outside the list; header rows are not counted here, since
		 * ListView wraps the adapter and offsets positions itself.
		 */
		public SectionItem getSection(int position)
		{
			if (position >= 0 && position < getCount())
			{
				return items.get(position);
			}
			return null;
		}

		public void setItems(List<SectionItem> items)
		{
			// Keeps the given list itself, so later changes to it show up after
			// notifyDataSetChanged.
			this.items = items;
		}

	}

}
