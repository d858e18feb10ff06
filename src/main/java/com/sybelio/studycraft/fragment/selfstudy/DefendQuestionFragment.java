/*
 * Fragment that loads one question by id through an ArticleRequestManager, shows its body in a
 * question view and its sub-questions as ViewPager pages. An error view shows the loading, error
 * and success states. onViewCreated builds the pager and starts a mode 2 load, whose result
 * returns through onSuccess or onFailure. In mode 2 an empty or failed result starts one further
 * mode 1 load without the loading indicator. setQuestionId, setQuestionCount and setCurrentIndex
 * should be called before the view is created, because the request and the step text read them.
 * The current page is kept across recreation through the saved-state bundle.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.KnowledgePointResponse;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.QuestionIdRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.SelfStudyAQuestionView;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;

public class DefendQuestionFragment extends Fragment implements DataCallback<KnowledgePointResponse>{
    private ViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;
    private SelfStudyAQuestionView questionBodyView;
    private CustomErrorInfoView errorView;
    private int currentIndex;
    private int questionCount;
    /**
     * Page to select once data is bound; it is restored from saved state in onCreate and is 0
     * otherwise.
     */
    private int pendingPage = 0;
    private String questionId;
    /**
     * Mode of the latest request, read by the callbacks to decide whether to fall back to mode 1.
     */
    private int loadMode;
    /**
     * Null until a load returns a question; while null the adapter reports zero pages.
     */
    private NextQuestionResult.QuestionInfo questionData;

    private static final String pageIndexKey = "key_page_index";

    private ArticleRequestManager<QuestionIdRequest, KnowledgePointResponse> requestHelper = new ArticleRequestManager<QuestionIdRequest, KnowledgePointResponse>();
    /**
     * Knowledge point name from the last loaded response, passed to the question view with the
     * body.
     */
    private String questionKey = "";
    private QuestionIdRequest currentRequest = null;

    public static final String questionIndexKey = "key_question_index";
    public static final String questionCountKey = "key_question_count";
    public static final String getQuestionsKey = "key_get_questions";

    /**
     * Pager adapter that creates one QuestionOptionFragment per sub-question of questionData and
     * fills each page in instantiateItem, after the base class has produced the fragment.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new QuestionOptionFragment();
        }

        public String getTag(int position) {
            return "" + questionData.getQuestionId();
        }

        @Override
        public int getCount() {
            return questionData== null ? 0 : questionData.getSubContents().size();
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged in bindQuestionData rebuild every
         * page with the new questionData.
         */
        @Override
        public int getItemPosition(Object object) { // 强制更新，不使用fragment的内存缓存
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            // Pages get data only when questionData is present, and the casts rely on getItem
            // always returning QuestionOptionFragment.
            if (null != questionData) {
                // 添加问题
                ((QuestionOptionFragment) fragment).setQuestionItem(questionData.getSubContents().get(position));
                ((QuestionOptionFragment) fragment).setQuestion(questionData.isSingle());
                ((QuestionOptionFragment) fragment).setAnalysisState(true);
            }

            // Reads the mSavedFragmentState bundle declared on the fragment's direct superclass
            // and sets the fragment's class loader on it, so its saved values can be unmarshalled.
            // Reflection failures are printed and the fragment is returned unchanged.
            try {
                Field childFmMan = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");

                if (childFmMan != null) {
                    childFmMan.setAccessible(true);
                    Bundle b = (Bundle) childFmMan.get(fragment);
                    if (b != null) {
                        b.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    childFmMan.setAccessible(false);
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
    }

    public DefendQuestionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment restores its page; a new one starts at page 0.
        if (savedInstanceState != null) {
            pendingPage = savedInstanceState.getInt(pageIndexKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.drag_layout_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionBodyView = (SelfStudyAQuestionView) view.findViewById(R.id.self_study_question_body);
        errorView = (CustomErrorInfoView) view.findViewById(R.id.self_study_wrong_error);
        viewPager = (ViewPager) view.findViewById(R.id.self_study_activity_viewpager);


        pagerAdapter = new QuestionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Mode 2 is the first attempt, and an empty or failed result in it falls back to mode 1.
        loadQuestions(2, true);
    }

    /**
     * On success the retry click is removed. On failure, a click on the error view reloads in mode
     * 2 with the loading state shown.
     */
    private void updateErrorState(boolean success, String message) {
        if (success) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);

        } else {
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, message);
            errorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadQuestions(2, true);

                }
            });
        }
    }

    private void bindQuestionData() {
        if (null != questionData) {

            // The step text is one-based, e.g. currentIndex 0 with questionCount 5 gives "1/5".
            String step = (currentIndex + 1) + "/" + questionCount;
            // A single question with at least one sub-question uses the first sub-question's
            // content as its body; any other question uses its content title.
            if (questionData.isSingle() && questionData.getSubContents().size() > 0) {
                NextQuestionResult.QuestionInfo.SubQuestion q = questionData.getSubContents().get(0);
                questionBodyView.setQuestionInfo(questionKey, questionData.getSource(), q.getContent(), step);

            } else {
                questionBodyView.setQuestionInfo(questionKey, questionData.getSource(), questionData.getContentTitle(), step);
            }

            questionBodyView.setDefendState(true, questionData.getQuestionId(), 1);

            // Runs after questionData is replaced, so the page count and rebuilt pages match it.
            // The pending page is selected only afterwards, once those pages exist.
            pagerAdapter.notifyDataSetChanged();

            viewPager.setCurrentItem(pendingPage);

        }
    }

    /**
     * loadMode is set before the request so the callbacks see this call's mode. isShowLoading only
     * decides whether the loading state is shown first.
     */
    final void loadQuestions(int requestMode, boolean isShowLoading) {
        loadMode = requestMode;
        if (isShowLoading) {
            errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        }

        // A new request is built on each call from the current questionId.
        currentRequest = new QuestionIdRequest(questionId);

        requestHelper.fetchAsync(currentRequest, this, requestMode);
    }

    /**
     * Stores the pager's current item under pageIndexKey so that onCreate can restore it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存当前页
        outState.putInt(pageIndexKey, viewPager.getCurrentItem());

        super.onSaveInstanceState(outState);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DefendQuestionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DefendQuestionFragment");
    }


    // 加载成功
    public void onQuestionLoaded(KnowledgePointResponse result) {

        // Results that arrive after the fragment is detached are dropped, since getResources and
        // the views need an attached fragment.
        if (!isAdded()) {
            return;
        }
        questionData = result.getKnowledgePoint();
        // questionData is overwritten before this check, so a null result in mode 2 clears it and
        // starts a quiet mode 1 load. In mode 1 the same case shows the no-data error.
        if (loadMode == 2 && questionData == null) {
            // 刷新没有数据，则直接加载下一批
            loadQuestions(1, false);
        } else {
            if (null != questionData) {
                //判断一下子题的个数，不大于0 则认为无题目
                if (null != questionData.getSubContents() && questionData.getSubContents().size() > 0) {
                    // A question without sub-questions still reaches bindQuestionData, so its body
                    // and step show next to the error state.
                    updateErrorState(true, "");
                } else {
                    updateErrorState(false, getResources().getString(
                            R.string.error_no_data));
                }

                questionKey = result.getKnowledgePointName();
                bindQuestionData();

            } else {
                updateErrorState(false, getResources().getString(
                        R.string.error_no_data));
            }
        }

    }

    // 加载失败
    public void onQuestionLoadFailed(KnowledgePointResponse result) {
        if (!isAdded()) {
            return;
        }
        // Only a mode 2 failure retries, once, in mode 1. A null result in mode 1 leaves the error
        // view as it was.
        if (loadMode == 2) {
            // 刷新失败，则直接加载下一批
            loadQuestions(1, false);
        } else {

            if (null != result) {
                String msg = result.getErrorMessage();
                // An empty server message is replaced by the no-data string.
                if (StringUtils.isEmpty(msg)) {
                    msg = getResources().getString(R.string.error_no_data);
                }
                updateErrorState(false, msg);
            }
        }

    }

    /**
     * The request manager's callbacks forward to the failure and success handlers above.
     */
    @Override
    public void onFailure(KnowledgePointResponse data) {
        onQuestionLoadFailed(data);

    }

    @Override
    public void onSuccess(KnowledgePointResponse data) {
        onQuestionLoaded(data);
    }
}
