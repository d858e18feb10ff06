/*
 * Drives the entry screen of a one-on-one quiz contest for the season whose id arrives in the
 * launching intent. On creation it binds the views and asks requestRunner for the season detail.
 * onSuccess and onFailure then show one of three things, chosen by the returned game status and
 * certification flag: a sign-up panel, a certified-user panel with the subject list, or an error
 * view. Choosing a subject row either sends a match-entry request and opens the matching dialog,
 * or opens RankActivity for that subject. EventCenter events either fill the dialog with a matched
 * rival or refetch the season detail. Delayed work goes through resultHandler, whose queue is
 * cleared in onDestroy.
 */
package com.sybelio.studycraft.activity.personpk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BattleMatchInfo;
import com.sybelio.studycraft.api.BattleMatchResponse;
import com.sybelio.studycraft.api.SeasonDetailResponse;
import com.sybelio.studycraft.api.SeasonParameter;
import com.sybelio.studycraft.api.SubjectTopicParameter;
import com.sybelio.studycraft.api.SubjectTopicSeasonParameter;
import com.sybelio.studycraft.api.SubjectTopicSeasonRequestParameter;
import com.sybelio.studycraft.adapter.SoloSubjectAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PkMatchDialog;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.SubjectPKItemView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.List;

public class PKFirstSelectActivtiy extends BaseActivity implements OnClickListener, EventCenter.EventSubscriber,
    DataCallback<SeasonDetailResponse>, SubjectPKItemView.SubjectSelectListener, PullRefreshListener {

	/**
	 * Intent extra keys read in onCreate. The title extra is later overwritten with PK_TITLE in
	 * nextRequestCode, so only the season id changes what the screen shows.
	 */
	public static final String KEY_SEASON_TITLE = "key_season_title";
	public static final String KEY_SEASON_ID = "key_season_id";

	/**
	 * Modes for showLoadingState: ONE shows the matching state with its cancel button, ZERO shows
	 * the rival held in indexData, and TWO shows the rival held in otherData.
	 */
	public static final int STATE_SOLO_ZERO = 0;
	public static final int STATE_SOLO_ONE = 1;
	public static final int STATE_SOLO_TWO = 2;

	public static final int MODE_SUCCESS = 1;
	public static final int MODE_LOADING = 0;

    public final static String PK_TITLE = "1VS1答题竞技";

	/**
	 * Message what codes that sendDelayedMessage and scheduleRefresh post to resultHandler.
	 */
	private static final int MSG_ARG_CALLBACK = 0;
	private static final int MSG_ARG_REFRESH = 1;

    /**
     * Request types passed as the second argument of onRefreshAction and kept in pageState. TWO
     * marks only the first load from onCreate, and its answer is always followed by one more fetch
     * of type ONE.
     */
    private final static int REQUEST_TYPE_ZERO = 0;
    private final static int REQUEST_TYPE_ONE = 1;
    private final static int REQUEST_TYPE_TWO = 2;

	/**
	 * Certification flag from the season detail. onSuccess treats 0 as not signed up and 1 as
	 * certified, and leaves both panels untouched for any other value.
	 */
	int certifyState;
	private SeasonDetailResponse.MeUserInfo userInfo;
	private String seasonName;
	List<SeasonDetailResponse.SubjectInfo> subjectList;
	private View noAuthLayout;
	private TextView noAuthRankText;
	private TextView noAuthApplyText;
	private TextView noAuthRuleText;
	private RelativeLayout authYesLayout;
	private RelativeLayout listFootView;
	SoloSubjectAdapter subjectAdapter;
	private AutoDownloadImgView userImage;
	private TextView userNameText;
	private TextView integralText;
	private TextView rewardSeeText;// 赛季结果查看
	private TextView rankListText;
	private TextView schoolText;
	/**
	 * Subject id kept as a decimal string. onSubjectSelected and onPause pass it through
	 * Integer.parseInt, so it must hold a valid integer before a match is started or left pending.
	 */
	String selectedId;
    String subjectKey;
	private TextView introTextView;
	private ImageView isScholarImageView;
	private ImageView authLogoImgView;
	private ImageView rankIcon;
	private TextView levelTextXTextView;
	private TextView authNoExplainText;
	private TextView rankTextView;
	private View integralLayout;
	PkMatchDialog loadingDialog;
	private String applyHint;
	boolean flagPending;
	/**
	 * Holds the battle id taken from the last PK_RIVAL_MATCHED event.
	 */
	String rawJson;
	int unusedCount;
	/**
	 * Rival shown by showLoadingState in STATE_SOLO_ZERO, filled from the PK_RIVAL_MATCHED event;
	 * otherData plays the same role for STATE_SOLO_TWO.
	 */
	BattleMatchResponse.RivalUserInfo indexData;
	BattleMatchInfo.RivalUserInfo otherData;
	SeasonDetailResponse.BottomLink ruleInfo;
	private SeasonDetailResponse.CertifyInfo certifyInfo;
	// 记录当前选择的是哪个科目
	private String currentSubjectName;
	private CommonHeaderView headerView;
	private SeasonParameter seasonParams;
	/**
	 * Game status from the season detail. onSuccess handles 0, 1 and 2, and the ranking intents
	 * pass true only for 1.
	 */
	private int seasonState;
	/**
	 * Read by onPause to decide whether to send the loadRankInfo request for the selected subject;
	 * cleared when a rival is matched.
	 */
	public boolean pendingRefresh = false;
	public boolean isPaused = false;

	CustomErrorInfoView errorView = null;
	/**
	 * 页面状态
	 */
	private int pageState = REQUEST_TYPE_ONE;
	private String levelDescUrl = "";
	/**
	 * Set when a rival is matched and cleared when a new match is started from a subject row.
	 */
	public boolean isRequesting = false;
	/**
	 * Checked before handling a matched rival; while it is true that event is ignored.
	 */
	public boolean isDetached = false;
	private PullToRefrushFrameLayout subjectListView = null;

	/**
	 * Fetches the season detail for seasonParams and reports to this activity's onSuccess or
	 * onFailure.
	 */
	private ArticleRequestManager<SeasonParameter, SeasonDetailResponse> requestRunner = new ArticleRequestManager<SeasonParameter, SeasonDetailResponse>();
	private String seasonTitle = "";
	private String seasonId = "";
	String currentSubjectKey = "";

	/**
	 * Receives the delayed MSG_ARG_CALLBACK and MSG_ARG_REFRESH messages. onDestroy removes any
	 * that are still queued, so none arrive after the activity is gone.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new PKFirstSelectHandler(this);

	/**
	 * View setup has to run before onRefreshAction, because both callbacks write into errorView,
	 * the list and the header. The first fetch uses REQUEST_TYPE_TWO, so its answer triggers one
	 * further fetch of type ONE.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solo_index_activity);
		
		seasonTitle = getIntent().getStringExtra(KEY_SEASON_TITLE);
		seasonId = getIntent().getStringExtra(KEY_SEASON_ID);
		seasonParams = new SeasonParameter(seasonId);
		nextRequestCode();
		onRefreshAction(REQUEST_TYPE_ONE, REQUEST_TYPE_TWO);
		registerEvents();
	}

	/**
	 * Binds every view the callbacks touch and starts the error view in its loading state. It
	 * inflates the user header and the rule footer into the subject list, then picks the sign-up
	 * slogan by season id. Season ids other than 2 and 3 keep the layout's default slogan and
	 * explanation.
	 */
	private void nextRequestCode() {
		errorView = (CustomErrorInfoView) findViewById(R.id.solo_index_error_view);
		errorView.setBackgroundColor(getResources().getColor(R.color.solo_error_bg));
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		errorView.setOnClickListener(new ReloadClickListener(this));
		headerView = (CommonHeaderView) findViewById(R.id.solo_index_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightIcon(R.drawable.pk_history);
		// The title read from the intent is replaced here, so the header always shows PK_TITLE.
		seasonTitle = PK_TITLE;
		headerView.setCenterTitle(seasonTitle);
		headerView.setOnHeaderClickListener(new HeaderActionListener(this));
		noAuthLayout = findViewById(R.id.solo_auth_no);
		noAuthRankText = (TextView) findViewById(R.id.solo_auth_no_rank);
		noAuthApplyText = (TextView) findViewById(R.id.solo_auth_no_apply);
		noAuthRuleText = (TextView) findViewById(R.id.solo_auth_no_rule);
		authLogoImgView=(ImageView)findViewById(R.id.solo_autho_logo);
		authNoExplainText=(TextView)findViewById(R.id.solo_auth_no_txt);
		noAuthRankText.setOnClickListener(PKFirstSelectActivtiy.this);
		noAuthApplyText.setOnClickListener(PKFirstSelectActivtiy.this);
		noAuthRuleText.setOnClickListener(PKFirstSelectActivtiy.this);
		authYesLayout = (RelativeLayout) findViewById(R.id.solo_auth_yes);
		
		// The user header lives inside the subject list, so its views are found on the inflated
		// view rather than on the activity.
		View indexHead = LayoutInflater.from(this).inflate(R.layout.solo_index_person_pk_title, null, false);
		userImage = (AutoDownloadImgView) indexHead.findViewById(R.id.solo_user_image);
		userNameText = (TextView) indexHead.findViewById(R.id.solo_user_name);
		integralText = (TextView) indexHead.findViewById(R.id.solo_integral);
		rankListText = (TextView) indexHead.findViewById(R.id.solo_rank_list);
		rewardSeeText = (TextView) indexHead.findViewById(R.id.reward_see);
		schoolText = (TextView) indexHead.findViewById(R.id.solo_school);
		isScholarImageView = (ImageView) indexHead.findViewById(R.id.solo_user_is_scholar);
		integralLayout = indexHead.findViewById(R.id.solo_integral_layout);
		levelTextXTextView = (TextView) indexHead.findViewById(R.id.solo_level_text);
		this.rankIcon = (ImageView) indexHead.findViewById(R.id.image_view);
		this.rankTextView = (TextView) indexHead.findViewById(R.id.text_view);

		subjectListView = (PullToRefrushFrameLayout) findViewById(R.id.solo_subject_list);
		
		listFootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.solo_list_foot_latout, null);
		introTextView = (TextView)listFootView.findViewById(R.id.auth_introduction_text);
		
		subjectListView.setRefreshCallback(this);
		subjectListView.addHeaderView(indexHead);
		subjectListView.addFooterView(listFootView);
		
		subjectAdapter = new SoloSubjectAdapter(this, this,this);
		subjectListView.setAdapter(subjectAdapter);
		subjectListView.setVerticalScrollBarEnabled(true);
		subjectListView.setOnItemClickListener(new SubjectItemClickListener(this));
		
		rankListText.setOnClickListener(this);
		loadingDialog = new PkMatchDialog(this);
		
		if(StringUtils.isEqual(seasonId, "2")){
			authLogoImgView.setImageResource(R.drawable.solo_autho_no_slogan_2);
			authNoExplainText.setText(getString(R.string.solo_auth_no_explain_2));
		}else if(StringUtils.isEqual(seasonId, "3")){
			authLogoImgView.setImageResource(R.drawable.solo_autho_no_slogan_week);
			authNoExplainText.setText(getString(R.string.solo_auth_no_explain_week));
		}
	}

	/**
	 * Queued handler messages are removed and the dialog is dismissed before super.onDestroy, so
	 * no delayed message or open dialog outlives the window. The EventCenter subscriptions are
	 * dropped last.
	 */
	@Override
	public void onDestroy() {
		resultHandler.removeCallbacksAndMessages(null);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
		unregisterEvents();
	}

	/**
	 * Marks the page paused. If a refresh is pending and a subject id is known, it sends the
	 * loadRankInfo request for that subject before the analytics page session ends.
	 */
	@Override
	public void onPause() {
		super.onPause();
		PKFirstSelectActivtiy.this.isPaused = true;
		if (pendingRefresh && !StringUtils.isEmpty(selectedId)) {
			loadRankInfo(Integer.parseInt(selectedId));
		}
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		PKFirstSelectActivtiy.this.isPaused = false;
	}

	/**
	 * Subscribes to the same five codes that unregisterEvents removes; both lists must stay in
	 * step so every subscription is dropped in onDestroy.
	 */
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.PK_RIVAL_MATCHED, this);
		EventCenter.subscribe(EventCodes.PK_USER_CERTIFIED, this);
		EventCenter.subscribe(EventCodes.PK_BATTLE_FINISHED, this);
		EventCenter.subscribe(1044, this);
		EventCenter.subscribe(EventCodes.PK_BATTLE_EXITED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.PK_RIVAL_MATCHED, this);
		EventCenter.unsubscribe(EventCodes.PK_USER_CERTIFIED, this);
		EventCenter.unsubscribe(EventCodes.PK_BATTLE_FINISHED, this);
		EventCenter.unsubscribe(1044, this);
		EventCenter.unsubscribe(EventCodes.PK_BATTLE_EXITED, this);
	}

	/**
	 * Row callback. Index 0 starts matching for the selected subject and index 1 opens its
	 * ranking; any other index only records the subject name and sends the analytics event. For
	 * example, index 0 with selectedId "5" shows the matching dialog and sends an entry request
	 * for subject 5, using the subject name as the topic.
	 */
	@Override
	public void onSubjectSelected(String subjectName, int index, String subjectKey) {
		currentSubjectName = subjectName;
		reportSubjectEvent(subjectKey);
		switch (index) {
			case 0:
				Log.i("xx", "satrt id = " + selectedId);
				// Reset before a new match; the PK_RIVAL_MATCHED event sets it again.
				isRequesting = false;
				showLoadingState(STATE_SOLO_ONE);
				requestSoloEntry(Integer.parseInt(selectedId),currentSubjectName);
				break;
			case 1:
				Log.i("xx", "rank id = " + selectedId);
				// The ranking screen receives booleans derived from the flags: certified only when
				// certifyState is 1, and season open only when seasonState is 1.
				Intent intent = new Intent(PKFirstSelectActivtiy.this, RankActivity.class);
				intent.putExtra("is_certify",certifyState==1 ? true : false);
                intent.putExtra("season_state",seasonState == 1 ? true : false);
                intent.putExtra("season", seasonId);
                intent.putExtra("subject_id", "" + selectedId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the entry request for subject, topic and season. FirstMatchCallback is given this
	 * activity together with the subject id and topic.
	 */
	private void requestSoloEntry(final int subjectId,String topicId) {
		SubjectTopicSeasonParameter param = new SubjectTopicSeasonParameter(subjectId,topicId,seasonId);
		ApiRequestHelper.sendRequest(param, new FirstMatchCallback(this,subjectId,topicId));
	}

	/** The matching dialog's button ("取消匹配"): the pending match is cancelled. */
	final void startMatch(int subjectId) {
		loadRankInfo(subjectId);
	}

	/**
	 * Sends the season-scoped subject request; the reply goes to SecondMatchCallback with this
	 * activity.
	 */
	final void requestSoloSubject(final int subjectId,String topicId) {
		SubjectTopicSeasonRequestParameter param = new SubjectTopicSeasonRequestParameter(subjectId,topicId,seasonId);
		ApiRequestHelper.sendRequest(param, new SecondMatchCallback(this));
	}

	/**
	 * Left empty without calling super, so no instance state, including view state, is written for
	 * this activity.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Sends the subject request for subId, with the current subject name as topic; the reply goes
	 * to CancelMatchCallback. Both startMatch and onPause go through here.
	 */
	private void loadRankInfo(final int subId) {
		ApiRequestHelper.sendRequest(new SubjectTopicParameter(subId,currentSubjectName), new CancelMatchCallback(this));
	}

	/**
	 * Posts MSG_ARG_CALLBACK after one second, with quit as arg1 and raw as the message object.
	 */
	final void sendDelayedMessage(int quit, String raw) {
		Log.i("xx", "--1");
		resultHandler.sendMessageDelayed(resultHandler.obtainMessage(MSG_ARG_CALLBACK, quit, 0, raw), 1000);
	}

	/**
	 * Posts an empty MSG_ARG_REFRESH after 1.5 seconds; onEvent calls it once a matched rival has
	 * been shown in the dialog.
	 */
	final void scheduleRefresh() {
		resultHandler.sendEmptyMessageDelayed(MSG_ARG_REFRESH, 1500);
	}

	/**
	 * Shows the dialog as non-cancelable, switches its content by mode and rebinds the button
	 * listener on every call. STATE_SOLO_ZERO reads indexData and STATE_SOLO_TWO reads otherData,
	 * so the matching field must be set first. Any other mode shows the dialog with unchanged
	 * content.
	 */
	public void showLoadingState(int status) {
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		switch (status) {
		case STATE_SOLO_ONE:
			loadingDialog.showMatchingCancel();
			loadingDialog.showMatchingStatus((String)null);
			break;
		case STATE_SOLO_TWO:
			loadingDialog.showPkResult();
			loadingDialog.showFoeIntegral(otherData.getAvatarUrl(), otherData.getRealName(), 
					otherData.getWinCount(), otherData.getLostCount(), otherData.getDrawCount(), otherData.getIntegral());
			break;
		case STATE_SOLO_ZERO:
			loadingDialog.showPkResult();
			loadingDialog.showFoeIntegral(indexData.getAvatarUrl(), indexData.getRealName(), 
					indexData.getWinCount(), indexData.getLostCount(), indexData.getDrawCount(), indexData.getIntegral());
			break;
		default:
			break;
		}
		loadingDialog.setButtonListener(new DialogClickListener(this));
	}

	/**
	 * A matched rival fills the dialog and schedules a refresh. The certify, battle-finished,
	 * battle-exited and 1044 codes all reload the season detail with type ONE. Null events and
	 * other codes are ignored.
	 */
	@Override
	public void onEvent(EventCenter.Event paramEvent) {
		if (paramEvent != null) {
			Log.i("xx", "eventMessage = " + paramEvent.code);
			switch (paramEvent.code) {
			case EventCodes.PK_RIVAL_MATCHED:
				if(!isDetached){
					isRequesting = true;
					pendingRefresh = false;
					String josn = (String) paramEvent.data;
					Log.i("xx", "solo josn = " + josn);
					// The event data is JSON text. The parsed rival and battle id are stored
					// before showLoadingState reads them.
					BattleMatchResponse matchResponse = BattleMatchResponse.parseRawData(josn);
					indexData = matchResponse.getRival();
					rawJson = matchResponse.getBattleId();
					showLoadingState(STATE_SOLO_ZERO);
					scheduleRefresh();
				}
				break;
			case EventCodes.PK_USER_CERTIFIED:
			case EventCodes.PK_BATTLE_FINISHED:
			case 1044:
			case EventCodes.PK_BATTLE_EXITED:
				onRefreshAction(REQUEST_TYPE_ONE, REQUEST_TYPE_ONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null response shows the error view. On the first load (pageState TWO), a second fetch of
	 * type ONE always starts. If this response has no subjects, the loading view stays until that
	 * fetch answers; otherwise rendering continues with this data.
	 */
	@Override
	public void onSuccess(SeasonDetailResponse data) {
		if (data == null) {
			errorView.setState(CustomErrorInfoView.ViewState.ERROR, "数据为空，请尝试重新加载");
			return;
		}

		if(pageState == REQUEST_TYPE_TWO){
			onRefreshAction(REQUEST_TYPE_ONE, REQUEST_TYPE_ONE);
			if(data.getSubjects() == null){
				errorView.setState(CustomErrorInfoView.ViewState.LOADING);
				return;
			}
		}
		
		subjectListView.completeRefresh();
		errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);

		// Every field below is replaced on each success, so onClick and the ranking intents always
		// use the latest season detail.
		seasonState = data.getGameStatus();
		certifyState = data.getIsCertify();
		userInfo = data.getMeUserInfo();
		subjectList = data.getSubjects();
		applyHint = data.getStartMsg();
		seasonName = data.getRank();
		ruleInfo = data.getBottom();
		certifyInfo = data.getCertifyInfo();
		levelDescUrl = data.getLevelDescUrl();
		// The footer and the sign-up panel share the rule link text, taken from the bottom link
		// only when present.
		if(ruleInfo!=null){
			introTextView.setText(ruleInfo.text);
			noAuthRuleText.setText(ruleInfo.text);
		}
		// Status 1 allows sign-up or play. Status 0 shows the start message on a disabled button,
		// and status 2 shows the ended text. The right header icon is shown only for a certified
		// user in status 0 or 1.
		switch (seasonState) {
		case 1:
			noAuthRankText.setVisibility(View.VISIBLE);
			if(certifyState == 0){
				noAuthLayout.setVisibility(View.VISIBLE);
				authYesLayout.setVisibility(View.GONE);
				headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
				noAuthApplyText.setText("我要报名");
				noAuthApplyText.setEnabled(true);
				noAuthApplyText.setClickable(true);
			}else if(1 == certifyState){
				headerView.setLeftAndRightVisibility(View.VISIBLE,View.VISIBLE);
				noAuthLayout.setVisibility(View.GONE);
				authYesLayout.setVisibility(View.VISIBLE);
				// Seasons 2 and 3 show a tappable level badge until the user reaches full level;
				// after that they show the scholar icon and points instead.
				if(seasonId.equals("2") || seasonId.equals("3")){
					if(!userInfo.isFullLevel()){
						isScholarImageView.setVisibility(View.GONE);
						levelTextXTextView.setText(userInfo.getLevel()+"级");
						integralLayout.setVisibility(View.GONE);
						levelTextXTextView.setVisibility(View.VISIBLE);
						levelTextXTextView.setOnClickListener(this);
					}else{
						isScholarImageView.setVisibility(View.VISIBLE);
						integralLayout.setVisibility(View.VISIBLE);
						levelTextXTextView.setVisibility(View.GONE);
					}
				}
				// Season 3 shows the season name as text; every other season shows the rank icon
				// instead.
				if (seasonId.equals("3")) {
                    this.rankIcon.setVisibility(View.GONE);
                    this.rankTextView.setVisibility(View.VISIBLE);
                } else {
                    this.rankIcon.setVisibility(View.VISIBLE);
                    this.rankTextView.setVisibility(View.GONE);
                }
				rankTextView.setText(data.getSeasonName());
				userImage.loadImage("" + userInfo.getAvatarUrl());
				userNameText.setText("" + userInfo.getRealName());
				integralText.setText(userInfo.getIntegral());
				SeasonDetailResponse.SeasonResult result = data.getSeasonResult();

				if(result!=null){
					rewardSeeText.setVisibility(View.VISIBLE);
					rewardSeeText.setText(result.title);
					rewardSeeText.setOnClickListener(new RuleClickListener(this,result));
				}
				schoolText.setText("" + userInfo.getSchoolName());
				// The subject list is filled only on this certified branch, so a user who has not
				// signed up never sees subject rows.
				subjectAdapter.setItems(subjectList,currentSubjectKey);
				subjectAdapter.notifyDataSetChanged();
				
			}
			
			break;
		case 0:
			noAuthLayout.setVisibility(View.VISIBLE);
			authYesLayout.setVisibility(View.GONE);
			noAuthRankText.setVisibility(View.GONE);
			
			noAuthApplyText.setText(""+applyHint);
			noAuthApplyText.setEnabled(false);
			noAuthApplyText.setClickable(false);
			if(certifyState == 0){
				headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
			}else if(1 == certifyState){
                headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
			}
			
			break;
		case 2:
			noAuthLayout.setVisibility(View.VISIBLE);
			authYesLayout.setVisibility(View.GONE);
			noAuthRankText.setVisibility(View.VISIBLE);
			
			noAuthApplyText.setText("大赛已结束");
			noAuthApplyText.setEnabled(false);
			noAuthApplyText.setClickable(false);
			if(certifyState == 0){
				headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
			}else if(1 == certifyState){
                headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * On the first load a failure is not shown: the view returns to loading and one retry of type
	 * ONE starts, so only a second failure reaches the error path. The hint is the server message;
	 * when that is empty it comes from codes 1003, 1001 or 2002, and other codes give no hint.
	 */
	@Override
	public void onFailure(SeasonDetailResponse data) {
		if(pageState == REQUEST_TYPE_TWO){
			errorView.setState(CustomErrorInfoView.ViewState.LOADING);
			onRefreshAction(REQUEST_TYPE_ONE, REQUEST_TYPE_ONE);
			return;
		}else{
			subjectListView.completeRefresh();
		}
		String hint = null;
		if (data != null) {
			if (StringUtils.isEmpty(data.getErrorMessage())) {
				if(data.getCode()==1003){
					hint = getString(R.string.error_no_network);
				}else if(data.getCode() == 1001){
					hint = getString(R.string.error_network_connect);
				}else if(data.getCode() == 2002){
					hint = getString(R.string.error_data_parse);
				}
			} else {
				hint = data.getErrorMessage();
			}
		}

		// Before any successful render, userInfo is null and the error view shows the hint.
		// Afterwards a toast appears, but only for a non-empty hint.
		if (userInfo == null) {
			errorView.setState(CustomErrorInfoView.ViewState.ERROR,hint);
		} else if (!StringUtils.isEmpty(hint)) {
			ToastUtil.showShortToast(hint).show();
		}
	}

	/**
	 * Both ranking links open RankActivity with subject id 0. Sign-up opens
	 * AuthenticationInfoActivity only while certifyState is 0. The rule and level links open
	 * SoloRuleActivity only when their link data is present.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.solo_auth_no_rank://去排行榜
			case R.id.solo_rank_list://去排行榜
				MobclickAgent.onEvent(this, "1v1_rankingbtn");
				final Intent intent = new Intent(this, RankActivity.class);
				intent.putExtra("is_certify",certifyState==1 ? true : false);
				intent.putExtra("season_state",seasonState == 1? true : false);
				intent.putExtra("season", seasonId);
                intent.putExtra("subject_id", "0");
				startActivity(intent);
				break;

			case R.id.solo_auth_no_apply://我要报名
				if(certifyState == 0){
					MobclickAgent.onEvent(this, "1v1_apply");
					//跳转到信息提交
					final Intent authIntent = new Intent(this, AuthenticationInfoActivity.class);
					// Adds the certification info only when the season detail carried one.
					if(certifyInfo!=null){
						authIntent.putExtra("key_cerify_info", certifyInfo);
					}
					authIntent.putExtra("key_season_id", seasonId);
					startActivity(authIntent);
				}
				break;
			case R.id.solo_auth_no_rule://查看规则
				if(ruleInfo!=null){
					final Intent soloRuleIntent = new Intent(this, SoloRuleActivity.class);
					soloRuleIntent.putExtra("url_title", ruleInfo.text);
					soloRuleIntent.putExtra("url", ruleInfo.url);
					startActivity(soloRuleIntent);
				}
				break;
			case R.id.solo_level_text://等级查看详情
				if(!StringUtils.isEmpty(levelDescUrl)){
					final Intent soloRuleIntent = new Intent(this, SoloRuleActivity.class);
					soloRuleIntent.putExtra("url_title", "等级说明");
					soloRuleIntent.putExtra("url", levelDescUrl);
					startActivity(soloRuleIntent);
				}
			default:
				break;
			}
		}

	}

	/**
	 * Records the request type in pageState before fetching, so onSuccess and onFailure can tell
	 * whether an answer belongs to the first load.
	 */
	@Override
	public void onRefreshAction(int refreshType, int requestType) {
		pageState = requestType;
		requestRunner.fetchAsync(seasonParams, this, requestType);
	}
	
	/**
	 * 科目上报
	 * 
	 * @param subjectName
	 *            在哪个科目做的上报
	 */
	private void reportSubjectEvent(String subjectName) {
		int gradeId;
		String eventId;
		try {
			// Grades below 10 map to junior grade gradeId-6 and the rest to senior grade
			// gradeId-9. For example, 7 gives 1v1_subject_junior1_type and 12 gives
			// 1v1_subject_senior3_type. The event value joins the field subjectKey with the key
			// passed in.
			gradeId = Integer.valueOf(userInfo.getGradeId());
			if (gradeId < 10) {
				// 初中科目上报
				gradeId = gradeId - 6;
				eventId = "1v1_subject_junior" + gradeId + "_type";
			} else {
				gradeId = gradeId - 9;
				eventId = "1v1_subject_senior" + gradeId + "_type";
			}

			MobclickAgent.onEvent(this, eventId, subjectKey+"_"+subjectName);
		} catch (NumberFormatException exception) {
			exception.printStackTrace();
		}
	}
}
