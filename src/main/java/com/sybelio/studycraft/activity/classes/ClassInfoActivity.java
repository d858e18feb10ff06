/*
 * Shows one class's details and lets a user who has not joined open the join screen. onCreate
 * reads the class id and binds the views, then nextRequestCode puts the error view into LOADING
 * and sends a ClazzRequest with this activity as the ApiCallback. onSuccess fills the labels,
 * keeps the user's own profile and the class and school names, and tags the member row and the
 * join button with Booleans. onClick reads those tags to decide whether to open
 * ClassRememberListActivity or AddClassActivity. onFailure shows an error state whose click goes
 * to a ClassInfoRetryListener.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ClazzInfoResult;
import com.sybelio.studycraft.api.ClazzRequest;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.view.ClassInfoRemeberListView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class ClassInfoActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    public static final String EXTRA_CLASS_ID = "key_class_id";

    /**
     * Filled from EXTRA_CLASS_ID. It is used for the request, shown as the class number, and
     * passed on to the next screens.
     */
    private String classId = "";

    private CommonHeaderView headerView;
    private CustomErrorInfoView errorView;

    private TextView chargerView;
    private TextView classNumView;
    private TextView createTimeView;
    private TextView schoolView;
    private ClassInfoRemeberListView memberListView;
    private TextView memberText;
    private TextView addOrDelButton;
    private View memberLayout;
    private ImageView arrowView;

    /**
     * Profile of the current user from getMe(); its real name prefills AddClassActivity.
     */
    private UserProfile classData;
    /**
     * Kept from the last successful load only to be forwarded to AddClassActivity, together with
     * realSchoolName; both are null until then.
     */
    private String realClassName;
    private String realSchoolName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_info_activity);

        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        initViews();
        nextRequestCode();
    }

    /**
     * Package-private, so it can be called from other classes in this package. Each call puts the
     * error view back to LOADING before the request goes out.
     */
    final void nextRequestCode() {
        errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        ClazzRequest classInfoRequest = new ClazzRequest(classId);
        ApiRequestHelper.sendRequest(classInfoRequest, this);
    }

    private void initViews() {
        headerView = (CommonHeaderView) findViewById(R.id.class_info_activity_title);
        headerView.setButtonVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterText("班级资料");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new ClassInfoBackListener(this));

        errorView = (CustomErrorInfoView) findViewById(R.id.class_info_error_view);
        chargerView = (TextView) findViewById(R.id.class_charger);
        classNumView = (TextView) findViewById(R.id.class_num);
        createTimeView = (TextView) findViewById(R.id.class_create_time);
        schoolView = (TextView) findViewById(R.id.class_school);
        memberText = (TextView) findViewById(R.id.class_member_text);
        addOrDelButton = (TextView) findViewById(R.id.add_or_del_bt);
        // Stays hidden until a successful load decides whether the user can join.
        addOrDelButton.setVisibility(View.GONE);
        memberListView = (ClassInfoRemeberListView) findViewById(R.id.class_member);

        memberLayout = findViewById(R.id.class_member_layout);
        // The listener is attached now, but the row has no tag until onSuccess, so clicks before
        // the load finishes do nothing.
        memberLayout.setOnClickListener(this);

        arrowView = (ImageView) findViewById(R.id.arrow);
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
        // Results that arrive once the activity is finishing are dropped instead of touching its
        // views.
        if (!isFinishing()) {
            // Any other Response type is ignored and leaves the error view in LOADING.
            if (response instanceof ClazzInfoResult) {
                errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);

                ClazzInfoResult classInfoResult = (ClazzInfoResult) response;
                ClazzInfoResult.ClazzInfo clazzInfo = classInfoResult.getClazzInfo();
                // Stored even when clazzInfo is null; in that case none of the labels change.
                classData = classInfoResult.getMe();
                if (clazzInfo != null) {
                    chargerView.setText(clazzInfo.getTeacherNames());
                    // The class number shown is the id this screen was opened with, not a field of
                    // the response.
                    classNumView.setText(classId);
                    schoolView.setText(clazzInfo.getSchoolName());
                    createTimeView.setText(clazzInfo.getCreateTime());
                    // Puts the label and the student count on two lines: "班级成员", a line break,
                    // then a count such as 32.
                    memberText.setText("班级成员\n" + clazzInfo.getStudentCount());
                    realClassName = clazzInfo.getClazzName();
                    realSchoolName = clazzInfo.getSchoolName();

                    // 设置加入按钮状态
                    if (clazzInfo.isJoined()) {
                        addOrDelButton.setVisibility(View.GONE);
                        addOrDelButton.setText("退出班级");
                        addOrDelButton.setTextColor(0xFFDC5560);
                    } else {
                        addOrDelButton.setVisibility(View.VISIBLE);
                        addOrDelButton.setText("+ 加入班级");
                        addOrDelButton.setTextColor(0xFF22A86C);
                    }

                    // The tag holds the joined flag, but onClick only checks that it is a Boolean.
                    // Because a joined user's button is GONE, only non-members can click through
                    // to the join screen.
                    addOrDelButton.setTag(Boolean.valueOf(clazzInfo.isJoined()));
                    addOrDelButton.setOnClickListener(this);

                    memberListView.setHeadIcons(clazzInfo.getStudentAvatarUrls());
                    // The member row is tagged true only when there is at least one avatar, so a
                    // class with zero avatars keeps the arrow invisible and ignores taps.
                    if (clazzInfo.getStudentAvatarUrls().size() > 0) {
                        memberLayout.setTag(Boolean.valueOf(true));
                        arrowView.setVisibility(View.VISIBLE);
                    } else {
                        memberLayout.setTag(Boolean.valueOf(false));
                        arrowView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (!isFinishing()) {
            // A server message is shown as it is. Only an empty one is replaced for a known code:
            // 1003 gives R.string.error_no_network, 1001 gives R.string.error_network_connect and
            // 2002 gives R.string.error_data_parse. Any other code leaves the message null.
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
            // With a null message no toast appears, but the error view still switches to ERROR.
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast(errorMsg).show();
            }
            errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
            // A new ClassInfoRetryListener is attached on each failure, replacing the previous
            // one.
            errorView.setOnClickListener(new ClassInfoRetryListener(this));
        }
    }

    @Override
    public void onClick(final View v) {
        // Tags are set only in onSuccess, so a null tag means the class data has not loaded.
        Object tagObject = v.getTag();
        switch (v.getId()) {
            case R.id.class_member_layout:
                if (tagObject != null && tagObject instanceof Boolean && (Boolean) tagObject == true) {
                    Intent intent = new Intent(ClassInfoActivity.this, ClassRememberListActivity.class);
                    // Uses the literal key "key_class_id", the same value as EXTRA_CLASS_ID here.
                    intent.putExtra("key_class_id", classId);
                    startActivity(intent);
                }
                break;
            case R.id.add_or_del_bt:
                // The button's tag and listener exist only after onSuccess, so classData and the
                // names read below come from that load.
                if (tagObject != null && tagObject instanceof Boolean) {
                    Intent intent = new Intent(ClassInfoActivity.this, AddClassActivity.class);
                    intent.putExtra(AddClassActivity.EXTRA_CLASS_ID, classId);
                    intent.putExtra(AddClassActivity.EXTRA_REAL_NAME, classData.getRealName());
                    intent.putExtra(AddClassActivity.EXTRA_REAL_CLASS_NAME, realClassName);
                    intent.putExtra(AddClassActivity.EXTRA_REAL_SCHOOL_NAME, realSchoolName);
                    startActivity(intent);
                }
                break;
        }
    }

}
