/*
 * Collects a user's certification details (grade, subject type, school, class, real name and
 * nickname) and passes them to a CertifyInfoDialog, which is then shown. Initial values come from
 * a CertifyInfo in the intent, or from the saved instance state after recreation. The ids
 * graderId, schoolId, regionId and subjectId are kept in fields, while the display names live only
 * in the TextViews. Clicks open list dialogs, input dialogs or the school picker activity, whose
 * result arrives in onActivityResult. Season "3" shows the nickname row and, for grades 11 and 12,
 * the subject row, and requires a subject for those grades on submit.
 */
package com.sybelio.studycraft.activity.personpk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SeasonDetailResponse;
import com.sybelio.studycraft.view.CertifyInfoDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.studycraft.view.StudyListItemDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Several view, dialog and id fields are package-private, so the listener classes built with this
 * activity can read and set them.
 */
public class AuthenticationInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the first submit that passes validation and reused afterwards, so each later
     * submit overwrites the certify info it holds.
     */
    private CertifyInfoDialog loadingDialog;
    /**
     * Prefilled data from the intent; when it is null the form starts empty.
     */
    private SeasonDetailResponse.CertifyInfo certifyInfo;
    private StudyListItemDialog subjectDialog;
    InputDialog classDialog;
    InputDialog realNameDialog;
    TextView graderNameView;
    View subjectLayout;
    /**
     * Empty until a grade is chosen, prefilled or restored; the school picker refuses to open
     * while it is empty.
     */
    String graderId = "";
    /**
     * Holds a subject type once known; the prefill shows 理科 for SUBJECT_TYPES[0] and 文科 for any
     * other non-empty value.
     */
    String subjectId = "";
    private TextView schoolNameView;
    TextView classNameView;
    TextView realNameView;
    TextView subjectNameView;
    /**
     * schoolId and regionId are set together from the school picker result or the prefill; neither
     * is shown on screen, so after recreation they come back only from the saved bundle.
     */
    private String schoolId = "";
    private String regionId = "";
    /**
     * Read from the intent in onCreate and compared with "3" without a null check, so the intent
     * must supply KEY_SEASON_ID.
     */
    String seasonId;
    private View nickNameLine;
    private TextView nickNameView;
    private View nickNameLayout;
    View subjectLine;
    /**
     * Intent extra keys under which callers pass the prefilled CertifyInfo and the season id.
     */
    public static final String KEY_CERTIFY_INFO = "key_cerify_info";
    public static final String KEY_SEASON_ID = "key_season_id";
    /**
     * Bundle keys written in onSaveInstanceState and read back under the same names in onCreate.
     */
    private static final String KEY_GRADER_NAME = "grader_name";
    private static final String KEY_GRADER_ID = "grader_id";
    private static final String KEY_SUBJECT_ID = "subject_id";
    private static final String KEY_SUBJECT_NAME = "subject_name";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_CLASS_NAME = "class_name";
    private static final String KEY_SCHOOL_NAME = "school_name";
    private static final String KEY_SCHOOL_ID = "school_id";
    private static final String KEY_REGION_ID = "region_id";
    private static final String KEY_REAL_NAME = "real_name";
    // 初高中的年级id
    static final String[] GRADES = { "90", "7", "8", "9", "10", "11", "12" };
    // 理科，文科
    static final String[] SUBJECT_TYPES = { "science", "arts" };
    /**
     * Extra keys read from the intent the school picker returns in onActivityResult.
     */
    public static final String KEY_GET_SCHOOL = "get_school";
    public static final String KEY_GET_SCHOOL_ID = "get_school_id";
    public static final String KEY_GET_REGION_ID = "get_region_id";
    /**
     * Grade ids that make the subject-type row visible and required in season 3.
     */
    private static final String GRADE_ELEVEN = "11";
    private static final String GRADE_TWELVE = "12";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_pk_user_authenty_view);
        // Read before initViews, which depends on both certifyInfo and seasonId.
        certifyInfo = (SeasonDetailResponse.CertifyInfo) getIntent().getSerializableExtra(KEY_CERTIFY_INFO);
        seasonId = getIntent().getStringExtra(KEY_SEASON_ID);
        // Ids are restored before initViews so its season-3 grade check sees the restored
        // graderId; for example, a restored "11" keeps the subject row visible.
        if (null != savedInstanceState) {
            graderId = savedInstanceState.getString(KEY_GRADER_ID);
            schoolId = savedInstanceState.getString(KEY_SCHOOL_ID);
            regionId = savedInstanceState.getString(KEY_REGION_ID);
            subjectId = savedInstanceState.getString(KEY_SUBJECT_ID);
        }
        initViews(savedInstanceState);
        // 屏幕旋转时,恢复数据
        if (null != savedInstanceState) {
            // Texts are set after initViews has found the views; because initViews skips the
            // certifyInfo prefill when a bundle exists, the saved texts are the only source after
            // recreation.
            graderNameView.setText(savedInstanceState.getString(KEY_GRADER_NAME));
            schoolNameView.setText(savedInstanceState.getString(KEY_SCHOOL_NAME));
            classNameView.setText(savedInstanceState.getString(KEY_CLASS_NAME));
            realNameView.setText(savedInstanceState.getString(KEY_REAL_NAME));
            subjectNameView.setText(savedInstanceState.getString(KEY_SUBJECT_NAME));
            nickNameView.setText(savedInstanceState.getString(KEY_NICK_NAME));
        }
    }

    /**
     * Finds every view and wires the click handlers; it must run after setContentView and before
     * any view field is used.
     */
    private void initViews(Bundle savedInstanceState) {
        CommonHeaderView headerView = (CommonHeaderView) findViewById(R.id.user_info_activity_header_title);
        // The header shows only the left cancel icon, and AuthenticationHeaderListener receives
        // its clicks.
        headerView.setCenterTitle("用户认证");
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftIcon(R.drawable.cancle);
        headerView.setOnHeaderClickListener(new AuthenticationHeaderListener(this));
        findViewById(R.id.user_info_grader).setOnClickListener(this);
        findViewById(R.id.user_info_school).setOnClickListener(this);
        findViewById(R.id.user_info_class).setOnClickListener(this);
        findViewById(R.id.user_info_real_name).setOnClickListener(this);
        findViewById(R.id.submit_info).setOnClickListener(this);
        subjectLayout = findViewById(R.id.user_info_subject);
        nickNameLayout = findViewById(R.id.user_info_nick_name);

        graderNameView = (TextView) findViewById(R.id.user_info_grader_name);
        schoolNameView = (TextView) findViewById(R.id.user_info_school_name);
        classNameView = (TextView) findViewById(R.id.user_info_class_name);
        realNameView = (TextView) findViewById(R.id.user_info_real_name_text);
        subjectLine = findViewById(R.id.line_subject);
        nickNameLine = findViewById(R.id.line_nick_name);
        subjectNameView = (TextView) findViewById(R.id.user_info_subject_name);
        nickNameView = (TextView) findViewById(R.id.user_info_nick_name_text);
        // The subject row gets its click handler even while hidden; taps reach onClick only once
        // it is visible.
        subjectLayout.setOnClickListener(this);
        if (null != certifyInfo && null == savedInstanceState) { // 进入页面,第一次显示已输入过的数据,如果旋转则不处理,以免丢数据
            graderNameView.setText(certifyInfo.gradeName);
            graderId = certifyInfo.gradeId;
            schoolNameView.setText(certifyInfo.schoolName);
            schoolId = certifyInfo.schoolId;
            realNameView.setText(certifyInfo.realName);
            regionId = certifyInfo.regionId;
            classNameView.setText(certifyInfo.clazzName);
            subjectId = certifyInfo.subjectType;
            nickNameView.setText(certifyInfo.nickName);
            // Maps the stored subject type to its label: SUBJECT_TYPES[0] shows 理科 and every other
            // non-empty value shows 文科.
            if (!StringUtils.isEmpty(subjectId)) {
                if (subjectId.equals(SUBJECT_TYPES[0])) {
                    subjectNameView.setText("理科");
                } else {
                    subjectNameView.setText("文科");
                }
            }
        }

        // Outside season 3 these visibility calls are skipped, so the subject and nickname rows
        // keep the visibility set in the layout.
        if (seasonId.equals("3")) {// 需要昵称的赛季,初高中填写信息不同
            if (graderId.equals(GRADE_ELEVEN) || graderId.equals(GRADE_TWELVE)) {// 文理科只有高二高三的选择
                subjectLayout.setVisibility(View.VISIBLE);
                subjectLine.setVisibility(View.VISIBLE);
            } else {
                subjectLayout.setVisibility(View.GONE);
                subjectLine.setVisibility(View.GONE);
            }
            nickNameLayout.setVisibility(View.VISIBLE);
            nickNameLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.user_info_grader: // 年级选择
            // Season 3 uses the study_condition_grades array and every other season uses
            // study_condition_grades_1; the same list goes to both the dialog and
            // AuthenticationOptionSelectedListener.
            List<String> gradeItems = Arrays.asList(getResources().getStringArray(R.array.study_condition_grades_1));
            if (seasonId.equals("3")) {
                gradeItems = Arrays.asList(getResources().getStringArray(R.array.study_condition_grades));
            }
            // A new grade dialog is built on every tap rather than kept in a field.
            StudyListItemDialog mGradeDialog = new StudyListItemDialog(this, R.style.study_dialog_style, false);
            mGradeDialog.setItemListener(new AuthenticationOptionSelectedListener(this, gradeItems));
            mGradeDialog.setLayoutResId(R.layout.study_textbook_dialog_list);
            mGradeDialog.addItems(gradeItems);
            mGradeDialog.show();
            break;

        case R.id.user_info_subject: // 学科类型
            List<String> typeItems = Arrays.asList(getResources().getStringArray(
                    R.array.study_condition_subject));
            // The subject dialog is also rebuilt on every tap; the field only holds the most
            // recent one.
            subjectDialog = new StudyListItemDialog(this, R.style.study_dialog_style, false);
            subjectDialog.setItemListener(new AuthenticationOptionListener(this, typeItems));
            subjectDialog.setLayoutResId(R.layout.study_textbook_dialog_list);
            subjectDialog.addItems(typeItems);
            subjectDialog.show();
            break;

        case R.id.user_info_school: // 学校选择跳转页面
            // The school picker needs a grade, so it is blocked with a toast until graderId is
            // non-empty; the id is passed to UserSchoolInfoActivity as key_grader_id.
            if (StringUtils.isEmpty(graderId)) {
                ToastUtil.showShortToast("请先选择年级！").show();
                return;
            }
            Intent i = new Intent(this, UserSchoolInfoActivity.class);
            i.putExtra("key_grader_id", graderId);
            // The chosen school comes back through onActivityResult as RESULT_OK with the
            // KEY_GET_SCHOOL extras.
            startActivityForResult(i, 105);
            break;
        case R.id.user_info_class: // 填写班级
            // The class input dialog is created once and reused; the isShowing check keeps a
            // second tap from showing it again.
            if (null == classDialog) {
                classDialog = new InputDialog(this, R.style.fillet_dialog_style,
                        new AuthenticationResultListener(this));
                classDialog.setTitleAndHint("填写班级", "输入班级");
            }
            if (!classDialog.isShowing()) {
                classDialog.show();
            }
            break;
        case R.id.user_info_real_name: // 填写姓名
            // The real-name dialog is likewise created once and reused across taps.
            if (null == realNameDialog) {
                realNameDialog = new InputDialog(this, R.style.fillet_dialog_style,
                        new AuthenticationSecondResultListener(this));
                realNameDialog.setTitleAndHint("填写真实姓名", "输入姓名");
            }
            realNameDialog.show();
            break;
        case R.id.submit_info: // 提交用户信息
            // Fields are checked in screen order: grade, subject (season 3, grades 11 and 12
            // only), school, class and name; the first empty one shows a toast and stops the
            // submit.
            String graderName = graderNameView.getText().toString();
            if (StringUtils.isEmpty(graderName)) {
                ToastUtil.showShortToast("请选择年级").show();
                return;
            }
            String subjectName = subjectNameView.getText().toString();
            // 需要昵称的赛季初高中有不同,其他赛季都只有一套填写信息
            if (seasonId.equals("3")) {
                // Example: in season 3, graderId "12" with no subject text shows 请选择学科, while
                // graderId "9" skips the subject check.
                if ((graderId.equals(GRADE_ELEVEN) || graderId.equals(GRADE_TWELVE))
                        && StringUtils.isEmpty(subjectName)) {
                    ToastUtil.showShortToast("请选择学科").show();
                    break;
                }
            }
            String schoolName = schoolNameView.getText().toString();
            if (StringUtils.isEmpty(schoolName)) {
                ToastUtil.showShortToast("请选择学校").show();
                return;
            }
            String clazzName = classNameView.getText().toString();
            if (StringUtils.isEmpty(clazzName)) {
                ToastUtil.showShortToast("请填写班级").show();
                return;
            }
            String realName = realNameView.getText().toString();
            if (StringUtils.isEmpty(realName)) {
                ToastUtil.showShortToast("请填写姓名").show();
                return;
            }
            // The nickname is not validated, so an empty one is passed on as is.
            String nickName = nickNameView.getText().toString();
            // The dialog receives both the display names and the ids; subjectName and subjectId
            // may be empty for grades without a subject row.
            if (null == loadingDialog) {
                loadingDialog = new CertifyInfoDialog(this);
            }
            loadingDialog.setCertifyInfo(graderName, graderId, schoolName, schoolId, clazzName,
                    realName, subjectName, subjectId, nickName);
            loadingDialog.show();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics and JPush are notified in matching pairs here and in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(AuthenticationInfoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(AuthenticationInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK updates the school; a cancelled picker leaves the school name and ids
        // unchanged.
        if (resultCode == Activity.RESULT_OK) { // 学校选择完成,并返回
            String get_school = data.getStringExtra(KEY_GET_SCHOOL);
            schoolId = data.getStringExtra(KEY_GET_SCHOOL_ID);
            regionId = data.getStringExtra(KEY_GET_REGION_ID);
            schoolNameView.setText(get_school);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the four id fields and all six visible texts under the keys onCreate reads back,
        // so recreation keeps both the shown values and the ids that submit needs.
        outState.putString(KEY_GRADER_NAME, graderNameView.getText().toString());
        outState.putString(KEY_GRADER_ID, graderId);
        outState.putString(KEY_CLASS_NAME, classNameView.getText().toString());
        outState.putString(KEY_SCHOOL_NAME, schoolNameView.getText().toString());
        outState.putString(KEY_SCHOOL_ID, schoolId);
        outState.putString(KEY_REGION_ID, regionId);
        outState.putString(KEY_REAL_NAME, realNameView.getText().toString());
        outState.putString(KEY_SUBJECT_ID, subjectId);
        outState.putString(KEY_SUBJECT_NAME, subjectNameView.getText().toString());
        outState.putString(KEY_NICK_NAME, nickNameView.getText().toString());
        super.onSaveInstanceState(outState);
    }

}
