/*
 * Loads the class ranking for one homework and shows the user's own rank above the full list.
 * onCreate reads the id, initViews binds the views and attaches a RankAdapter to the list, and
 * nextRequestCode sends the request with this activity as the callback. onSuccess fills the
 * personal rank area from getMine() and hands getRanks() to the adapter. onFailure resolves a
 * message and shows the error view with a ClassRankRetryListener attached.
 */
package com.sybelio.studycraft.activity.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.RankAdapter;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ClassRankResponse;
import com.sybelio.studycraft.api.HomeworkRankRequest;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.List;

/**
 * Ranking screen for one homework. The id comes from EXTRA_HOMEWORK_ID and is sent with
 * HomeworkRankRequest.
 */
public class ClassRankActivity extends BaseActivity implements ApiCallback {

    public static final String EXTRA_HOMEWORK_ID = "homework_id";

    /**
     * Replaced by the Intent extra in onCreate, so it becomes null when the extra is absent.
     */
    private String homeworkId = "";

    private CommonHeaderView headerView;
    private CustomErrorInfoView errorView;
    private RelativeLayout rankLayout;
    private LinearLayout accuracyLayout;//正确率的布局
    private LinearLayout scoreLayout;//作业成绩的布局
    private TextView myRankView;
    private TextView rateView;//正确率的值
    private TextView scoreView;//作业成绩
    private ListView rankListView;
    /**
     * Created once in initViews; every successful load swaps its entries and calls
     * notifyDataSetChanged.
     */
    private RankAdapter rankAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_rank_activity);
        homeworkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
        initViews();
        nextRequestCode();
    }

    /**
     * Package-private so other classes in this package can run the load again. It sets LOADING
     * before each request.
     */
    final void nextRequestCode() {
        errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        HomeworkRankRequest classRankRequest = new HomeworkRankRequest(homeworkId);
        ApiRequestHelper.sendRequest(classRankRequest, this);
    }

    private void initViews() {
        headerView = (CommonHeaderView) findViewById(R.id.class_rank_activity_title);
        headerView.setButtonVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterText("排行榜");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new ClassRankBackListener(this));

        errorView = (CustomErrorInfoView) findViewById(R.id.class_info_error_view);
        rankLayout = (RelativeLayout) findViewById(R.id.rel_rank_value);
        scoreLayout = (LinearLayout) findViewById(R.id.lin_score);
        accuracyLayout = (LinearLayout) findViewById(R.id.lin_right_rate);
        myRankView = (TextView) findViewById(R.id.my_rank);
        rateView = (TextView) findViewById(R.id.txt_rate);
        scoreView = (TextView) findViewById(R.id.txt_score);
        rankListView = (ListView) findViewById(R.id.class_rank_listview);
        // The adapter must be in place before any response arrives, because onSuccess only
        // replaces its entries.
        rankAdapter = new RankAdapter(this);
        rankListView.setAdapter(rankAdapter);


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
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

    @Override
    public void onSuccess(final Response response) {
        // Responses that reach a finishing activity are ignored.
        if (!isFinishing()) {
            if (response instanceof ClassRankResponse) {
                errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);

                ClassRankResponse classRankResponse = (ClassRankResponse) response;
                if (classRankResponse != null) {
                    ClassRankResponse.RankItem myRank = classRankResponse.getMine();
                    // 设置显示
                    if (myRank != null) {
                        // A rank of zero or below means no rank: the detail area is hidden and the
                        // label reads that there is no ranking yet.
                        if (myRank.getRank() <= 0) {
                            rankLayout.setVisibility(View.GONE);
                            myRankView.setText("我的排名 ：  暂无排名");
                        } else {
                            rankLayout.setVisibility(View.VISIBLE);
                            // The score unit chooses which value row shows. "score" shows the
                            // score row, "accuracy" shows the accuracy row, and any other unit
                            // leaves both rows as they were. For rank 3 with unit "accuracy" and
                            // score "85%", rateView shows "85%" and the label reads "我的排名 ：  3".
                            if (myRank.getScoreUnit().equals("score")) {
                                scoreLayout.setVisibility(View.VISIBLE);
                                accuracyLayout.setVisibility(View.GONE);
                                scoreView.setText(myRank.getScore());
                            } else if (myRank.getScoreUnit().equals("accuracy")) {
                                scoreLayout.setVisibility(View.GONE);
                                accuracyLayout.setVisibility(View.VISIBLE);
                                rateView.setText(myRank.getScore());
                            }
                            myRankView.setText("我的排名 ：  " + myRank.getRank());
                        }
                    }
                    // The full list is shown whether or not a personal rank was returned.
                    List<ClassRankResponse.RankItem> rankList = classRankResponse.getRanks();
                    rankAdapter.setEntries(rankList);
                    rankAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (!isFinishing()) {
            // An empty message is replaced for codes 1003, 1001 and 2002 and set to null
            // otherwise, so unknown codes show no toast.
            if (StringUtils.isEmpty(errorMsg)) {
                if (errorCode == 1003) {
                    errorMsg = getString(R.string.error_no_network);
                } else if (errorCode == 1001) {
                    errorMsg = getString(R.string.error_network_connect);
                } else if (errorCode == 2002) {
                    errorMsg = getString(R.string.error_data_parse);
                } else {
                    errorMsg = null;
                }
            }
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast(errorMsg).show();
            }
            errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
            // Each failure attaches a fresh ClassRankRetryListener to the error view.
            errorView.setOnClickListener(new ClassRankRetryListener(this));
        }
    }

}
