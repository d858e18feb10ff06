/*
 * Shows one rank and one tip that the caller hands over through start(). The rank text and a
 * serializable StartWord travel as two intent extras and are read back in onCreate under the same
 * keys. They fill four text views. The header's left button closes the screen. Umeng analytics and
 * JPush sessions follow the activity's resume and pause.
 */
package com.sybelio.studycraft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * 学习报告：显示自习首页给出的排名和排名说明（作者、内容和出处）。
 */
public class StudyReportActivity extends BaseActivity implements CommonHeaderView.IndexCallback {

    /**
     * These keys tie start() to onCreate; renaming one side alone makes onCreate read null extras.
     */
    private static final String RANK_INFO_EXTRA = "rank_info";
    private static final String RANK_VALUE_EXTRA = "rank_value";

    /**
     * rankInfo goes in as a Serializable extra, which is why onCreate reads it with
     * getSerializableExtra and a cast.
     */
    public static void start(Context context, SelfstudyIndexResponse.StartWord rankInfo, String rankValue) {
        Intent intent = new Intent(context, StudyReportActivity.class);
        intent.putExtra(RANK_INFO_EXTRA, rankInfo);
        intent.putExtra(RANK_VALUE_EXTRA, rankValue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_report_activity);
        CommonHeaderView headerView = (CommonHeaderView) findViewById(R.id.study_report_title);
        headerView.setCenterTitle("学习报告");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        // INVISIBLE hides the right button but keeps its space, so the title stays centred.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setOnHeaderClickListener(this);
        // The screen expects to be opened through start(): rankInfo is used below without a null
        // check.
        SelfstudyIndexResponse.StartWord rankInfo = (SelfstudyIndexResponse.StartWord) getIntent().getSerializableExtra(RANK_INFO_EXTRA);
        ((TextView) findViewById(R.id.study_report_rank)).setText("当前排名：第" + getIntent().getStringExtra(RANK_VALUE_EXTRA) + "名");
        ((TextView) findViewById(R.id.study_report_tip_title)).setText(rankInfo.getAuthor());
        ((TextView) findViewById(R.id.study_report_tip_content)).setText(rankInfo.getContent());
        ((TextView) findViewById(R.id.study_report_tip_source)).setText(rankInfo.getSource());
    }

    @Override
    public void onIndexSelected(int index) {
        // Only the left button is handled; any other index is ignored.
        if (index == CommonHeaderView.TYPE_LEFT) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume call here is matched by the pause call in onPause.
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
