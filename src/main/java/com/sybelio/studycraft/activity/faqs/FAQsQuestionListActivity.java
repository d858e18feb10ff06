/*
 * Shows a paged list of questions for one zone, filtered by status, grade and subject, with an
 * optional banner above the list. initData turns preference indices into filter ids using the
 * stored or bundled menu, and initHeader titles the page. initList then starts the first request.
 * onRefreshAction records the refresh and append modes, and onSuccess/onFailure read them to
 * decide whether to replace, append, retry or show an error. A published-question-or-answer event
 * reloads the list from the start.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.FAQsAnswerAdapter;
import com.sybelio.studycraft.api.AdResponseData.AdInfo;
import com.sybelio.studycraft.api.BookFilterRequest;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.studycraft.api.ZoneInfo;
import com.sybelio.studycraft.database.AnswerMenuTable;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.AlphaAnimationView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ModifyConditionPopup;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.IoUtils;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.io.IOException;

public class FAQsQuestionListActivity extends BaseActivity implements View.OnClickListener, EventCenter.EventSubscriber, DataCallback<QuestionListData>, PullRefreshListener {

	public static final String goWhereKey = "key_go_where";
	public static final String supplementaryDataType = "type_go_supplementary_data";
	/**
	 * goWhereMain/goWhereModify and refreshMode/loadMoreMode equal the literal 1 and 2 values used
	 * throughout this class.
	 */
	public static final int goWhereMain = 1;
	public static final int goWhereModify = 2;
	public static final int refreshMode = 1;
	public static final int loadMoreMode = 2;

	private PullToRefrushFrameLayout pullLayout = null;
	private AlphaAnimationView alphaView;
	CommonHeaderView headerView = null;
	FAQsAnswerAdapter adapter;
	int goWhere = 1;
	ZoneInfo.Zone menuData;
	/**
	 * Sent as the request's page. For load-more it is an item offset (the current item count), not
	 * a page number.
	 */
	private int page = 0;
	String status = "";
	String grade = "";
	String subject = "";
	private String keyword = "";
	/**
	 * Append mode of the last request, passed to the requester; onSuccess and onFailure branch on
	 * it.
	 */
	private int loadType = 0;
	/**
	 * 1 = reload from the start, 2 = load more; onSuccess uses it to choose between replacing and
	 * appending.
	 */
	private int refreshType = 1;
	/**
	 * Set from the response's isPartTimer(); when true, onSuccess hides a header button.
	 */
	boolean hasMore = false;
	String cursor = "";

	private AutoDownloadImgView adImage = null;

	private ArticleRequestManager<BookFilterRequest, QuestionListData> requester = new ArticleRequestManager<BookFilterRequest, QuestionListData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_home_activity);
		// initData must precede initHeader: it may rewrite the selected-name preference that
		// initHeader reads for the title.
		initData();
		initHeader();
		initList();
		registerListener();
	}

	/**
	 * init data from prefrence
	 */

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			ZoneInfo data = AnswerMenuTable.getInstance(1).getAnswerMenu();
			if (data == null) {
				try {
					data = ZoneInfo.parseRawData(IoUtils.readString(getAssets().open("question_menu.txt"), "utf-8"));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (data != null) {
				goWhere = intent.getIntExtra(goWhereKey, 1);
				int savedGrade = 0;
				int savedSubject = 0;
				if (goWhere == 2) {
					menuData = data.getTextbookZone();
					status = PreferenceUtils.getInt("shared_preferences_set", "modify_condition_status_1", 0) + "";
					savedGrade = PreferenceUtils.getInt("shared_preferences_set", "modify_condition_grade_1", 0);
					// These static index mappings are only used when the menu has no grades;
					// otherwise the ids from the menu replace them below.
					grade = ModifyConditionPopup.getGradeValue(savedGrade);
					savedSubject = PreferenceUtils.getInt("shared_preferences_set", "modify_condition_subject_1", 0);
					subject = ModifyConditionPopup.getSubjectValue(savedSubject);
				} else {
					status = PreferenceUtils.getInt("shared_preferences_set", "modify_condition_status", 0) + "";
					savedGrade = PreferenceUtils.getInt("shared_preferences_set", "modify_condition_grade", 0);
					grade = ModifyConditionPopup.getGradeValue(savedGrade);
					savedSubject = PreferenceUtils.getInt("shared_preferences_set", "modify_condition_subject", 0);
					subject = ModifyConditionPopup.getSubjectValue(savedSubject);
					menuData = data.getCommonZone();
				}
				if (menuData != null && menuData.grades != null) {
					try {
						boolean reset = false;
						// Unlike the publish screen, indices here are used directly with no +1
						// offset. An index past the end of its list falls back to 0, and the
						// stored label is reset to "全部问题" so the title matches.
						if (savedGrade >= menuData.grades.size()) {
							savedGrade = 0;
							reset = true;
						}
						if (savedSubject >= menuData.grades.get(savedGrade).subjects.size()) {
							savedSubject = 0;
							reset = true;
						}
						// status is still the index string here; statusId replaces it on the next
						// lines.
						if (Integer.valueOf(status) >= menuData.statuses.size()) {
							status = "0";
							reset = true;
						}
						if (reset) {
							if (goWhere == 1) {
								PreferenceUtils.putString("shared_preferences_set", "modify_condition_selected_name", "全部问题");
							} else {
								PreferenceUtils.putString("shared_preferences_set", "modify_condition_selected_name_1",
								        "全部问题");
							}
						}
						status = menuData.statuses.get(Integer.valueOf(status)).statusId;
						grade = menuData.grades.get(Integer.valueOf(savedGrade)).gradeId;
						subject = menuData.grades.get(savedGrade).subjects.get(savedSubject).subjectId;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * pullLayout 广告图
	 */
	private void initAdView() {
		View adImageview = LayoutInflater.from(this).inflate(R.layout.ad_view_layout, null);
		adImage = (AutoDownloadImgView) adImageview.findViewById(R.id.community_ad_image);
		// The ad view becomes the list's header, above the questions; onSuccess shows or hides its
		// image.
		pullLayout.addHeaderView(adImageview);
	}

	// 初始化下拉列表
	private void initList() {
		pullLayout = (PullToRefrushFrameLayout) findViewById(R.id.answer_pull_to_refresh_layout);
		pullLayout.init();
		initAdView();
		pullLayout.setRefreshCallback(this);
		pullLayout.setOnItemClickListener(new QuestionListItemClickListener(this));
		adapter = new FAQsAnswerAdapter(this);
		pullLayout.setAdapter(adapter);
		pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// The first request uses append mode 2; onSuccess and onFailure follow it with a mode-1
		// reload.
		onRefreshAction(1, 2);
	}

	/**
	 * init header
	 */
	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.faqs_home_activity_title);
		alphaView = (AlphaAnimationView) findViewById(R.id.alpha_view);
		// Zone 2 keeps its own label under the "_1" key; both default to "全部问题".
		String title = PreferenceUtils.getString("shared_preferences_set", "modify_condition_selected_name", "全部问题");
		if (goWhere == 2) {
			title = PreferenceUtils.getString("shared_preferences_set", "modify_condition_selected_name_1", "全部问题");
		}
		if (!StringUtils.isEmpty(title)) {
			headerView.setTitleText(title);
		}
		headerView.setButtonVisibility(0, 0);
		headerView.setRightImage(0);
		headerView.setRightText(getResources().getString(R.string.normal_ask));
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightButtonIfText(R.drawable.yellow_btn_bg, getResources().getString(R.string.normal_ask), 0xff725017);
		headerView.setTitleDrawable(R.drawable.faqs_title_raw_down);
		headerView.setOnHeaderClickListener(new QuestionListHeaderListener(this));
	}

	/**
	 * 弹出筛选
	 */
	final void showScreeningPopup() {
		headerView.setTitleDrawable(R.drawable.faqs_title_raw_up);
		ModifyConditionPopup countriesPopup = new ModifyConditionPopup(this, menuData, goWhere);
		countriesPopup.setAnimationView(alphaView);
		countriesPopup.showAsDropDown(headerView, 0, 0);
		countriesPopup.setSelectionListener(new ConditionSelectListener(this));
		countriesPopup.setOnDismissListener(new PopupDismissListener(this, countriesPopup));
		// The right button's text is blanked while the popup is open.
		headerView.setRightButtonIfText(R.drawable.yellow_btn_bg, "", 0xff725071);
	}

	@Override
	public void onRefreshAction(int refreshMode, int appendMode) {
		loadType = appendMode;
		refreshType = refreshMode;
		switch (refreshMode) {
		case 1:
			page = 0;
			pullLayout.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			requester.fetchAsync(new BookFilterRequest(page, status, grade, subject, keyword, goWhere + ""), FAQsQuestionListActivity.this, appendMode);
			break;
		case 2:
			if (adapter.getItems() == null) {
				page = 0;
			} else {
				// Offset paging: with 20 items loaded, the next request asks from 20.
				page = adapter.getItems().size();
			}
			requester.fetchAsync(new BookFilterRequest(page, status, grade, subject, keyword, goWhere + ""), FAQsQuestionListActivity.this, appendMode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(QuestionListData data) {
		if (!isFinishing()) {
			pullLayout.completeRefresh();
			if (refreshType == 1) {
				if (loadType == 2) {
					// With append mode 2, an empty result shows the loading state, and either way
					// a mode-1 reload follows at once. A non-empty result is still shown until
					// that reload replaces it. onRefreshAction sets loadType to 1 first, but
					// refreshType stays 1, so the rest of this branch still runs.
					if (data.getQuestions() == null || data.getQuestions().size() == 0) {
						pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
					}
					onRefreshAction(1, 1);
					if (data.getQuestions() == null || data.getQuestions().size() == 0) {
						return;
					}
				}
				hasMore = data.isPartTimer();
				// cursor comes from getShortAnswerList() and is stored but not read in this class.
				cursor = data.getShortAnswerList();
				if (data.getQuestions() != null) {
					adapter.setItems(data.getQuestions());
				} else {
					// A reload with no question list clears the current items instead of keeping
					// stale ones.
					adapter.getItems().clear();
				}
				AdInfo bannerData = data.getBanner();
				if (bannerData != null && !StringUtils.isEmpty(bannerData.imageUrl)) {
					adImage.loadImage(bannerData.imageUrl);
					adImage.setVisibility(View.VISIBLE);
					adImage.setOnClickListener(this);
					// The AdInfo tag is what onClick reads; the image is the only view given this
					// click listener.
					adImage.setTag(bannerData);
				} else {
					adImage.setVisibility(View.GONE);
					adImage.setOnClickListener(null);
				}
				if (hasMore) {
					headerView.setButtonVisibility(0, View.GONE);
				} else {
					headerView.setButtonVisibility(0, 0);
				}
			} else if (refreshType == 2) {
				if (data.getQuestions() == null || data.getQuestions().size() == 0) {
					ToastUtil.showShortToast("暂无更多数据").show();
					pullLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
					// Returns before the empty-state check, so the existing items stay visible and
					// only the footer is hidden.
					return;
				} else {
					adapter.getItems().addAll(data.getQuestions());
				}
			}
			// The empty view appears only when the response is empty and nothing is loaded.
			// Example: a load-more with no results returns early above, so it never reaches this
			// point.
			if ((data.getQuestions() == null || data.getQuestions().size() == 0) && adapter.getItems().size() == 0) {
				pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "成为第一个提问的人吧~");
				pullLayout.showErrorView(false, "不好意思，暂无内容");
			} else {
				pullLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(QuestionListData data) {
		if (!isFinishing()) {
			pullLayout.completeRefresh();
			// A failed mode-2 request falls through to a mode-1 reload, just like a successful
			// one.
			if (loadType == 2) {
				if (adapter.getItems().size() == 0) {
					pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				}
				onRefreshAction(1, 1);
			} else {
				String message = null;
				if (data != null) {
					if (StringUtils.isEmpty(data.getErrorMessage())) {
						// Codes 1003, 1001 and 2002 map to local messages only when the server
						// sent none; any other code leaves message null.
						if (data.getCode() == 1003) {
							message = getString(R.string.error_no_network);
						} else if (data.getCode() == 1001) {
							message = getString(R.string.error_network_connect);
						} else if (data.getCode() == 2002) {
							message = getString(R.string.error_data_parse);
						}
					} else {
						message = data.getErrorMessage();
					}
				}
				// Empty list: the message goes into the error view. Otherwise a toast is shown,
				// and only if there is text to show.
				if (adapter.getItems().size() == 0) {
					pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, message);
				} else {
					if (!StringUtils.isEmpty(message)) {
						ToastUtil.showShortToast(message).show();
					}
				}
			}
		}
	}

	private void registerListener() {
		// Subscribed in onCreate and unsubscribed in onDestroy, so the list reloads from the start
		// after a publish as long as the activity exists.
		EventCenter.subscribe(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED, this);
	}

	private void unregisterListener() {
		EventCenter.unsubscribe(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED, this);
	}

	/**
	 * super is not called, so no view-hierarchy state is saved for this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		onRefreshAction(1, 1);
	}

	@Override
	protected void onDestroy() {
		unregisterListener();
		super.onDestroy();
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
	}

	@Override
	public void onClick(View v) {
		AdInfo adInfo = (AdInfo) v.getTag();
		// Opens the target described by the banner's type and subtype.
		AdController.openTarget(adInfo.type, adInfo.subtype, this);
	}

}
