/*
 * Shows the error-book summary for one subject and book as a list inside a scroll view, with three
 * tabs: knowledge tree, question types and question tags. onCreateView binds the views, restores
 * the saved book and point selection, binds any cached report, then requests a fresh report whose
 * callback binds it again. bindData fills the tree adapter, the category counts and the parent
 * fragment's subject list, then refreshList puts the adapter for the visible tab on the list and
 * sizes the list to fit all its rows. The book and point choice is stored in preferences as JSON
 * keyed by selectTab. Events about added or removed questions, or a refresh request, trigger a new
 * fetch from onCreateView until onDestroy.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.ErrorBookKnowledgeTreeAdapter;
import com.sybelio.studycraft.adapter.ErrorBookTypeAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ErrorBookListParameter;
import com.sybelio.studycraft.api.PracticeReport;
import com.sybelio.studycraft.api.PracticeReport.Book;
import com.sybelio.studycraft.api.PracticeReport.ReportSummary;
import com.sybelio.studycraft.database.HomeworkErrorBookDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.ErrorQuestionFragment;
import com.sybelio.studycraft.view.CategoryGroupView;
import com.sybelio.studycraft.view.CategoryTabView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.studycraft.view.StudyListItemDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题管理列表页
 */
public class ErrorBookListFragment extends Fragment implements EventCenter.EventSubscriber, CategoryTabView.OnTabSelectedListener {
	/**
	 * Argument keys read in onCreate; the subject and book ids go into the list request.
	 */
	public static final String INTENT_SUBJECT_ID = "intent_subject_id";
	public static final String INTENT_BOOK_ID = "intent_book_id";
	public static final String INTENT_SELECT_TAB = "intent_select_tab";
	/** 知识点画像、题目类型、题型分类对应的adapter **/
	private ErrorBookKnowledgeTreeAdapter subjectAdapter;
	/**
	 * Shared by tabs 1 and 2; each switch to either tab replaces its items with that tab's list.
	 */
	ErrorBookTypeAdapter pointAdapter;
	/**
	 * Summary from the latest bindData; refreshList does nothing while this is null.
	 */
	private ReportSummary dataHolder;
	CustomErrorInfoView errorView;
	private RelativeLayout nullView;
	CategoryGroupView categoryGroup;
	List<Book> categories;
	ListViewForScrollView listView;
	private Fragment fragment;
	CategoryTabView tabGroup;
	private ScrollView scrollView;
	/**
	 * Comes from the arguments. It keys both the cached report and the saved selection, unlike
	 * selectedTabIndex, which tracks the visible tab in tabGroup.
	 */
	int selectTab = 0;
	private String subjectId = "";
	String bookId = "";
	String knowledgePointId = "";
	int selectedTabIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			subjectId = getArguments().getString(INTENT_SUBJECT_ID);
			bookId = getArguments().getString(INTENT_BOOK_ID);
			selectTab = getArguments().getInt(INTENT_SELECT_TAB);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters here: bindViews creates the adapters and views that the later calls
		// use, and cached data is bound before the network request is sent.
		View view = inflater.inflate(R.layout.wrong_question_fragment_layout, container, false);
		bindViews(view);
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		restoreSelection();
		loadCachedData();
		fetchData();
		registerListeners();
		return view;
	}

	private void loadCachedData() {
		// The cache is keyed by selectTab as a string but is bound only when selectTab is 0, so
		// for other values the read result is ignored.
		PracticeReport practiceReport = HomeworkErrorBookDao.getInstance(1).getUserInfo(selectTab + "");
		if (selectTab == 0) {
			bindData(practiceReport);
		}
	}

	/**
	 * The response goes to ErrorBookListCallback; this also runs again for every subscribed event.
	 */
	final void fetchData() {
		ApiRequestHelper.sendRequest(new ErrorBookListParameter(subjectId, bookId), new ErrorBookListCallback(this));
	}

	/**
	 * A null report hides the list and shows the error state. Otherwise the category label is the
	 * saved knowledgePointId when restoreSelection finds an entry, and in that case bookId also
	 * comes from preferences. With no saved entry, the label is the first book's name and bookId
	 * is the summary's book id.
	 */
	final void bindData(PracticeReport practiceReport) {
		if (practiceReport != null) {
			dataHolder = practiceReport.getSummary();
			subjectAdapter.setItems(practiceReport.getRootNodes());
			subjectAdapter.setSecondaryItems(practiceReport.getChildNodes());
			measureSubjectList();
			subjectAdapter.notifyDataSetChanged();
			if (dataHolder != null) {
				String text = "";
				// Called for its side effect as well: it overwrites bookId and possibly
				// knowledgePointId from preferences.
				if (restoreSelection()) {
					text = knowledgePointId;
				} else {
					if (dataHolder.getBooks() != null && dataHolder.getBooks().size() != 0) {
						text = dataHolder.getBooks().get(0).getBookName();
					}
					bookId = dataHolder.getBookId();
				}

				categoryGroup.setCounts(dataHolder.getSolvedQuestionCount(), dataHolder.getUnsolvedQuestionCount(), dataHolder.getUnsetWrongCount(), text);
				categories = dataHolder.getBooks();
				// The cast assumes the parent is an ErrorQuestionFragment; the call is skipped
				// when the fragment is not nested.
				ErrorQuestionFragment parentFragment = (ErrorQuestionFragment) getParentFragment();
				if (parentFragment != null) {
					parentFragment.setSubjects(dataHolder.getSubjectList());
				}
				// Only on tab 0 does the first subject in the summary replace subjectId.
				if (dataHolder.getSubjectList() != null && dataHolder.getSubjectList().size() != 0 && selectTab == 0) {
					subjectId = dataHolder.getSubjectList().get(0).getSubjectId();
				}
				refreshList();
			}
		} else {
			listView.setVisibility(View.GONE);
			errorView.setState(CustomErrorInfoView.ViewState.ERROR);
		}
	}

	private void onSubjectChanged(String subId) {
	}

	private void bindViews(View view) {
		tabGroup = (CategoryTabView) view.findViewById(R.id.tab_group);
		// Starts on tab 0, matching the initial selectedTabIndex.
		tabGroup.selectTab(0);
		tabGroup.setOnTabSelectedListener(this);
		categoryGroup = (CategoryGroupView) view.findViewById(R.id.category_group);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		categoryGroup.setOnCategoryClickListener(new ErrorBookCategoryClickListener(this));
		listView = (ListViewForScrollView) view.findViewById(R.id.error_book_list);
		errorView = (CustomErrorInfoView) view.findViewById(R.id.error_view);
		nullView = (RelativeLayout) view.findViewById(R.id.list_null_view);
		subjectAdapter = new ErrorBookKnowledgeTreeAdapter(getActivity());
		subjectAdapter.setCallback(new ErrorBookAdapterCallback(this));
		pointAdapter = new ErrorBookTypeAdapter(getActivity());
		listView.setAdapter(subjectAdapter);
		// INVISIBLE, unlike GONE, keeps the list's space in the layout while it is hidden.
		listView.setVisibility(View.INVISIBLE);
		errorView.setOnClickListener(new ErrorBookRetryClickListener(this));
		listView.setOnItemClickListener(new ErrorBookItemClickListener(this));
	}

	/**
	 * Passes whatever subjectId and bookId hold at click time, as last set by bindData,
	 * restoreSelection or the arguments.
	 */
	public void openErrorBookWebView(int type, String knowledgePonitId) {
		TagLogger.error("openActivity", subjectId);
		Intent intent = new Intent(getActivity(), ErrorBookWebViewActivity.class);
		intent.putExtra("key_subject_id", subjectId);
		intent.putExtra("key_book_id", bookId);
		intent.putExtra("key_homework_type", type);
		intent.putExtra("knowledge_point_id", knowledgePonitId);
		startActivity(intent);
	}

	/**
	 * Returns without a dialog when there are no books. Labels come from each Book's toString, and
	 * the picked item is handled by ErrorBookCategorySelectListener.
	 */
	public void showCategoryDialog() {
		List<String> categoriesStrings = new ArrayList<String>();
		if (categories == null || categories.size() == 0) {
			return;
		}
		for (int i = 0; i < categories.size(); i++) {
			Book category = categories.get(i);
			categoriesStrings.add(category.toString());
		}
		StudyListItemDialog categoryDialog = new StudyListItemDialog(getActivity(), R.style.study_dialog_style, false);
		categoryDialog.setItemListener(new ErrorBookCategorySelectListener(this));
		categoryDialog.addItems(categoriesStrings);
		categoryDialog.setLayoutResId(R.layout.study_textbook_dialog_list);
		categoryDialog.show();
	}

	/**
	 * Writes a fresh JSON object, so any entry stored under another selectTab is dropped. Example:
	 * selectTab 0, book "b7" and an empty point store {"0":"b7,"}. For a selectTab other than 0 or
	 * 1, "{}" is stored. The value is then read back into the fields.
	 */
	public void saveSelection(String bookId, String pointId) {
		try {
			JSONObject jobj = new JSONObject();
			switch (selectTab) {
			case 0:
				jobj.put(selectTab + "", bookId + "," + pointId);
				break;
			case 1:
				jobj.put(selectTab + "", bookId + "," + pointId);
				break;
			}
			PreferenceUtils.putString("shared_preferences_set", "shared_preferences_error_book_type", jobj.toString());
			restoreSelection();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the current selectTab has a non-empty entry. For "b7," the split
	 * gives ["b7",""], so bookId becomes "b7" and knowledgePointId keeps its previous value. The
	 * entry is expected to contain a comma, as saveSelection writes it.
	 */
	public boolean restoreSelection() {
		String json = PreferenceUtils.getString("shared_preferences_set", "shared_preferences_error_book_type", "");
		if (StringUtils.isEmpty(json))
			return false;
		try {
			JSONObject obj = new JSONObject(json);
			String str = obj.optString(selectTab + "");
			if (!StringUtils.isEmpty(str)) {
				// 保留末尾的空项，第二项可能为空
				String[] s = str.split(",", -1);
				bookId = s[0];
				if (!StringUtils.isEmpty(s[1]))
					knowledgePointId = s[1];
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Only the visible adapter changes here; no new request is made.
	 */
	@Override
	public void onTabSelected(int position) {
		selectedTabIndex = position;
		refreshList();
	}

	private void refreshList() {
		if (dataHolder != null) {
			switch (selectedTabIndex) {
			case 0:
				listView.setAdapter(subjectAdapter);
				subjectAdapter.setBookAndSubject(bookId, subjectId);
				subjectAdapter.notifyDataSetChanged();
				measureSubjectList();
				// On tab 0 the empty view depends on the secondary (child) items, not the root
				// nodes.
				if (subjectAdapter.getSecondaryItems() == null || subjectAdapter.getSecondaryItems().size() == 0) {
					setNullViewVisible(true);
				} else {
					setNullViewVisible(false);
				}
				break;
			case 1:
				listView.setAdapter(pointAdapter);
				listView.setVisibility(View.VISIBLE);
				pointAdapter.setItems(dataHolder.getQuestionTypes());
				pointAdapter.notifyDataSetChanged();
				measurePointList();
				if (dataHolder.getQuestionTypes() == null || dataHolder.getQuestionTypes().size() == 0) {
					setNullViewVisible(true);
				} else {
					setNullViewVisible(false);
				}
				break;
			case 2:
				listView.setAdapter(pointAdapter);
				pointAdapter.setItems(dataHolder.getQuestionTags());
				listView.setVisibility(View.VISIBLE);
				pointAdapter.notifyDataSetChanged();
				measurePointList();
				if (dataHolder.getQuestionTags() == null || dataHolder.getQuestionTags().size() == 0) {
					setNullViewVisible(true);
				} else {
					setNullViewVisible(false);
				}
				break;
			}
			TagLogger.error("subject", bookId + "");
		}
	}

	public void setNullViewVisible(boolean status) {
		if (status) {
			nullView.setVisibility(View.VISIBLE);
		} else {
			nullView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sums the rows' heights by building each row with getView and measuring it with measure(0,0),
	 * where 0 is an UNSPECIFIED spec. The list's divider height is then added between rows.
	 * Example: 3 rows of 100px with 2px dividers give 300 + 2*2 = 304, plus 5, so 309.
	 * listView.getCount reflects the adapter currently set, so the adapter must be set first.
	 */
	public void measureSubjectList() {
		if (subjectAdapter != null && subjectAdapter.getCount() != 0) {
			int totalHeight = 0;
			for (int i = 0; i < subjectAdapter.getCount(); i++) {
				View listItem = subjectAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
			params.height += 5;
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
		// Runs even when the adapter is empty or null.
		listView.setFocusable(false);
	}

	public void measurePointList() {
		if (pointAdapter != null && pointAdapter.getCount() != 0) {
			int totalHeight = 0;
			for (int i = 0; i < pointAdapter.getCount(); i++) {
				View listItem = pointAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Unlike measureSubjectList, this adds no extra 5 pixels.
			params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
		listView.setFocusable(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the subscriptions made in onCreateView.
		unregisterListeners();
	}

	private void registerListeners() {
		EventCenter.subscribe(EventCodes.ERRORBOOK_QUESTIONS_ADDED, this);
		EventCenter.subscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
		EventCenter.subscribe(EventCodes.ERRORBOOK_REFRESH_REQUESTED, this);
	}

	private void unregisterListeners() {
		EventCenter.unsubscribe(EventCodes.ERRORBOOK_QUESTIONS_ADDED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
		EventCenter.unsubscribe(EventCodes.ERRORBOOK_REFRESH_REQUESTED, this);
	}

	/**
	 * The event code is not inspected, so any of the three subscribed events causes a full
	 * refetch.
	 */
	@Override
	public void onEvent(EventCenter.Event event) {
		if (event != null) {
			fetchData();
		}
	}
}
