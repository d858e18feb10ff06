/*
 * Shows one subject's study report: grade and subject title, rank, answer count, correct rate,
 * answer time and an expandable list of knowledge points. onCreate reads the subject id, name,
 * school and optional word info from the intent, binds the views, shows the loading state and asks
 * dataLoader for the report with dataType set to ENTITY_DATA. Results come back to onSuccess or
 * onFailure. Either way, a cache-mode result switches dataType to NET_DATA and requests again, so
 * cached content can appear first and network content then replaces it. EventCenter subscriptions
 * made in onCreate are released in onDestroy, and the events either reload the report or close the
 * screen.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.KnowledgeExpandableAdapter;
import com.sybelio.studycraft.adapter.SelfStudySubjectBookAdapter;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.api.SubjectBookRequest;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonHeaderViewClickListener;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ExpandableListViewForScrollView;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.studycraft.view.SelfStudySubjectStatementRank;
import com.sybelio.studycraft.view.SubjectTypePopup;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WordDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.List;

/**
 * @description：课程详情
 */
public class SelfStudySubjectActivity extends BaseActivity implements EventCenter.EventSubscriber, DataCallback<StudyReport> {
    // 科目名称ID
    public static final String INTENT_SUBJECT_ID = "intent_subject_id";
    // 科目名称
    public static final String INTENT_SUBJECT_NAME = "intent_subject_name";
    // 学校名称
    public static final String INTENT_IDEAR_SCHOOL = "intent_idear_school";
    // 广告语
    public static final String INTENT_WORD_ID = "intent_word_id";

    TagLogger logger = new TagLogger("SelfStudySubjectActivity");
    private CommonHeaderView headerView;
    CustomErrorInfoView errorView;
    private ScrollView scrollView;
    // 数据 start
    /**
     * 科目名称
     */
    String subjectName;
    /**
     * 科目ID
     */
    String subjectId;
    /**
     * subject的数据
     */
    private StudyReport.ReportData statement;
    // 数据 end

    /**
     * 教材
     */
    private ListViewForScrollView listView;
    private SelfStudySubjectBookAdapter listAdapter;
    /**
     * 知识点
     */
    private ExpandableListViewForScrollView knowledgeListView;
    private KnowledgeExpandableAdapter knowledgeAdapter;
    /**
     * 顶部成绩信息展示
     */
    private SelfStudySubjectStatementRank statementRank;
    /**
     * 答题次数
     */
    private TextView answerNumView;
    /**
     * 设置icon
     */
    private TextView settingView;
    /**
     * 正确率
     */
    private TextView rateView;
    /**
     * 答题时长
     */
    private TextView durationView;
    /**
     * 答题信息父布局
     */
    private LinearLayout answerInfoLayout;
    /**
     * school name
     */
    private String school;
    /**
     * Used as the header title until refreshViews has report data to show.
     */
    private String emptyString = "";
    /**
     * fetchAsync gets the request, this activity as callback and the current dataType. Results
     * arrive in onSuccess or onFailure.
     */
    private ArticleRequestManager<SubjectBookRequest, StudyReport> dataLoader = new ArticleRequestManager<SubjectBookRequest, StudyReport>();
    /**
     * Read from the intent extra and may be null, in which case showWordDialog never shows a
     * dialog.
     */
    private SelfstudyIndexResponse.StartWord wordInfo = null;

    // 当前请求数据类型
    private int dataType = ENTITY_DATA;
    // 从缓存读取数据
    private static final int ENTITY_DATA = 2;
    // 网络获取数据
    private static final int NET_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_studys_subject_view);
        subjectId = getIntent().getStringExtra(INTENT_SUBJECT_ID);
        subjectName = getIntent().getStringExtra(INTENT_SUBJECT_NAME);
        school = getIntent().getStringExtra(INTENT_IDEAR_SCHOOL);
        wordInfo = (SelfstudyIndexResponse.StartWord) getIntent().getSerializableExtra(INTENT_WORD_ID);
        // This must run before the next line, because it is what assigns errorView; calling
        // setState first would hit a null field.
        nextRequestCode();
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        // The first request goes out with ENTITY_DATA, the cache mode; the callbacks then chain to
        // the network.
        requestData();
        // On SELF_STUDY_QUESTIONS_CLOSED onEvent reloads the report; on STUDY_INFO_FIRST_SAVED it
        // finishes the activity.
        EventCenter.subscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
        EventCenter.subscribe(EventCodes.STUDY_INFO_FIRST_SAVED, this);
    }

    // 初始化ViewId找控件
    private void nextRequestCode() {
        statementRank = (SelfStudySubjectStatementRank) findViewById(R.id.self_subject_statement_id);
        answerInfoLayout = (LinearLayout) findViewById(R.id.self_subject_answer_info);
        answerNumView = (TextView) findViewById(R.id.self_subject_answer_num);
        rateView = (TextView) findViewById(R.id.self_subject_rate);
        durationView = (TextView) findViewById(R.id.self_subject_answer_duration);
        errorView = (CustomErrorInfoView) findViewById(R.id.self_subject_error_view);
        errorView.setBgColor(R.color.normal_all_bg_color);
        // Tapping the error view retries with the current dataType, which is NET_DATA once any
        // request has failed or succeeded.
        errorView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        settingView = (TextView) findViewById(R.id.self_subject_settting);
        settingView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen with no extras.
                startActivity(new Intent(SelfStudySubjectActivity.this, SubjectCollegeTypeDetailActivity.class));
            }
        });
        scrollView = (ScrollView) findViewById(R.id.self_study_scroll_view);
        // The scroll view stays hidden until refreshViews finds at least one knowledge point.
        scrollView.smoothScrollTo(0, 0);
        scrollView.setVisibility(View.GONE);

        // 知识点
        knowledgeListView = (ExpandableListViewForScrollView) findViewById(R.id.self_subject_knowledge);
        knowledgeAdapter = new KnowledgeExpandableAdapter(this);

        // The "知识点" title row is inflated here and used as the list's header view.
        final LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.self_study_subject_book_title, null);
        final TextView titleName = (TextView) titleLayout.findViewById(R.id.self_book_title_name);
        final View bottomLine = titleLayout.findViewById(R.id.common_subject_line);
        titleName.setText("知识点");
        titleName.setTextColor(getResources().getColor(R.color.self_study_subject_knowledge_green_color));
        bottomLine.setBackgroundColor(getResources().getColor(R.color.study_study_subject_kownledge_line_color));
        // The header count check keeps the title from being added twice. The header is added
        // before setAdapter, which older Android ListView versions require.
        if (knowledgeListView.getHeaderViewsCount() == 0) {
            knowledgeListView.addHeaderView(titleLayout);
        }
        knowledgeListView.setAdapter(knowledgeAdapter);

        headerView = (CommonHeaderView) findViewById(R.id.subject_header_title_id);
        headerView.setCenterTitle(emptyString);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setRightIcon(R.drawable.self_subject_more);
        headerView.setOnHeaderClickListener(new CommonHeaderViewClickListener() {
            @Override
            public void onHeaderHomeClick(CommonHeaderView view) {
                finish();
            }

            @Override
            public void onHeaderReturnClick(CommonHeaderView view) {
                finish();
            }

            @Override
            public void onHeaderLeftViewClick(CommonHeaderView view) {
                finish();
            }

            @Override
            public void onHeaderRightViewClick(CommonHeaderView view) {
                showMoreMenu();
            }
        });
    }

    final void showMoreMenu() {
        // The popup is anchored at the header with zero offsets. A selection is handled by
        // SubjectPracticeListener, which holds this activity.
        SubjectTypePopup popup = new SubjectTypePopup(SelfStudySubjectActivity.this, 2);
        popup.show(headerView, 0, 0);
        popup.setSelectListener(new SubjectPracticeListener(this));
    }

    // 请求数据
    final void requestData() {
        // Only the subject id identifies the request; dataType tells the loader whether to read
        // the cache or the network.
        dataLoader.fetchAsync(new SubjectBookRequest(subjectId, ""), this, dataType);
    }

    // 刷新页面
    private void refreshViews() {
        // Grade and subject are joined with no separator, so "Grade 8" and "Math" become "Grade
        // 8Math".
        headerView.setCenterTitle(statement.getGrade() + statement.getSubject());
        // 年级，科目，排名，学校，字体
        Typeface faceEN = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
        statementRank.setRankInfo(statement.getGrade(), statement.getSubject(), statement.getSubjectRank(), school, faceEN);
        // The "" prefix makes a String, so setText uses the CharSequence overload and not the one
        // that takes an int resource id.
        answerNumView.setText("" + statement.getAnswerCount());
        // A fraction becomes a whole percentage: 0.756 gives 75.6, which rounds to 76 and shows
        // "76%". Any rate below 0.005 rounds to 0 and shows "--".
        int rePercent = (int) Math.round(statement.getRightRate() * 100.0);
        rateView.setText(rePercent == 0 ? "--" : rePercent + "%");
        final String durationStr = TimeFormatter.formatDuration(statement.getAnswerDuration());
        durationView.setText(StringUtils.isEmpty(durationStr) ? "--" : durationStr);
        List<StudyReport.KnowledgePoint> knowledgePoints = statement.getKnowledgePoints();
        // With no points, the list and scroll view are hidden and the empty-state error view
        // covers the page, even though the header stats were already filled.
        if (knowledgePoints == null || knowledgePoints.size() == 0) {
            // 隐藏知识点
            knowledgeListView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, "", getResources().getString(R.string.community_list_null));
        } else {
            // A null indicator removes the default expand arrow from the groups.
            knowledgeListView.setGroupIndicator(null);
            knowledgeAdapter.setGroups(knowledgePoints);
            knowledgeAdapter.setData(subjectId, 0, false);
            knowledgeAdapter.notifyDataSetChanged();
            scrollView.setVisibility(View.VISIBLE);
        }
        // Runs after every refresh, so up to twice per visit (cache, then network); the stored
        // show time limits how often the dialog appears.
        showWordDialog();
    }

    @Override
    public void onSuccess(StudyReport data) {
        // A callback can arrive after the user has left; it is then ignored.
        if (isFinishing()) {
            return;
        }
        // A null response shows the empty state and returns without the fallback from cache to
        // network.
        if (data == null) {
            // 数据为空
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, "", getResources().getString(R.string.community_list_null));
            return;
        } else {
            this.statement = data.getReportData();
        }
        if (statement == null) {
            // 数据为空
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, "", getResources().getString(R.string.community_list_null));
        } else {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            // 刷新页面
            refreshViews();
            // After a cache success, fetch from the network. A network success leaves dataType at
            // NET_DATA, so this does not repeat.
            if (dataType == ENTITY_DATA) {
                logger.error("-mCurrentGetDataType-GET_DATA_FROM_LOCLAL");
                dataType = NET_DATA;
                requestData();
            }
            logger.error("-mCurrentGetDataType--end");
        }
    }

    @Override
    public void onFailure(StudyReport data) {
        if (isFinishing()) {
            return;
        }
        // A cache failure shows nothing and falls through to a network request; the error view
        // stays in LOADING.
        if (dataType == ENTITY_DATA) {
            logger.error("-mCurrentGetDataType-GET_DATA_FROM_LOCLAL");
            dataType = NET_DATA;
            requestData();
        } else {
            String errorTips = "";
            // A tip comes from the response's own error message or, when it has none, from one of
            // these three codes. In every other case errorTips stays empty and no toast appears.
            if (data != null) {
                if (StringUtils.isEmpty(data.getErrorMessage())) {
                    if (data.getCode() == 1003) {
                        errorTips = getString(R.string.error_no_network);
                    } else if (data.getCode() == 1001) {
                        errorTips = getString(R.string.error_network_connect);
                    } else if (data.getCode() == 2002) {
                        errorTips = getString(R.string.error_data_parse);
                    }
                } else {
                    errorTips = data.getErrorMessage();
                }
            }
            // With nothing shown yet, the empty-state view appears. If earlier data is on screen,
            // it stays and only the tip is toasted.
            if (knowledgeAdapter.getGroups() == null || knowledgeAdapter.getGroups().size() == 0) {
                getString(R.string.community_list_null);
                errorView.setState(CustomErrorInfoView.ViewState.ERROR, "", getResources().getString(R.string.community_list_null));
            } else {
                if (!StringUtils.isEmpty(errorTips)) {
                    ToastUtil.showShortToast(errorTips).show();
                }
            }
            // Later retries and event reloads go straight to the network.
            dataType = NET_DATA;
        }
    }

    /**
     * 计算列表的高度
     */
    public void setListHeight(BaseAdapter adapter, ListViewForScrollView lvForScrollView, LinearLayout view) {
        // The maximum height is items × item height + title height; for example, 3 items at 120 px
        // with a 90 px title give 450 px. A null adapter leaves the list as it is.
        if (adapter != null) {
            // 获取列表项的高度
            int everyItemHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_height);
            int titleHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_title_height);
            lvForScrollView.setMaxHeight(everyItemHeight * adapter.getCount() + titleHeight);
            lvForScrollView.requestLayout();
            lvForScrollView.requestFocus();
        }
    }

    // ---------------各种消息通知的订阅、监听-------------

    @Override
    public void onEvent(EventCenter.Event event) {
        // A null event is ignored. STUDY_INFO_FIRST_SAVED closes the screen, and the other
        // subscribed code reloads with the current dataType.
        if (event != null) {
            if (event.code == EventCodes.STUDY_INFO_FIRST_SAVED) {
                finish();
            } else {
                requestData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These match the two subscriptions in onCreate, so EventCenter stops delivering events to
        // this finished activity.
        EventCenter.unsubscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
        EventCenter.unsubscribe(EventCodes.STUDY_INFO_FIRST_SAVED, this);
    }

    /**
     * 显示word dialog
     */
    private void showWordDialog() {
        // The default "0" parses to 0, so when no show time was ever stored the check sees time 0.
        String time = PreferenceUtils.getString("shared_preferences_set", "word_show_time", "0");
        long mTime = Long.valueOf(time);
        if (wordInfo != null && !StringUtils.isEmpty(wordInfo.getContent()) && TimeFormatter.isNotToday(mTime)) {
            WordDialog mWordDialog = new WordDialog(SelfStudySubjectActivity.this);
            // The current time is stored before the dialog is shown, so a later refresh on the
            // same day fails the isNotToday check.
            String mtime = String.valueOf(System.currentTimeMillis());
            PreferenceUtils.putString("shared_preferences_set", "word_show_time", mtime);
            mWordDialog.setWordData(wordInfo.getContent(), wordInfo.getAuthor(), wordInfo.getSource());
            mWordDialog.show();
        }
    }
	/**
	 * Because super is skipped, a recreated activity rebuilds only from its intent extras and
	 * requests the report again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类，不保存界面状态
	}


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push session callbacks, paired with the ones in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this); // 日志统计、推送
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this); // 日志统计、推送
    }

}
