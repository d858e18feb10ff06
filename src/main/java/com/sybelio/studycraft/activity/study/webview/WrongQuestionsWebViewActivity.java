/*
 * Shows a knowledge point's wrong questions, or a practice record, as analysis pages in a
 * ViewPagerFixed, with one extra finish page at the end. The page count is set through
 * updateQuestionCount, which also rebuilds pageOrder, the map from page to question index. The
 * adapter's getItem reads pageOrder to choose between AnalysisQuestionWebViewFragment and
 * QuestionFinishFragment. questionsByIndex is exposed through getQuestionsByIndex and read by
 * showMoreMenu, which passes the current page's question to the menu listener. An
 * ERROR_BOOK_QUESTION_REMOVED event shrinks the count by one and clamps the current page, and the
 * current page plus pageOrder are saved for recreation.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.selfstudy.QuestionFinishFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WrongQuestionsWebViewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        EventCenter.EventSubscriber {

    private static final String KEY_PAGE_INDEX = "key_page_index";
    private static final String KEY_PAGE_ARRAY = "key_page_array";

    /**
     * 错题主页传递过来的页面区分，0为从错题本传来的 1为从做题记录传来的
     */
    public static final String KEY_FROM_WHERE = "key_from_where";
    public static final int FROM_WRONG_QUESTIONS = 0;
    public static final int FROM_PRACTICE_RECORD = 1;

    /**
     * 错题主页传递过来的知识点id
     */
    public static final String KNOWLEDGE_POINT_ID_KEY = "knowledge_point_id";

    /**
     * 错题主页传递过来的标题
     */
    public static final String CLASSIFY_NAME_KEY = "classify_name";

    /**
     * Read from the intent extra "intent_select_from", 0 when absent.
     */
    int intentSelectFrom = 0;

    /**
     * 标题栏
     */
    private CommonHeaderView headerView;
    private ViewPagerFixed viewPager;
    /**
     * 答题题组 答题卡 界面适配器
     */
    public MyViewPagerAdapter pagerAdapter;

    /**
     * 知识点id
     */
    String knowledgePointId;
    /**
     * 题目数量
     */
    private int questionCount = -1;

    /**
     * Question per page index; in this class it is only read, in showMoreMenu.
     */
    private Map<Integer, QuestionInfo> questionsByIndex = new HashMap<Integer, QuestionInfo>();

    /**
     * Question index for each page. updateQuestionCount fills it as the identity 0..n-1, and its
     * length is the number of question pages.
     */
    private int[] pageOrder;

    private int savedPageIndex;

    /**
     * Which entry screen opened this one; it chooses the title and is forwarded to the finish
     * page.
     */
    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_study_analysis_wrong_question_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to FROM_PRACTICE_RECORD; it is read before initViews, which
            // uses it for the title.
            fromWhere = intent.getIntExtra(KEY_FROM_WHERE, FROM_PRACTICE_RECORD);
            knowledgePointId = intent.getStringExtra(KNOWLEDGE_POINT_ID_KEY);
            intentSelectFrom = intent.getIntExtra("intent_select_from", 0);
        }
        // initViews creates the pager and adapter that the restore step below uses.
        initViews();
        if (savedInstanceState != null) {
            savedPageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
            pageOrder = savedInstanceState.getIntArray(KEY_PAGE_ARRAY);
            if (pageOrder != null) {
                // Restores the count from the saved order; e.g. a saved array of length 4 gives 4
                // question pages plus the finish page.
                questionCount = pageOrder.length;
                viewPager.setCurrentItem(savedPageIndex);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));// 返回
        if (fromWhere == FROM_PRACTICE_RECORD) {
            headerView.setCenterTitle("做题记录");
        } else {
            headerView.setCenterTitle("错题");
        }
        headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        headerView.setOnHeaderClickListener(new WrongQuestionsHeaderListener(this));
        applyNightMode(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false));
        // Subscribes for question removal; onDestroy unsubscribes.
        EventCenter.subscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
    }

    /**
     * The argument is the new question count. The order is rebuilt only when it changes; e.g. 3
     * gives [0, 1, 2] and 4 pages in total. With zero questions only the finish page remains, so
     * the more button is hidden.
     */
    public void updateQuestionCount(int index) {
        if (questionCount != index) {
            questionCount = index;
            pageOrder = new int[questionCount];
            for (int i = 0; i < questionCount; i++) {
                pageOrder[i] = i;
            }
            pagerAdapter.notifyDataSetChanged();
        }
        if (questionCount == 0) {
            headerView.setMoreVisibility(View.GONE, View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
        // pageOrder may still be null here, in which case onCreate skips the restore.
        outState.putIntArray(KEY_PAGE_ARRAY, pageOrder);
        super.onSaveInstanceState(outState);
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

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment = null;
            // With pageOrder unset, getCount is 1 and that single page shows question 0.
            int realIndex = 0;
            
            if (pageOrder != null) {
            	// 比题目数多一个结束页卡，页卡索引超出题目索引时返回结束页卡
                if (arg0 > pageOrder.length - 1) {
                    QuestionFinishFragment finishFragment = new QuestionFinishFragment();
                    fragment = finishFragment;
                    Bundle bundle = new Bundle();
                    // The finish page learns which screen it was opened from.
                    bundle.putInt("key_from_where", fromWhere);
                    finishFragment.setArguments(bundle);
                    return fragment;
                } else {
                    realIndex = pageOrder[arg0];
                }
            }
            fragment = new AnalysisQuestionWebViewFragment();
            Bundle bundle = new Bundle();
            // The analysis page gets both its page position and the mapped question index.
            bundle.putInt("key_question_big_index", arg0);
            bundle.putInt("key_question_index", realIndex);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // 为恢复的 Fragment 状态设置正确的 ClassLoader
            try {
                // Gives the restored fragment state Bundle the app class loader via the
                // superclass's private mSavedFragmentState; failures are only printed.
                Field f = fragment.getClass().getSuperclass()
                        .getDeclaredField("mSavedFragmentState");
                if (f != null) {
                    f.setAccessible(true);
                    Bundle b = (Bundle) f.get(fragment);
                    if (b != null) {
                        b.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    f.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return fragment;
        }

        public String getTag(int index) {
            StringBuilder fragmentTag = new StringBuilder();
            // Every index yields the same tag, the current question count.
            fragmentTag.append(questionCount);
            return fragmentTag.toString();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE rebuilds all pages on notifyDataSetChanged, so a changed count or
            // order takes effect.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Question pages plus one finish page; e.g. 5 questions give 6 pages.
            return pageOrder == null ? 1 : questionCount + 1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Relies on pageOrder having been set by the time pages change.
     */
    @Override
    public void onPageSelected(int arg0) {
        // 结束页卡上不显示更多按钮
        if(arg0 > pageOrder.length - 1){
        	headerView.setMoreVisibility(View.GONE, View.GONE);
        } else{
        	headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        }
       
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public Map<Integer, QuestionInfo> getQuestionsByIndex() {
        return questionsByIndex;
    }

    final void showMoreMenu() {
        WriteQuestionSettingPopup wqsPopup = new WriteQuestionSettingPopup(this);
        wqsPopup.setCollectState(1);
        View anchor = headerView.findViewById(R.id.common_header_more);
        int index = viewPager.getCurrentItem();
        // May be null when no question is stored for this page; the listener receives whatever is
        // found.
        QuestionInfo questionInfo = questionsByIndex.get(index);
        wqsPopup.show(anchor, StringUtils.dipToPx(this, 4.0F), StringUtils.dipToPx(this, 4.0F));
        wqsPopup.setSelectListener(new WrongQuestionsMenuListener(this, questionInfo));
    }

    void applyNightMode(boolean isNightMode) {
        headerView.setNightMode(isNightMode);
    }

    @Override
    protected void onDestroy() {
        EventCenter.unsubscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
        super.onDestroy();
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        switch (event.code) {
            case EventCodes.ERROR_BOOK_QUESTION_REMOVED:
                // E.g. with 5 questions and the user on page 4, the last question, the count
                // becomes 4; page 4 is not above 4 and stays, now showing the finish page. From
                // page 5, the old finish page, the page is clamped to 4.
                int index = questionCount - 1;
                updateQuestionCount(index);
                int page = viewPager.getCurrentItem();
                if (page > index) {
                    page = index;
                }
                viewPager.setCurrentItem(page);
                pagerAdapter.notifyDataSetChanged();
                // Rebroadcasts the change so that screens listening for list changes can refresh.
                EventCenter.dispatch(new EventCenter.Event(EventCodes.PRACTICE_ERROR_LIST_CHANGED));
                break;
            default:
                break;
        }
    }
}
