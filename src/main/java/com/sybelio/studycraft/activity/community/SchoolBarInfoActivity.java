/*
 * Shows a school bar's profile: its name, follower and topic counts, today's sign-ins and posts,
 * and its list of masters. onCreate requires a non-empty bar id and finishes without one.
 * Otherwise it builds the views and calls initData, which shows the loading state and sends a
 * group-info request handled by SchoolBarInfoLoadCallback. bindInfo fills the views from such a
 * response. Tapping the collect label sends an unfollow request behind a submit dialog, and
 * tapping the master-apply label opens an information dialog.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.MasterListAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.GroupFollowParameter;
import com.sybelio.studycraft.api.SchoolBarInfoData;
import com.sybelio.studycraft.api.GroupInfoParameter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class SchoolBarInfoActivity extends BaseActivity implements
        OnClickListener {

    public static final String EXTRA_SCHOOL_BAR_ID = "school_bar_id";
    public static final String TITLE_TEXT = "吧资料";

    private String mSchoolBarId;
    CustomErrorInfoView mErrorView;
    /**
     * Created once in nextRequestCode; toggleCollect calls show() on it while the unfollow request
     * runs.
     */
    Dialog mSubmitDialog;
    /**
     * Visible only while the bound group reports itself as followed. Tapping it calls
     * toggleCollect.
     */
    TextView mCollectStatus;
    private TextView mSchoolBarName;

    private ListView mMasterList;
    private MasterListAdapter mAdapter;
    TextView mTxtFollow;
    private TextView mTxtTopic;
    private TextView mTxtReply;
    private TextView mTxtSignin;
    private TextView mTxtBarMasterApply;

    /**
     * Follower count from the last bindInfo call, also shown in mTxtFollow.
     */
    int followCount;

    TagLogger logger = new TagLogger("SchoolBarInfoActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolbar_info_activity);

        // A non-empty group id is required; without one the activity toasts and finishes. finish()
        // does not end onCreate, so it returns right after.
        if (!StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_SCHOOL_BAR_ID))) {
            mSchoolBarId = getIntent().getStringExtra(EXTRA_SCHOOL_BAR_ID);
        } else {
            ToastUtil.showShortToast("参数错误").show();
            finish();
            return;
        }

        logger.info("mSchoolBarId=" + mSchoolBarId);
        nextRequestCode();
        initData();
    }

    private void nextRequestCode() {
        // Builds the views and listeners only; the network request is sent afterwards by initData.
        mSubmitDialog = DialogFactory.showLoadingDialog(this, "正在提交...,请稍等");

        mErrorView = (CustomErrorInfoView) findViewById(R.id.schoolbar_info_error_view);

        CommonHeaderView headView = (CommonHeaderView) findViewById(R.id.schoolbar_title);
        headView.setCenterTitle(TITLE_TEXT);
        headView.setLeftText(getResources().getString(R.string.normal_back));
        headView.setRightIcon(0);
        headView.setOnHeaderClickListener(new SchoolBarInfoBackListener(this));

        mErrorView.setOnClickListener(new SchoolBarInfoClickListener(this));

        mMasterList = (ListView) findViewById(R.id.schoolbar_master_list);
        mAdapter = new MasterListAdapter(this);
        mMasterList.setAdapter(mAdapter);

        mCollectStatus = (TextView) findViewById(R.id.collect_status);

        mSchoolBarName = (TextView) findViewById(R.id.schoolbar_name);

        mTxtFollow = (TextView) findViewById(R.id.txt_follow);
        mTxtTopic = (TextView) findViewById(R.id.txt_topic);
        mTxtSignin = (TextView) findViewById(R.id.txt_signin);
        mTxtReply = (TextView) findViewById(R.id.txt_topic_reply);
        mTxtBarMasterApply = (TextView) findViewById(R.id.txt_schoolbar_master_apply);

        mTxtBarMasterApply.setOnClickListener(this);
        mCollectStatus.setOnClickListener(this);

    }

    /**
     * Fills the views from a group-info response, and expects getGroup() and getMasters() to be
     * non-null. The master count picks the layout: 0 shows the apply label with only divider 6,
     * more than 2 hides the apply label and shows only divider 5, and 1 or 2 shows the label with
     * both dividers.
     */
    protected void bindInfo(SchoolBarInfoData response) {

        mSchoolBarName.setText(response.getGroup().getName());
        followCount = response.getGroup().getFollowerCount();
        mTxtFollow.setText("关注：" + followCount);
        mTxtTopic.setText("帖子：" + response.getGroup().getTopicCount());

        // isFollowed is an int, and only the value 1 counts as followed.
        if (response.getGroup().isFollowed() == 1) {
            mCollectStatus.setVisibility(View.VISIBLE);
        } else {
            mCollectStatus.setVisibility(View.GONE);
        }
        mTxtSignin.setText(response.getTodaySigninCount() + "");
        mTxtReply.setText(response.getTodayTopicCount() + "");

        // The bar id is passed along with the masters, so the adapter receives both together.
        mAdapter.setMasters(response.getMasters(), mSchoolBarId);
        mAdapter.notifyDataSetChanged();
        if (response.getMasters().size() ==0) {
            mTxtBarMasterApply.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line5).setVisibility(View.GONE);
            findViewById(R.id.view_line6).setVisibility(View.VISIBLE);
        } else if (response.getMasters().size() > 2) {
            mTxtBarMasterApply.setVisibility(View.GONE);
            findViewById(R.id.view_line5).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line6).setVisibility(View.GONE);
        } else {
            mTxtBarMasterApply.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line5).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line6).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Puts the error view into its loading state and builds a fresh request from mSchoolBarId on
     * every call.
     */
    final void initData() {
        logger.info("initData");
        mErrorView.setErrorType(ViewState.LOADING);
        GroupInfoParameter request = new GroupInfoParameter(
                mSchoolBarId);
        ApiRequestHelper.sendRequest(request, new SchoolBarInfoLoadCallback(
                this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.collect_status:
            toggleCollect();
            break;
        case R.id.txt_schoolbar_master_apply:
            // Opens a single-button dialog with an empty title and the apply-master text from
            // resources.
            DialogFactory.showSingleButtonDialog(this, "",
                    getResources().getString(R.string.apply_master), null,
                    null, true).show();
            break;
        default:
            break;
        }
    }

    /**
     * Always sends GroupFollowParameter with false, handled by SchoolBarUnfollowCallback. It can
     * only be reached through mCollectStatus, which is shown while the bar is followed.
     */
    private void toggleCollect() {
        GroupFollowParameter request = new GroupFollowParameter(mSchoolBarId,
                false);
        mSubmitDialog.show();
        ApiRequestHelper.sendRequest(request, new SchoolBarUnfollowCallback(
                this));
    }

    /**
     * Does not call super, so the framework saves no view state for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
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

}
