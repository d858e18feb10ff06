/*
 * Shows one question read-only, together with its analysis. onCreate takes the question and its
 * recorded answer groups from the launching intent, and initViews wires the header. fillQuestions
 * then sets the stem on the body view and builds one choice page per sub-item into a ViewPager.
 * The pages are created once, up front, and kept in the views list; the adapter pages through them
 * without rebuilding them. Answers are matched to pages only by index, so the order of
 * getSubContents and getAnswerGroups must agree.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.SelfStudyAQuestionView;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyAnalysisQuestionsActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller puts the serialized NextQuestionResult.QuestionInfo
     * read in onCreate.
     */
    public static final String questionItemKey = "key_qestion_item";

    /** ViewPager用 */
    private ViewPager viewPager;
    private CommonHeaderView headerView;
    private SelfStudyAQuestionView questionBodyView;
    /** viewpager数据源*/
    private List<View> views = new ArrayList<View>();

    private MyViewPagerAdapter pagerAdapter;
    /**
     * Default label passed to the body view. Whenever an intent is present it is replaced by the
     * "classify_name" extra, so an absent extra turns it into null.
     */
    private String classifyName = "基础练习";
    /**
     * Page selected once the adapter is set. Nothing in this class changes it, so the first
     * sub-item is shown.
     */
    private int currentPage = 0;// 当前页码
    private List<List<String>> userAnswers = new ArrayList<List<String>>();

    private NextQuestionResult.QuestionInfo questionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.self_study_answer_question_activity);
        Intent intent = getIntent();
        if (intent != null) {
            classifyName = intent.getStringExtra("classify_name");
            questionItem = (NextQuestionResult.QuestionInfo) intent.getSerializableExtra(questionItemKey);
            // userAnswers is indexed in step with getSubContents(): entry i holds the answers
            // given to sub-item i.
            userAnswers = questionItem.getAnswerGroups();
        }
        // initViews must run before fillQuestions, because fillQuestions writes into
        // questionBodyView and viewPager, which are found there.
        initViews();
        fillQuestions();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
        questionBodyView = (SelfStudyAQuestionView) findViewById(R.id.self_study_question_body);
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        // The arguments are the Android visibility constants View.VISIBLE (0) and View.GONE (8).
        headerView.setButtonVisibility(0, 8);
        headerView.setLeftText("返回");
        headerView.setTitle("");
        headerView.setOnHeaderClickListener(new HeaderBackListener(this));
    }

    private void fillQuestions() {
        if (questionItem != null) {
            // A single question shows its only sub-item's content as the stem; a composite
            // question shows its own content.
            if (questionItem.isSingle()) {
                questionBodyView.setQuestionInfo(classifyName, questionItem.getSource(),
                        questionItem.getSubContents().get(0).getContent(), "");
            } else {
                questionBodyView.setQuestionInfo(classifyName, questionItem.getSource(), questionItem.getContentTitle(), "");
            }
            List<NextQuestionResult.QuestionInfo.SubQuestion> items = questionItem.getSubContents();
            // Clearing keeps the page list equal to the sub-items if this method runs again.
            views.clear();
            int len = items.size();
            for (int i = 0; i < len; i++) {
                NextQuestionResult.QuestionInfo.SubQuestion item = items.get(i);

                // Inflated without a parent so the adapter can add it to the pager later.
                SelfStudyChoicAnswerView choiceView = (SelfStudyChoicAnswerView) LayoutInflater.from(this).inflate(
                        R.layout.self_study_choice_question_layout, null, false);
                choiceView.setAnswerType(item.getSubContentTypeId());
                String[] options = item.getOptions();
                // An item without options still gets a page, but setQuestion and showAnalysis are
                // not called for it.
                if (options != null) {
                    List<String> stringList = new ArrayList<String>();
                    // A single question's page carries no stem and no page counter, and reads answers
                    // without a size check, so userAnswers needs one entry per sub-item.
                    if(questionItem.isSingle()){
                        stringList = userAnswers.get(i);
                        choiceView.setQuestion("", options, "", stringList, i);
                    }else{
                        // A plain question with no recorded answers keeps the empty list, and
                        // showAnalysis then receives that list as the user's answers.
                        if (userAnswers != null && userAnswers.size() > 0) {
                            stringList = userAnswers.get(i);
                        }
                        // The third argument is the page counter: for example, i=1 with len=3
                        // gives "2/3".
                        choiceView.setQuestion(item.getContent(), options, (i+1) + "/" + len, stringList, i);
                    }
                    // The list passed to setQuestion is also handed over as the user's answers, so
                    // both parts of the page show one selection.
                    choiceView.showAnalysis(item.getAnalysis(), stringList, item.getAnswers(), item.getSubContentTypeId());
                }
                // Added even when there are no options, so page positions stay aligned with
                // sub-item indexes.
                views.add(choiceView);
            }

            // The adapter keeps this same list object, so it sees later changes to views after
            // notifyDataSetChanged.
            pagerAdapter = new MyViewPagerAdapter(views);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    /**
     * 继承PagerAdapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Prebuilt pages. Positions map directly to list indexes, and each page's key object is
         * the View itself.
         */
        private List<View> views;

        public MyViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page but leaves it in the list, so it can be added back when the user
            // swipes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns it as the page key, which isViewFromObject matches
            // by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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

    /**
     * No state is written here; on recreation, onCreate rebuilds everything from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
