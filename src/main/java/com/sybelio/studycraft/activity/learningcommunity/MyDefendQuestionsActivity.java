/*
 * Screen showing how many defend questions are configured, with three routes: pick from wrong
 * answers, pick from history, or view the current set in a web view. onCreate subscribes to the
 * defend-question toggled event and then requests the current defence info. Each toggle event
 * re-sends that request, so the count text and questionIds follow every change reported through
 * the event. The response callback fills the count label and replaces questionIds, which the view
 * button hands on. The subscription is removed in onDestroy.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.DefenceQuestionsResponse;
import com.sybelio.studycraft.api.DefenceQuestionsResponse.DefenceInfo;
import com.sybelio.studycraft.api.DefenceQuestionsRequest;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyPracticOrErrorActivity;
import com.sybelio.studycraft.activity.study.webview.DefendQuestionsWebViewActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;

public class MyDefendQuestionsActivity extends BaseActivity implements View.OnClickListener, ApiCallback, EventCenter.EventSubscriber {
    
    /**
     * Subject id and name passed unchanged to both picker routes in onClick.
     */
    private static final String defaultSubjectId = "1";
    
    private static final String defaultSubjectName = "";
    
    private CommonHeaderView headerView;
    
    private View wrongButton;
    
    private View historyButton;
    
    private View seeButton;
    
    private DefenceQuestionsRequest defendQuestionsRequest = null;
    
    /**
     * Ids of the configured defend questions. The list starts empty, so the view button sends an
     * empty list until the first response replaces it in showDefence.
     */
    private ArrayList<String> questionIds = new ArrayList<String>();
    
    private TextView indexText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing before the first request means a toggle that arrives during setup still
        // triggers a reload.
        registerEventListener();
        setContentView(R.layout.my_defend_questions_activity);
        initViews();
        requestDefendQuestions();
    }
    
    private void initViews() {
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setCenterTitle("");
        // Only the left back control is visible, and the listener object handles header clicks.
        headerView.setOnHeaderClickListener(new MyDefendQuestionsHeaderListener(this));
        wrongButton = findViewById(R.id.my_defend_question_from_wrong);
        historyButton = findViewById(R.id.my_defend_question_from_history);
        seeButton = findViewById(R.id.my_defend_question_see);
        indexText = (TextView) findViewById(R.id.my_defned_quesiton_index);
        wrongButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        seeButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the three buttons registered in initViews use this listener, so one case always
        // sets the target class before startActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_defend_question_from_wrong:
                intent.setClass(MyDefendQuestionsActivity.this, SelfStudyPracticOrErrorActivity.class);
                intent.putExtra("intnet_subject_id", defaultSubjectId);
                intent.putExtra("intnet_subject_name", defaultSubjectName);
                // The wrong-answer route sends subject type 2 plus the intent_select_guard flag.
                // The history route below sends type 1 and no flag.
                intent.putExtra("intnet_subject_type", 2);
                intent.putExtra("intent_select_guard", true);
                break;
            case R.id.my_defend_question_from_history:
                intent.setClass(MyDefendQuestionsActivity.this, SelfStudyPracticOrErrorActivity.class);
                intent.putExtra("intnet_subject_id", defaultSubjectId);
                intent.putExtra("intnet_subject_name", defaultSubjectName);
                intent.putExtra("intnet_subject_type", 1);
                break;
            case R.id.my_defend_question_see:
                intent.setClass(MyDefendQuestionsActivity.this, DefendQuestionsWebViewActivity.class);
                // Passes the ids held at click time. This is the initial empty list if no response
                // has arrived yet.
                intent.putStringArrayListExtra("key_get_questions", questionIds);
                break;
        }
        startActivity(intent);
    }
    
    @Override
    public void onSuccess(Response response) {
        // Responses can arrive after the user has left, so view updates on a finishing activity
        // are skipped.
        if (isFinishing()) {
            return;
        }
        // Only a defence questions response is handled; any other response type is ignored.
        if (response instanceof DefenceQuestionsResponse) {
            DefenceQuestionsResponse result = (DefenceQuestionsResponse) response;
            DefenceInfo defence = result.getDefence();
            showDefence(defence);
        }
    }
    
    @Override
    public void onFailure(int errorCode, String message) {
        if (isFinishing()) {
            return;
        }
        // A null or empty message falls back to an empty toast text.
        ToastUtil.showShortToast(StringUtils.isEmpty(message) ? "" : message).show();
    }
    
    private void showDefence(DefenceInfo defenceInfo) {
        // Worked example: 3 configured of a maximum of 5 shows the label followed by 3/5.
        String text = "已配置防守题: " + defenceInfo.getQuesCount() + "/" + defenceInfo.getQuesMax() + "";
        // The whole list is replaced rather than merged, so the see button sends the list from the
        // latest response.
        questionIds = defenceInfo.getQuestions();
        indexText.setText(text);
    }
    
    private void requestDefendQuestions() {
        // A new request object is built on each call, so reloads from onEvent never reuse an
        // already sent request.
        defendQuestionsRequest = new DefenceQuestionsRequest();
        ApiRequestHelper.sendRequest(defendQuestionsRequest, this);
    }
    
    @Override
    public void onEvent(Event e) {
        // Any event delivered here triggers a full reload, since only the toggle code is
        // subscribed.
        requestDefendQuestions();
    }
    
    private void registerEventListener() {
        EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
    }
    
    private void unregisterEventListener() {
        EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
    }
    
    /**
     * This empty override saves nothing and skips the base call, so no view state is stored for
     * re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
    }
    
    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops toggle events from starting requests for a
        // destroyed screen.
        unregisterEventListener();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push session tracking start here and are paired with the matching calls in
        // onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    
}
