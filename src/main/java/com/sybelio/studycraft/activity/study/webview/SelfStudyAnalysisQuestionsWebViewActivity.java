/*
 * Shows answer analyses in a pager, with one AnalysisQuestionWebViewFragment per question index
 * and then a QuestionFinishFragment as the last page. Until setPageCount is called, the pager
 * holds a single analysis page for index 0. setPageCount(n) fills pageIndexes with 0..n-1, and the
 * adapter then reports n+1 pages. The header's more button opens a settings popup and is hidden
 * while the finish page is selected. The page array and the current page are kept across
 * recreation through the saved instance state.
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

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.studycraft.fragment.selfstudy.QuestionFinishFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SelfStudyAnalysisQuestionsWebViewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    
    private CommonHeaderView headerView;
    
    private static final String KEY_PAGE_INDEX = "key_page_index";
    private static final String KEY_PAGE_ARRAY = "key_page_array";

    public static final String KEY_KNOWLEDGE_POINT_ID = "knowledge_point_id";
    public static final String KEY_CLASSIFY_NAME = "classify_name";
    
    /**
     * Maps pager position to question index. setPageCount fills it with 0..n-1, and null means no
     * count has been given yet.
     */
    private int[] pageIndexes;
    /**
     * Set to pageIndexes.length whenever pageIndexes is set, so getCount can add one for the
     * finish page.
     */
    private int pageCount = 1;
    private int savedPageIndex;
    private int fromWhere;
    
    public static final String KEY_FROM_WHERE = "key_from_where";
    public static final int FROM_WRONG_ANALYSIS = 0;
    public static final int FROM_DO_RECORD = 1;
    
    /**
     * Handed out through getQuestionMap; nothing in this class reads or writes its entries.
     */
    Map<Integer, QuestionInfo> questionMap = new HashMap<Integer, QuestionInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.self_study_analysis_wrong_question_activity);
        
        Intent data = getIntent();
        if (data != null) {
            // A missing extra falls back to FROM_DO_RECORD. That value picks the "做题记录" title and
            // is also passed on to the finish page.
            fromWhere = data.getIntExtra(KEY_FROM_WHERE, FROM_DO_RECORD);
        }
        initViews();
        
        if (savedInstanceState != null) {
            savedPageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
            pageIndexes = savedInstanceState.getIntArray(KEY_PAGE_ARRAY);
            // The page count is restored only when a page array was saved; otherwise the pager
            // stays on its single first page.
            if (pageIndexes != null) {
                pageCount = pageIndexes.length;
                viewPager.setCurrentItem(savedPageIndex);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        // Any value other than FROM_DO_RECORD, including FROM_WRONG_ANALYSIS, gets the
        // wrong-question analysis title.
        if (fromWhere == FROM_DO_RECORD) {
            headerView.setCenterTitle("做题记录");
        } else {
            headerView.setCenterTitle("错题解析");
        }
        headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        headerView.setOnHeaderClickListener(new SelfStudyAnalysisHeaderListener(this));
        
        // Reads the stored night-mode flag (default off) and applies it to the header.
        setNightMode(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false));
    }
    
    
    /**
     * 设置页面数量
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Reuses the existing array when its length already matches. For example, setPageCount(3)
        // gives [0, 1, 2] and a pager of four pages, the fourth being the finish page.
        if (pageIndexes == null || pageIndexes.length != pageCount) {
            pageIndexes = new int[pageCount];
        }
        for (int i = 0; i < pageCount; i++) {
            pageIndexes[i] = i;
        }
        pagerAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved together with the page array so that onCreate can reopen the same page after
        // recreation.
        outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
        outState.putIntArray(KEY_PAGE_ARRAY, pageIndexes);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    

    ViewPagerFixed viewPager;
    
    public MyViewPagerAdapter pagerAdapter;
    
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the last index get the finish page. Every other position gets an
            // analysis page carrying both the pager position and the mapped question index, which
            // stays 0 while pageIndexes is null.
            Fragment fragment = null;
            int questionIndex = 0;
            if (pageIndexes != null) {
                if (position > pageIndexes.length - 1) {
                    fragment = new QuestionFinishFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_from_where", fromWhere);
                    fragment.setArguments(bundle);
                    return fragment;
                }
                questionIndex = pageIndexes[position];
            }
            
            fragment = new AnalysisQuestionWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_question_big_index", position);
            bundle.putInt("key_question_index", questionIndex);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // 为 Fragment 保存的状态设置类加载器
            try {
                // Reads the private saved-state bundle from the fragment class's direct superclass
                // and gives it the fragment's class loader, so parcelable values in that bundle
                // can be unmarshalled. If the field is not found there, the exception is printed
                // and the fragment is returned as is.
                Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
                if (field != null) {
                    field.setAccessible(true);
                    Bundle savedFragmentState = (Bundle) field.get(fragment);
                    if (savedFragmentState != null) {
                        savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    field.setAccessible(false);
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
            // One page before setPageCount is called; after that, one page per index plus the
            // finish page.
            if (pageIndexes == null) {
                return 1;
            }
            return pageCount + 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Hides the more button on the finish page and shows it on every analysis page. For
        // example, with three indexes, position 3 is the finish page.
        if (position > pageIndexes.length - 1) {
            headerView.setMoreVisibility(View.GONE, View.GONE);
        } else {
            headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        }
    }
    
    public Map<Integer, QuestionInfo> getQuestionMap() {
        return questionMap;
    }
    
    final void showMoreMenu() {
        WriteQuestionSettingPopup popup = new WriteQuestionSettingPopup(this);
        // Anchors the popup to the header's more button, offset by 4dp both ways. The menu
        // listener is given this activity.
        popup.show(headerView.findViewById(R.id.common_header_more), StringUtils.dipToPx(this, 4.0F), StringUtils.dipToPx(this, 4.0F));
        popup.setSelectListener(new SelfStudyAnalysisMenuListener(this));
    }
   
    void setNightMode(boolean nightMode) {
        headerView.setNightMode(nightMode);
    }

    
}
