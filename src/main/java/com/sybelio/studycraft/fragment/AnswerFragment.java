/*
 * Builds the question-and-answer home screen and keeps a locally stored answer menu in step with
 * the server. onCreateView wires the header and click targets, seeds the menu table from a bundled
 * asset while no menu version is stored, subscribes to events and sends the index request. The
 * index reply arrives in onSuccess(Response), which records the server's menu version and shows
 * the bottom zone. refreshMenu then fetches the menu only when that version differs from the
 * stored one, and the fetch's success callback stores the version. Clicks open the photo,
 * question-list or school-info screens.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.TeachBookSchoolInfoActivity;
import com.sybelio.studycraft.activity.faqs.FAQsQuestionListActivity;
import com.sybelio.studycraft.activity.faqs.TakePhotosActivity;
import com.sybelio.studycraft.api.AnswerIndexParser;
import com.sybelio.studycraft.api.AnswerIndexParser.ZoneInfo;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.DefaultRequestParamsFactory;
import com.sybelio.studycraft.api.AnswerMenuRequest;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;
import com.sybelio.studycraft.database.AnswerMenuTable;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.util.IoUtils;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.io.InputStream;

/**
 * @ClassName： AnswerFragment
 * @Description： 问答
 */
public class AnswerFragment extends Fragment implements OnClickListener,
		ApiCallback, EventSubscriber, DataCallback, PullRefreshListener {


	private CommonHeaderView headerView = null; 
	private ImageView cameraView;// 识别图标
	private TextView quanpinText;
	private View answerQuestionsView;// 答疑区
	/**
	 * Delivers the menu fetch to onSuccess(Object) and onFailure(Object). Its result type is the
	 * api package's ZoneInfo, not the parser's nested ZoneInfo imported above.
	 */
	private ArticleRequestManager<AnswerMenuRequest, com.sybelio.studycraft.api.ZoneInfo> menuRequester = new ArticleRequestManager<AnswerMenuRequest, com.sybelio.studycraft.api.ZoneInfo>();
	private boolean hasNewData = false;
	/**
	 * Menu version from the latest index reply; it stays empty until one arrives, and refreshMenu
	 * skips fetching while it is empty.
	 */
	private String menuVersion = "";
	public static final String TYPE_GO_SUPPLEMENTARY_DATA = "type_go_supplementary_data";
	public static final String KEY_GO_WHERE = "key_go_where";
	public static final int MODE_DEFAULT = 0;
	/**
	 * MODE_LIST is sent as KEY_GO_WHERE by the top and answer-area clicks; the bottom-zone click
	 * sends 2 directly.
	 */
	public static final int MODE_LIST = 1;

	@Override
	public void onFailure(Object o) {
		// A failed fetch stores nothing, so the stored version still differs from the server's and
		// the next index reply fetches again.
		onMenuFailed((com.sybelio.studycraft.api.ZoneInfo) o);
	}

	@Override
	public void onSuccess(Object o) {
		// The version is stored only after the fetch succeeds, so a fetch that fails or never
		// returns is retried on a later index reply.
		saveMenuVersion((com.sybelio.studycraft.api.ZoneInfo) o);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.faqs_index_fragment, container,
				false);
		initViews(view);
		loadQuestionMenu();
		registerEvents();
		requestData();
		return view;
	}

	private void loadQuestionMenu() {
		try {
			String currentMenuVersion = PreferenceUtils.getString(
					"shared_preferences_set",
					"answer_index_menu_version", "");
			// Seeding does not store a version, so it repeats on every view creation until a menu
			// fetch succeeds.
			if (StringUtils.isEmpty(currentMenuVersion)) {
				InputStream is = getActivity().getAssets().open(
						"question_menu.txt");
				String menuString = IoUtils.readString(is, "utf-8");
				AnswerMenuTable.getInstance(1)
						.saveAnswerMenu(menuString);
			}
		} catch (Exception e) {
			// A failure opening or reading the asset is printed and ignored, and the view is still
			// built.
			e.printStackTrace();
		}
	}

	private void initViews(View view) {
		headerView = (CommonHeaderView)view.findViewById(R.id.faqs_home_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.answer_search_history);
		headerView.setCenterTitle("问答");
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new AnswerHeaderClickListener(this));
		quanpinText = (TextView) view.findViewById(R.id.fqs_index_bottom_quanpin);
		quanpinText.setOnClickListener(this);
		// Hidden until the index gives its zone (onSuccess shows it).
		quanpinText.setVisibility(View.GONE);
		answerQuestionsView = view.findViewById(R.id.fqs_index_answer_questions);
		answerQuestionsView.setOnClickListener(this);
		view.findViewById(R.id.fqs_index_top).setOnClickListener(this);
		cameraView = (ImageView) view.findViewById(R.id.fqs_index_camera);
		cameraView.setOnClickListener(this);
	}

	/**
	 * @Description： 请求后台数据
	 */
	private void requestData() {
		ApiRequestHelper.sendRequest(new DefaultRequestParamsFactory(), this);
	}

	@Override
	public void onRefreshAction(int refreshType, int loadDataType) {
	}

	/**
	 * @Description： 注册事件
	 */
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED, this);
	}

	/**
	 * @Description： 解绑事件
	 */
	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED, this);
	}

	@Override
	public void onEvent(Event event) {
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
	};

	@Override
	public void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This subscription lasts from attach to detach, apart from the one made together with the
		// view and dropped in onDestroy.
		EventCenter.subscribe(1009, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventCenter.unsubscribe(1009, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics session and page timing keyed by the class's simple name; onPause ends
		// both.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Stays null for ids not listed below, and then nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fqs_index_camera:
			Log.i("TTTTT", "......//////////");
			intent = new Intent(getActivity(), TakePhotosActivity.class);
			break;
		case R.id.fqs_index_answer_questions:
		case R.id.fqs_index_top:
			intent = new Intent(getActivity(), FAQsQuestionListActivity.class);
			intent.putExtra(KEY_GO_WHERE, MODE_LIST);
			break;
		case R.id.fqs_index_bottom_quanpin:
			// Marks that the bottom zone was opened before the destination is chosen.
			PreferenceUtils.putBoolean(
					"shared_preferences_set",
					"answer_index_new", true);
			String userId = PreferenceUtils
					.getString(
							"shared_preferences_set",
							"user_id", "");
			UserInfo loginUserInfo = UserInfoDao.getInstance(
					1).loadUserInfo(userId);
			// Only a stored user whose learning info has level 1 goes to the question list with
			// KEY_GO_WHERE 2. A missing user, missing learning info or any other level opens the
			// school info screen.
			if (loginUserInfo != null && loginUserInfo.getLearnInfo() != null
					&& loginUserInfo.getLearnInfo().getLevel() == 1) {
				intent = new Intent(getActivity(), FAQsQuestionListActivity.class);
				intent.putExtra(KEY_GO_WHERE, 2);
			} else {
				intent = new Intent(getActivity(), TeachBookSchoolInfoActivity.class);
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onSuccess(Response response) {
		// The reply can arrive after the fragment has left its activity; this guard keeps the
		// views and getActivity from being used then.
		if (isAdded()) {
			if (response instanceof AnswerIndexParser) {
				hasNewData = ((AnswerIndexParser) response).isTbzCertified();
				menuVersion = ((AnswerIndexParser) response).getMenuVersion();
				ZoneInfo topZone = ((AnswerIndexParser) response)
						.getTextbookZone();
				if (topZone != null) {
					if (!StringUtils.isEmpty(topZone.title)) {
					}
					if (!StringUtils.isEmpty(topZone.info)) {
					}
				}
				ZoneInfo bottomZone = ((AnswerIndexParser) response)
						.getCommonZone();
				if (bottomZone != null) {
					// Any non-null common zone shows the text, and an empty title keeps the text
					// set in the layout.
					quanpinText.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(bottomZone.title)) {
						quanpinText.setText(bottomZone.title);
					}
					if (!StringUtils.isEmpty(bottomZone.info)) {
					}
				}

				// Called after menuVersion is set above, because refreshMenu compares that field.
				refreshMenu();
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
	}

	private void refreshMenu() {
		String currentMenuVersion = PreferenceUtils.getString(
				"shared_preferences_set",
				"answer_index_menu_version", "");
		// Example: a stored "3" and a reply of "4" fetch the menu, while a stored "4" with a reply
		// of "4", or an empty reply version, returns at once.
		if (StringUtils.isEmpty(menuVersion)
				|| currentMenuVersion.equals(menuVersion)) {
			return;
		}
		AnswerMenuRequest request = new AnswerMenuRequest();
		menuRequester.fetchAsync(request, this, 1);
	}

	/**
	 * Writes the menuVersion field from the last index reply, so the stored version is the one
	 * that prompted this fetch.
	 */
	public void saveMenuVersion(com.sybelio.studycraft.api.ZoneInfo response) {
		PreferenceUtils.putString(
				"shared_preferences_set",
				"answer_index_menu_version",
				menuVersion);
	}

	public void onMenuFailed(com.sybelio.studycraft.api.ZoneInfo response) {

	}
}
