/*
 * Shows a subject's study report: rank, answer count, accuracy, answer time, a knowledge-point
 * tree, and a tab strip with a new-topic badge. onCreate reads the subject, grade, school and
 * word-tip extras, builds the views and starts loadSubjectData. The request manager reports back
 * through onSuccess and onFailure, which forward to onSubjectLoaded and onSubjectError. The first
 * request uses loadType 2, and either outcome triggers a second request with loadType 1. bindData
 * fills the screen from the last response and resolves the book title from a per-subject book id
 * kept as JSON in shared preferences; two event subscriptions either close the screen or reload
 * the data.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ReportItem;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.api.SubjectBookRequest;
import com.sybelio.studycraft.api.SubjectGradeRequest;
import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.studycraft.view.ListViewForScrollViewExpand;
import com.sybelio.studycraft.view.SelfStudySubjectStatementRank;
import com.sybelio.studycraft.view.SubjectCommon3TabView;
import com.sybelio.studycraft.view.SubjectTypePopup;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.TypePopupWindow;
import com.sybelio.studycraft.view.WordDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudySubjectTreeOldActivity extends BaseActivity implements EventCenter.EventSubscriber, DataCallback<StudyReport> {
    /**
     * DataCallback entry point. Failures and successes are handled only through onSubjectError and
     * onSubjectLoaded.
     */
    @Override
    public void onFailure(StudyReport response) {
        onSubjectError(response);
    }

    @Override
    public void onSuccess(StudyReport response) {
        onSubjectLoaded(response);
    }

    public static final String intentSubjectId = "intent_subject_id";
    public static final String intentGradeId = "intent_grade_id";
    public static final String intentSubjectName = "intent_subject_name";
    public static final String intentIdearSchool = "intent_idear_school";
    /**
     * Intent extra carrying a serialized SelfstudyIndexResponse.StartWord, which showWordTip shows
     * at most once a day.
     */
    public static final String intentWordId = "intent_word_id";

    TagLogger logger = new TagLogger("SelfStudySubjectActivity");
    CommonHeaderView headerView;
    String subjectId;
    String subjectName;
    private String gradeId;
    private String schoolId;
    private String headerTitle = "";

    /**
     * One request manager is reused for every fetch; loadSubjectData builds a new request each
     * time.
     */
    private ArticleRequestManager<SubjectBookRequest, StudyReport> dataRequest = new ArticleRequestManager<SubjectBookRequest, StudyReport>();
    private SelfstudyIndexResponse.StartWord wordTip = null;

    /**
     * Request type for the next fetch. It is 2 for the first request, switches to 1 after that
     * request's result or failure, and stays 1 from then on.
     */
    private int loadType = 2;
    CustomErrorInfoView errorView;
    private ScrollView scrollView;
    private SelfStudySubjectStatementRank statementRank;
    private TextView answerNumView;
    private TextView rateView;
    private TextView durationView;
    private LinearLayout answerInfoLayout;
    /**
     * Report from the latest successful response. bindData reads it without a null check, so
     * bindData must run only after onSubjectLoaded has set it.
     */
    private StudyReport.ReportData subjectInfo;
    ListViewForScrollViewExpand knowledgeList;
    KnowledgeTreeAdapter knowledgeAdapter;
    ListViewForScrollViewExpand topicList;
    KnowledgeTreeAdapter topicAdapter;
    private TextView settingButton;

    TypePopupWindow bookPopup;
    /**
     * Replaced by each response's root and nested items; bindData hands these list objects to the
     * adapter.
     */
    private List<ReportItem> knowledgeItems = new ArrayList<ReportItem>();
    private List<ReportItem> topicItems = new ArrayList<ReportItem>();
    List<ReportItem> cachedItems = new ArrayList<ReportItem>();
    List<StudyReport.BookInfo> bookList;
    /**
     * "0" stands for no stored choice, in which case bindData titles the screen with the first
     * book in bookList.
     */
    String selectedBookId = "0";
    String selectedBookName = "" ;
    private SubjectCommon3TabView tabView;
    boolean isLoaded = false;
    private Dialog dialog;
    /**
     * Copied from the report's new-topic flag, then pushed to the tab badge and the event bus by
     * updateTabBadge.
     */
    boolean hasNewContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_studys_subject_view_old);
        subjectId = getIntent().getStringExtra(intentSubjectId);
        subjectName = getIntent().getStringExtra(intentSubjectName);
        gradeId = getIntent().getStringExtra(intentGradeId);
        schoolId = getIntent().getStringExtra(intentIdearSchool);
        wordTip = (SelfstudyIndexResponse.StartWord)getIntent().getSerializableExtra(intentWordId);
        initViews();
        // initViews must come first because errorView and the views touched by the callbacks are
        // found there. The screen shows its loading state until the first callback.
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        loadSubjectData();
        // Both subscriptions are removed in onDestroy, and onEvent tells them apart by code.
        EventCenter.subscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
        EventCenter.subscribe(EventCodes.STUDY_INFO_FIRST_SAVED, this);
    }

    private void initViews(){
        statementRank = (SelfStudySubjectStatementRank)findViewById(R.id.self_subject_statement_id);
        answerInfoLayout = (LinearLayout)findViewById(R.id.self_subject_answer_info);
        answerNumView = (TextView)findViewById(R.id.self_subject_answer_num);
        rateView = (TextView)findViewById(R.id.self_subject_rate);
        durationView = (TextView)findViewById(R.id.self_subject_answer_duration);
        errorView = (CustomErrorInfoView)findViewById(R.id.self_subject_error_view);
        errorView.setBackgroundColorResource(R.color.normal_all_bg_color);
        errorView.setOnClickListener(new ErrorViewClickListener(this));
        settingButton = (TextView)findViewById(R.id.self_subject_settting);
        settingButton.setOnClickListener(new SettingClickListener(this));
        scrollView = (ScrollView)findViewById(R.id.self_study_scroll_view);
        // The report stays hidden until bindData makes the scroll view visible, and it is hidden
        // again on error.
        scrollView.smoothScrollTo(0, 0);
        scrollView.setVisibility(View.GONE);
        // Built before setupPopup, which attaches the book-selection listener; its dismiss
        // listener is set at the end of initViews.
        bookPopup = new TypePopupWindow(this);
        setupPopup();

        headerView = (CommonHeaderView) findViewById(R.id.subject_header_title_id);
        headerView.setTitle(headerTitle);
        // Both values are View.VISIBLE (0).
        headerView.setButtonVisibility(0, 0);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setRightImageResource(R.drawable.self_subject_more);
        headerView.setTitleIcon(0);
        headerView.setOnHeaderClickListener(new HeaderMoreClickListener(this));
        knowledgeList = (ListViewForScrollViewExpand) findViewById(R.id.self_subject_knowledge);
        knowledgeAdapter = new KnowledgeTreeAdapter(this);
        knowledgeList.setAdapter(knowledgeAdapter);
        topicList = (ListViewForScrollViewExpand) findViewById(R.id.self_subject_topic);
        topicAdapter = new KnowledgeTreeAdapter(this);
        topicList.setAdapter(topicAdapter);

        tabView = (SubjectCommon3TabView) findViewById(R.id.subject_common_tab_2);
        tabView.setTabTexts("知识点", "专题", "直播课");
        tabView.setOnTabSelectedListener(new TabSelectListener(this));
        tabView.setSelectedTab(0);
        bookPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    final void showFilterDialog(){
        SubjectTypePopup bookSettingDialog = new SubjectTypePopup(this, 2);
        bookSettingDialog.show(headerView, 0, 0);
        bookSettingDialog.setSelectListener(new FilterDialogListener(this));
    }

    final void loadSubjectData(){
        // Each call builds a fresh request for the current subject and book, using the current
        // loadType. Results arrive in onSuccess or onFailure on this activity.
        dataRequest.fetchAsync(new SubjectBookRequest(subjectId, selectedBookId), this, loadType);
    }

    private void bindData(){
        // Reads the stored book for this subject first, so the name lookup below uses it rather
        // than the default "0".
        restoreSelectedBook();
        if(bookList != null && bookList.size() != 0){
            if(!selectedBookId.equals("0")){
                // An id with no match in bookList leaves selectedBookName at its previous value,
                // which starts empty.
                for(int i =0; i < bookList.size(); i++){
                    if(bookList.get(i).getBookId().equals(selectedBookId)){
                        selectedBookName = bookList.get(i).getBookName();
                        break;
                    }
                }
            }else{
                selectedBookName = bookList.get(0).getBookName();
            }
        }
        // Example: subject "Math" with book "A" gives the title "Math|A" plus the dropdown icon.
        // With no book name, the title is the subject alone and the icon is cleared.
        if (StringUtils.isEmpty(selectedBookName)) {
            headerView.setTitle(subjectInfo.getSubject());
            headerView.setTitleIcon(0);
        } else {
            headerView.setTitle(subjectInfo.getSubject() + "|" + selectedBookName);
            headerView.setTitleIcon(R.drawable.subject_icon_down);
        }
        // The typeface is loaded from assets on every bind and passed to the rank view.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-ThEx.otf");
        statementRank.setRankInfo(subjectInfo.getGrade(), subjectInfo.getSubject(), subjectInfo.getSubjectRank(), schoolId, typeface);
        answerNumView.setText(subjectInfo.getAnswerCount() + "");
        // The ratio is scaled and rounded, e.g. 0.756 becomes 76 and shows "76%". A result of 0,
        // which includes any rate below 0.005, shows "--".
        int rate = (int)Math.round(subjectInfo.getRightRate() * 100.0);
        rateView.setText(rate == 0 ? "--" : rate + "%");
        String timeDuration = TimeFormatter.formatDuration(subjectInfo.getAnswerDuration());
        String duration = (StringUtils.isEmpty(timeDuration))? "--" : timeDuration;
        durationView.setText(duration);
        List<StudyReport.KnowledgePoint> knowledges = subjectInfo.getKnowledgePoints();
        scrollView.setVisibility(View.VISIBLE);
        // The adapter receives the response's item lists only when the report has knowledge
        // points; otherwise it keeps what it showed before.
        if(knowledges != null && knowledges.size() !=0){
            knowledgeAdapter.setItems(knowledgeItems);
            knowledgeAdapter.setBackupItems(topicItems);
            knowledgeAdapter.setData(subjectId, 0, false);
            knowledgeAdapter.notifyDataSetChanged();
        }
        hasNewContent = subjectInfo.isHasNewTopic();
        updateTabBadge();
        // The badge and the word tip are refreshed on every bind, including the second load.
        showWordTip();
    }

    public void onSubjectLoaded(StudyReport response) {
        // A response that arrives after finish() is dropped, so no views of a closing screen are
        // touched.
        if(isFinishing()){
            return;
        }
        if(response == null){
            scrollView.setVisibility(View.GONE);
            // A null response hides the report and shows the empty-list message.
            errorView.setStateWithInfo(CustomErrorInfoView.ViewState.ERROR , "", getResources().getString(R.string.community_list_null));
        }else{
            subjectInfo = response.getReportData();
            knowledgeItems = response.getRootItems();
            topicItems = response.getNestedItems();
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            bookList = subjectInfo.getBookInfos();
            bindData();
            // Example: the first success at type 2 binds the data, sets type 1 and fetches again.
            // That second success binds again and stops here, because loadType is already 1.
            if(loadType == 2){
                loadType = 1;
                loadSubjectData();
            }
        }
    }

    public void onSubjectError(StudyReport errorInfo) {
        if(isFinishing()){
            return;
        }
        String errorMsg = "";
        // A failure of the first request is not shown; the second request, with loadType 1, runs
        // instead.
        if(loadType == 2){
            logger.info("-mCurrentGetDataType-GET_DATA_FROM_LOCLAL");
            loadType = 1;
            loadSubjectData();
        }else{
            // Codes are mapped to messages only when the response carries no message of its own.
            // With a server message, errorMsg stays empty and no toast is shown.
            if (errorInfo != null && StringUtils.isEmpty(errorInfo.getErrorMessage())) {
                if (errorInfo.getErrorCode() == 1003) {
                    errorMsg = getString(R.string.error_no_network);
                } else if(errorInfo.getErrorCode() == 1001){
                    errorMsg = getString(R.string.error_network_connect);
                } else if(errorInfo.getErrorCode() == 2002){
                    errorMsg = getString(R.string.error_data_parse);
                }
            }
            // If nothing was ever shown, the full-screen error replaces the list. Otherwise the
            // existing data stays and any message appears as a toast.
            if(knowledgeAdapter.getItems() == null || knowledgeAdapter.getItems().size() == 0){
               errorMsg = getString(R.string.community_list_null);
               scrollView.setVisibility(View.GONE);
               errorView.setStateWithInfo(CustomErrorInfoView.ViewState.ERROR , "", getResources().getString(R.string.community_list_null));
            }else{
                if(!StringUtils.isEmpty(errorMsg)){
                    ToastUtil.showShortToast(errorMsg).show();
                }
            }
            // Keeps later reloads on type 1.
            loadType = 1;
        }
    }

    //根据子children的个数重新设置ListView的高度
    public void resizeListView(BaseAdapter adapter, ListViewForScrollView listView, LinearLayout titleView) {
        // Height is itemHeight times the row count plus one title height: for example, 5 rows of
        // 40 px and a 30 px title give 230 px.
        if(adapter != null){
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_height);
            int titleHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_title_height);
            int measureHeight = itemHeight * adapter.getCount() + titleHeight;
            listView.setMaxHeight(measureHeight);
            listView.requestLayout();
            listView.requestFocus();
        }
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        if(event != null){
            // Only SELF_STUDY_QUESTIONS_CLOSED reaches the else branch, since these are the two
            // subscribed codes. It reloads using the current loadType.
            if(event.code == EventCodes.STUDY_INFO_FIRST_SAVED){
                finish();
            }else{
                loadSubjectData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.unsubscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
        EventCenter.unsubscribe(EventCodes.STUDY_INFO_FIRST_SAVED, this);
    }

    private void showWordTip(){
        // The stored value is the epoch milliseconds of the last display, and "0" when the tip has
        // never been shown.
        long showTime = Long.valueOf(PreferenceUtils.getString("shared_preferences_set", "word_show_time", "0"));
        if(wordTip != null && !StringUtils.isEmpty(wordTip.getContent())){
            // Shows at most once per day, as judged by TimeFormatter.isNotToday. The time is
            // stored before showing, so the dialog is not offered again that day even if it is
            // closed at once.
            if(TimeFormatter.isNotToday(showTime)){
                WordDialog wordTipDialog = new WordDialog(this);
                PreferenceUtils.putString("shared_preferences_set", "word_show_time", String.valueOf(System.currentTimeMillis()));
                wordTipDialog.setWordData(wordTip.getContent(), wordTip.getAuthor(), wordTip.getSource());
                wordTipDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push SDK lifecycle hooks, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    public void loadBookList() {
        // Requests the books for this subject and grade; the reply is handled by
        // KnowledgeLoadCallback.
        ApiRequestHelper.sendRequest(new SubjectGradeRequest(subjectId, gradeId), new KnowledgeLoadCallback(this));
    }

    private void setupPopup(){
        bookPopup.setItemClickListener(new BookSelectListener(this));
    }

    public void restoreSelectedBook(){
        // The preference holds one JSON object mapping subject ids to book ids: for example,
        // {"12":"345"} restores "345" for subject "12".
        String bookidJson = PreferenceUtils.getString("shared_preferences_set", "subject_book_id", "");
        try {
            if(!StringUtils.isEmpty(bookidJson)){
                JSONObject obj = new JSONObject(bookidJson);
                String bookId = obj.optString(subjectId);
                // An empty or "0" entry leaves selectedBookId unchanged. A parse error is printed
                // and also leaves it unchanged.
                if(!StringUtils.isEmpty(bookId) && !bookId.equals("0")){
                    selectedBookId = bookId;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveSelectedBook(){
        // Merges into the existing map, overwriting only this subject's entry, or starts a new map
        // when nothing is stored.
        String bookidJson = PreferenceUtils.getString("shared_preferences_set", "subject_book_id", "");
        try {
            if(!StringUtils.isEmpty(bookidJson)){
                JSONObject obj = new JSONObject(bookidJson);
                obj.put(subjectId, selectedBookId);
                bookidJson = obj.toString();
            }else{
                JSONObject obj = new JSONObject();
                obj.put(subjectId, selectedBookId);
                bookidJson = obj.toString();
            }
            PreferenceUtils.putString("shared_preferences_set", "subject_book_id", bookidJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateTabBadge(){
        // The badge on the middle tab follows hasNewContent.
        tabView.setCenterSelectedVisible(hasNewContent);
        EventNotificationManager.Event event = null;
        if(hasNewContent){
            // The event carries subjectId as its data and is posted either way: with action New
            // when the flag is set, and Null otherwise.
            event = new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.New);
            event.data = subjectId;
        } else {
            event = new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.Null);
            event.data = subjectId;
        }
        if(event != null) {
            EventNotificationManager.postEvent(event);
        }
    }
}
