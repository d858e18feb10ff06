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
import com.sybelio.log.Logger2;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.KnowledgeListRequest;
import com.sybelio.studycraft.api.RequestSender;
import com.sybelio.studycraft.api.SubjectInfoRequest;
import com.sybelio.studycraft.api.SubjectInfoResponse;
import com.sybelio.studycraft.api.TopicItem;
import com.sybelio.studycraft.api.WordTipData;
import com.sybelio.studycraft.adapter.SubjectTreeAdapter;
import com.sybelio.studycraft.core.DataLoader;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.core.NotificationCenter;
import com.sybelio.studycraft.core.ResponseCallback;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.BookSelectPopup;
import com.sybelio.studycraft.view.BookSettingDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.studycraft.view.ListViewForScrollViewExpand;
import com.sybelio.studycraft.view.SelfStudySubjectStatementRank;
import com.sybelio.studycraft.view.SubjectCommon3TabView;
import com.sybelio.studycraft.view.ToastHelper;
import com.sybelio.studycraft.view.WordTipDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudySubjectTreeOldActivity extends BaseActivity implements EventCenter.EventListener, ResponseCallback {
    @Override
    public void onFailure(Object response) {
        // Both callbacks cast to SubjectInfoResponse, matching the type dataRequest is declared
        // with.
        onSubjectError((SubjectInfoResponse) response);
    }

    @Override
    public void onSuccess(Object response) {
        onSubjectLoaded((SubjectInfoResponse) response);
    }

    public static final String intentSubjectId = "intent_subject_id";
    public static final String intentGradeId = "intent_grade_id";
    public static final String intentSubjectName = "intent_subject_name";
    public static final String intentIdearSchool = "intent_idear_school";
    public static final String intentWordId = "intent_word_id";

    Logger2 logger = new Logger2("SelfStudySubjectActivity");
    CommonHeaderView headerView;
    String subjectId;
    String subjectName;
    private String gradeId;
    private String schoolId;
    private String headerTitle = "";

    private DataLoader<SubjectInfoRequest, SubjectInfoResponse> dataRequest = new DataLoader<SubjectInfoRequest, SubjectInfoResponse>();
    private WordTipData.WordTip wordTip = null;

    private int loadType = 2;
    CustomErrorInfoView errorView;
    private ScrollView scrollView;
    private SelfStudySubjectStatementRank statementRank;
    private TextView answerNumView;
    private TextView rateView;
    private TextView durationView;
    private LinearLayout answerInfoLayout;
    private SubjectInfoResponse.SubjectInfo subjectInfo;
    ListViewForScrollViewExpand knowledgeList;
    SubjectTreeAdapter knowledgeAdapter;
    ListViewForScrollViewExpand topicList;
    SubjectTreeAdapter topicAdapter;
    private TextView settingButton;

    BookSelectPopup bookPopup;
    private List<TopicItem> knowledgeItems = new ArrayList<TopicItem>();
    private List<TopicItem> topicItems = new ArrayList<TopicItem>();
    List<TopicItem> cachedItems = new ArrayList<TopicItem>();
    List<SubjectInfoResponse.BookInfo> bookList;
    String selectedBookId = "0";
    String selectedBookName = "" ;
    private SubjectCommon3TabView tabView;
    boolean isLoaded = false;
    private Dialog dialog;
    boolean hasNewContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_studys_subject_view);
        subjectId = getIntent().getStringExtra(intentSubjectId);
        subjectName = getIntent().getStringExtra(intentSubjectName);
        gradeId = getIntent().getStringExtra(intentGradeId);
        schoolId = getIntent().getStringExtra(intentIdearSchool);
        wordTip = (WordTipData.WordTip)getIntent().getSerializableExtra(intentWordId);
        initViews();
        errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
        loadSubjectData();
        EventCenter.addListener(1021, this);
        EventCenter.addListener(1048, this);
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
        scrollView.smoothScrollTo(0, 0);
        // Hidden until bindData has data to show; meanwhile the error view shows the loading
        // state.
        scrollView.setVisibility(View.GONE);
        bookPopup = new BookSelectPopup(this);
        setupPopup();

        headerView = (CommonHeaderView) findViewById(R.id.subject_header_title_id);
        headerView.setTitle(headerTitle);
        headerView.setButtonVisibility(0, 0);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setRightImageResource(R.drawable.self_subject_more);
        headerView.setTitleIcon(0);
        headerView.setOnHeaderClickListener(new HeaderMoreClickListener(this));
        knowledgeList = (ListViewForScrollViewExpand) findViewById(R.id.self_subject_knowledge);
        knowledgeAdapter = new SubjectTreeAdapter(this);
        knowledgeList.setAdapter(knowledgeAdapter);
        topicList = (ListViewForScrollViewExpand) findViewById(R.id.self_subject_topic);
        topicAdapter = new SubjectTreeAdapter(this);
        topicList.setAdapter(topicAdapter);

        tabView = (SubjectCommon3TabView) findViewById(R.id.subject_common_tab_2);
        tabView.setTabTexts("知识点", "专题", "直播课");
        tabView.setOnTabSelectListener(new TabSelectListener(this));
        tabView.selectTab(0);
        bookPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    final void showFilterDialog(){
        BookSettingDialog bookSettingDialog = new BookSettingDialog(this, 2);
        bookSettingDialog.showBelow(headerView, 0, 0);
        bookSettingDialog.setFilterListener(new FilterDialogListener(this));
    }

    /**
     * The request uses the current selectedBookId. restoreSelectedBook may change it during
     * bindData, so the follow-up load after the first result asks for the restored book.
     */
    final void loadSubjectData(){
        dataRequest.load(new SubjectInfoRequest(subjectId, selectedBookId), this, loadType);
    }

    private void bindData(){
        restoreSelectedBook();
        // A selected id of "0" means no choice, so the first book's name is used. An id missing
        // from the list leaves the previous name in place.
        if(bookList != null && bookList.size() != 0){
            if(!selectedBookId.equals("0")){
                for(int i =0; i < bookList.size(); i++){
                    if(bookList.get(i).getId().equals(selectedBookId)){
                        selectedBookName = bookList.get(i).getName();
                        break;
                    }
                }
            }else{
                selectedBookName = bookList.get(0).getName();
            }
        }
        // With no book name, the title is the subject name alone with no drop-down icon; otherwise
        // it reads "subject|book".
        if (StringUtils.isEmpty(selectedBookName)) {
            headerView.setTitle(subjectInfo.getSubjectName());
            headerView.setTitleIcon(0);
        } else {
            headerView.setTitle(subjectInfo.getSubjectName() + "|" + selectedBookName);
            headerView.setTitleIcon(R.drawable.subject_icon_down);
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTPro-ThEx.otf");
        statementRank.setData(subjectInfo.getRank(),subjectInfo.getSubjectName(), subjectInfo.getRankTotal(), schoolId, typeface);
        answerNumView.setText(subjectInfo.getAnswerCount() + "");
        // The rate is a fraction rounded to whole percent, so 0.876 gives "88%". Anything below
        // 0.005 rounds to 0 and shows "--".
        int rate = (int)Math.round(subjectInfo.getCorrectRate() * 100.0);
        rateView.setText(rate == 0 ? "--" : rate + "%");
        String timeDuration = TimeFormatter.formatDuration(subjectInfo.getDuration());
        String duration = (StringUtils.isEmpty(timeDuration))? "--" : timeDuration;
        durationView.setText(duration);
        List<SubjectInfoResponse.KnowledgeItem> knowledges = subjectInfo.getKnowledges();
        scrollView.setVisibility(View.VISIBLE);
        // The adapter is fed only when the response lists knowledges; otherwise it keeps its
        // previous items.
        if(knowledges != null && knowledges.size() !=0){
            knowledgeAdapter.setKnowledgeItems(knowledgeItems);
            knowledgeAdapter.setTopicItems(topicItems);
            knowledgeAdapter.refresh(subjectId, 0, false);
        }
        hasNewContent = subjectInfo.hasNew();
        updateTabBadge();
        showWordTip();
    }

    public void onSubjectLoaded(SubjectInfoResponse response) {
        // Callbacks can arrive after finish(); the views are left untouched then.
        if(isFinishing()){
            return;
        }
        if(response == null){
            scrollView.setVisibility(View.GONE);
            errorView.setStateWithInfo(CustomErrorInfoView.ErrorViewState.ERROR , "", getResources().getString(R.string.community_list_null));
        }else{
            subjectInfo = response.getSubjectInfo();
            knowledgeItems = response.getKnowledgeItems();
            topicItems = response.getTopicItems();
            errorView.setState(CustomErrorInfoView.ErrorViewState.SUCCESS);
            bookList = subjectInfo.getBookList();
            bindData();
            // The first load runs with type 2, and once it returns a single type-1 load follows.
            // Later loads, including reloads triggered by events, stay at type 1.
            if(loadType == 2){
                loadType = 1;
                loadSubjectData();
            }
        }
    }

    public void onSubjectError(SubjectInfoResponse errorInfo) {
        if(isFinishing()){
            return;
        }
        String errorMsg = "";
        // A failed type-2 load is not reported; it only triggers the type-1 load.
        if(loadType == 2){
            logger.info("-mCurrentGetDataType-GET_DATA_FROM_LOCLAL");
            loadType = 1;
            loadSubjectData();
        }else{
            // Codes map to local messages only when the response carries no message of its own.
            // 1003 and 1001 pick network strings and 2002 picks the parse string; any other code
            // leaves the message empty, so no toast follows.
            if (errorInfo != null && StringUtils.isEmpty(errorInfo.getErrorMessage())) {
                if (errorInfo.getErrorCode() == 1003) {
                    errorMsg = getString(R.string.error_no_network);
                } else if(errorInfo.getErrorCode() == 1001){
                    errorMsg = getString(R.string.error_network_connect);
                } else if(errorInfo.getErrorCode() == 2002){
                    errorMsg = getString(R.string.error_data_parse);
                }
            }
            // If nothing is shown yet, the error view replaces the whole content. If earlier data
            // is on screen, it stays and only a toast appears.
            if(knowledgeAdapter.getKnowledgeItems() == null || knowledgeAdapter.getKnowledgeItems().size() == 0){
               errorMsg = getString(R.string.community_list_null);
               scrollView.setVisibility(View.GONE);
               errorView.setStateWithInfo(CustomErrorInfoView.ErrorViewState.ERROR , "", getResources().getString(R.string.community_list_null));
            }else{
                if(!StringUtils.isEmpty(errorMsg)){
                    ToastHelper.makeText(errorMsg).show();
                }
            }
            loadType = 1;
        }
    }

    //根据子children的个数重新设置ListView的高度
    public void resizeListView(BaseAdapter adapter, ListViewForScrollView listView, LinearLayout titleView) {
        if(adapter != null){
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_height);
            int titleHeight = getResources().getDimensionPixelSize(R.dimen.self_subject_item_title_height);
            // The height is computed from counts rather than measured: 4 items of 50px plus a 40px
            // title give 240px.
            int measureHeight = itemHeight * adapter.getCount() + titleHeight;
            listView.setMeasureHeight(measureHeight);
            listView.requestLayout();
            listView.requestFocus();
        }
    }

    @Override
    public void onEvent(EventCenter.EventMessage event) {
        if(event != null){
            // Only 1021 and 1048 are registered here. 1048 closes the screen, and any other event
            // reloads the data.
            if(event.eventId == 1048){
                finish();
            }else{
                loadSubjectData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the two listeners added in onCreate, so events stop reaching this activity once
        // it is destroyed.
        EventCenter.removeListener(1021, this);
        EventCenter.removeListener(1048, this);
    }

    private void showWordTip(){
        // The stored value is the time in milliseconds of the last display; "0" is read when
        // nothing was stored yet.
        long showTime = Long.valueOf(PreferenceUtils.getString("shared_preferences_set", "word_show_time", "0"));
        if(wordTip != null && !StringUtils.isEmpty(wordTip.getTitle())){
            if(TimeFormatter.isNotToday(showTime)){
                WordTipDialog wordTipDialog = new WordTipDialog(this);
                // The time is stored before the dialog shows, so the tip appears at most once per
                // day, as judged by isNotToday.
                PreferenceUtils.putString("shared_preferences_set", "word_show_time", String.valueOf(System.currentTimeMillis()));
                wordTipDialog.setContent(wordTip.getTitle(), wordTip.getContent(), wordTip.getSource());
                wordTipDialog.show();
            }
        }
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

    public void loadBookList() {
        RequestSender.send(new KnowledgeListRequest(subjectId, gradeId), new KnowledgeLoadCallback(this));
    }

    private void setupPopup(){
        bookPopup.setOnBookSelectListener(new BookSelectListener(this));
    }

    /**
     * Choices are stored as one JSON object keyed by subject id, such as {"101":"7"}. An empty or
     * "0" entry keeps the current selectedBookId, and unparsable JSON is logged and ignored.
     */
    public void restoreSelectedBook(){
        String bookidJson = PreferenceUtils.getString("shared_preferences_set", "subject_book_id", "");
        try {
            if(!StringUtils.isEmpty(bookidJson)){
                JSONObject obj = new JSONObject(bookidJson);
                String bookId = obj.optString(subjectId);
                if(!StringUtils.isEmpty(bookId) && !bookId.equals("0")){
                    selectedBookId = bookId;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges into the existing object so other subjects' choices are kept; an empty preference
     * starts a new object.
     */
    public void saveSelectedBook(){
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
        tabView.setNewFlag(hasNewContent);
        NotificationCenter.EventBuilder event = null;
        // Posted on every call, so clearing the flag also broadcasts the Null state for this
        // subject.
        if(hasNewContent){
            event = new NotificationCenter.EventBuilder(2026, NotificationCenter.NotificationState.New);
            event.subjectId = subjectId;
        } else {
            event = new NotificationCenter.EventBuilder(2026, NotificationCenter.NotificationState.Null);
            event.subjectId = subjectId;
        }
        if(event != null) {
            NotificationCenter.post(event);
        }
    }
}
