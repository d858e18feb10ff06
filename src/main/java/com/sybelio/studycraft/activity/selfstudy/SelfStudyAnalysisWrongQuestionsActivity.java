/*
 * Pages through wrong-question analyses or answer records using fragments, with a finishing page
 * after the last question. The page count starts at one and is set through setPageCount, which
 * fills pageIndexes with each page's question index and refreshes the adapter. getCount then adds
 * one extra position for QuestionFinishFragment. Each AnalysisWrongQuestionFragment receives its
 * pager position and question index as arguments. The current page and the index array are saved
 * across recreation and restored in onCreate, and instantiateItem sets a class loader on each
 * fragment's saved-state bundle.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.fragment.selfstudy.AnalysisWrongQuestionFragment;
import com.sybelio.studycraft.fragment.selfstudy.QuestionFinishFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;

/**
 * 错题解析的activity
 */
public class SelfStudyAnalysisWrongQuestionsActivity extends BaseFragmentActivity {
    public static final String knowledgePointIdKey = "knowledge_point_id";
    public static final String classifyNameKey = "classify_name";
    public static final String fromWhereKey = "key_from_where";

    /**
     * Values of the fromWhereKey extra. answerRecordType selects the "做题记录" title; any other value
     * selects the wrong-analysis title.
     */
    public static final int wrongAnalysisType = 0;
    public static final int answerRecordType = 1;

    private static final String pageIndexKey = "key_page_index";
    private static final String pageArrayKey = "key_page_array";

    private ViewPagerFixed viewPager;
    private MyViewPagerAdapter pagerAdapter;
    private CommonHeaderView headerView;
    private int fromWhere;
    private int savedPageIndex;
    /**
     * Question index for each pager position. It is null until setPageCount runs or a saved array
     * is restored, and getItem and getCount both treat null as no questions known yet.
     */
    private int[] pageIndexes;

    /** 当前总页码 */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_study_analysis_wrong_question_activity);
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra defaults to 1, which equals answerRecordType. This is read before
            // initViews because initViews picks the header title from it.
            fromWhere = intent.getIntExtra(fromWhereKey, 1);
        }
        initViews();
        // On recreation the saved array restores the page count. With no saved array, pageCount
        // stays 1 and the pager shows its single placeholder page.
        if(savedInstanceState != null){
            savedPageIndex = savedInstanceState.getInt(pageIndexKey);
            pageIndexes = savedInstanceState.getIntArray(pageArrayKey);
            if (pageIndexes != null) {
                pageCount = pageIndexes.length;
                // Example: a saved array of length 4 gives pageCount 4 and getCount 5, so saved
                // index 4 is the finish page.
                viewPager.setCurrentItem(savedPageIndex);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews(){
        viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setButtonVisibility(0, 8);
        headerView.setLeftText("返回");
        if(fromWhere == answerRecordType){
            headerView.setTitle("做题记录");
        }else{
            headerView.setTitle("错题解析");
        }
        headerView.setOnHeaderClickListener(new HeaderBackListener(SelfStudyAnalysisWrongQuestionsActivity.this));
    }

    /**
     * 设置总页数并生成页码数组
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // An array restored from saved state is reused and refilled when its length matches.
        if(pageIndexes == null || pageIndexes.length != pageCount){
            pageIndexes = new int[pageCount];
        }
        // Fills an identity mapping: for example, pageCount 3 gives {0,1,2}, so key_question_index
        // equals key_question_big_index for these pages.
        for (int i = 0; i < pageCount; i++) {
            pageIndexes[i] = i;
        }
        // Makes the pager query getCount again, so a count of 3 yields 4 pages, including the
        // finish page.
        pagerAdapter.notifyDataSetChanged();
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            int showPosition = 0;
            if(pageIndexes != null){
                // Positions past the last index get the finish fragment, which is told through
                // fromWhereKey which flow it ends. For example, position 3 with a 3-element array
                // is past the end.
                if(position > pageIndexes.length-1){//显示做题完成页面
                    fragment = new QuestionFinishFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(fromWhereKey, fromWhere);
                    fragment.setArguments(bundle);
                    return fragment;
                }else{
                    showPosition = pageIndexes[position];
                }
            }
            // Also reached while pageIndexes is null, which gives position 0 a question fragment
            // with index 0.
            fragment = new AnalysisWrongQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_question_big_index", position);
            bundle.putInt("key_question_index", showPosition);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class either returns the fragment it already holds for this position or
            // builds one with getItem, giving it any saved state stored for that position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            try {
                Field fragmentMSavedFragmentStateField;
                // getSuperclass assumes the fragment class directly extends the support Fragment,
                // whose private mSavedFragmentState holds the restored bundle. For any other
                // hierarchy, NoSuchFieldException is caught and printed, and the fragment is
                // returned unchanged.
                fragmentMSavedFragmentStateField = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
                if(fragmentMSavedFragmentStateField!=null){
                    fragmentMSavedFragmentStateField.setAccessible(true);
                    Bundle bundle = (Bundle) fragmentMSavedFragmentStateField.get(fragment);
                    if(bundle!=null){
                        ClassLoader classLoader = fragment.getClass().getClassLoader();
                        // Reading custom Parcelable values from the bundle needs the app's class
                        // loader; without it, a restored fragment can fail to read its own
                        // classes.
                        bundle.setClassLoader(classLoader);
                    }
                    fragmentMSavedFragmentStateField.setAccessible(false);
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

        @Override
        public int getCount() {
            // One page before any count is known; after that, the questions plus the finish page.
            return pageIndexes == null ? 1 : pageCount+1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate when the activity is recreated.
        outState.putInt(pageIndexKey, viewPager.getCurrentItem());
        outState.putIntArray(pageArrayKey, pageIndexes);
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

}
