/*
 * Shows the student ranking of one school for one grade. onCreate reads the school name, school
 * id, grade id and season from the intent and binds the views in nextRequestCode. It then sends
 * one SchoolRankRequest through ApiRequestHelper, with a SchoolPersonRankCallback holding this
 * activity and the grade. The views must be bound first, because the request method clears
 * studentAdapter and puts errorView into its loading state. The header, the error view and the
 * filter menu report back through listener objects given this activity.
 */
package com.sybelio.studycraft.activity.personpk;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.RankStudentAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.SchoolRankRequest;
import com.sybelio.studycraft.view.AlphaAnimationView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.studycraft.view.StudyConditionPopup;
import com.sybelio.util.StringUtils;

/**
 * 学校学霸个人榜
 */
public class SchoolPersonRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 学校名称
     */
    private String schoolName;

    /**
     * Both ids fall back to 0 when the intent lacks the extra.
     */
    int schoolId;

    int gradeId;

    /**
     * Intent keys read in onCreate; the season is read with the literal key "season" instead of a
     * constant here.
     */
    public static final String EXTRA_GRADE_ID = "grade_id";

    public static final String EXTRA_SUBJECT_ID = "subject_id";

    public static final String EXTRA_SCHOOL_ID = "school_id";

    public static final String EXTRA_SCHOOL_NAME = "school_name";

    private CommonHeaderView headerView;

    TextView studentRankIndex;
    TextView studentName;
    TextView studentSchoolName;
    TextView studentScore;

    /** 用户头像 */
    HeadIconView headIcon;

    LinearLayout myRankLayout;
    private ListView studentListView;

    /**
     * 学生排行列表
     */
    RankStudentAdapter studentAdapter;

    private AlphaAnimationView studentAlphaView;

    TextView studentGlassTitle;
    private LinearLayout glassTitleLayout;
    TextView studentRankHead;

    /**
     * 筛选菜单
     */
    StudyConditionPopup glassMenu;

    private TagLogger log = new TagLogger("SchoolPersonRankActivity");

    CustomErrorInfoView errorView = null;

    /**
     * Set true in nextRequestCode before any view is bound.
     */
    boolean isSchoolRank = false;

    String season;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_personal_rank_activity);
        // A missing school name or season gives null; the name then becomes the header title.
        schoolName = getIntent().getStringExtra(EXTRA_SCHOOL_NAME);
        schoolId = getIntent().getIntExtra(EXTRA_SCHOOL_ID, 0);
        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, 0);
        season = getIntent().getStringExtra("season");
        Log.i("DDDD", "GRADE=" + gradeId);
        nextRequestCode();

        // Uses the ids read from the intent, after nextRequestCode has created the adapter and
        // error view this call touches.
        requestSchoolStudentRank(schoolId, gradeId);
    }

    private void nextRequestCode() {
        isSchoolRank = true;
        // The layout's student search button is hidden here, and the row behind "my rank" gets a
        // transparent background.
        ImageView searchStudnetButton = (ImageView) this.findViewById(R.id.search_student);
        searchStudnetButton.setVisibility(View.GONE);
        RelativeLayout studentLayout = (RelativeLayout) this.findViewById(R.id.rel_rank_student_item);
        studentLayout.setBackgroundResource(android.R.color.transparent);
        headerView = (CommonHeaderView) this.findViewById(R.id.school_personal_header);
        // Only the left header button stays visible; header clicks go to a listener given this
        // activity.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterTitle(schoolName);
        headerView.setOnHeaderClickListener(new SchoolRankHeaderListener(this));

        myRankLayout = (LinearLayout) findViewById(R.id.lin_my_personal_rank);

        headIcon = (HeadIconView) findViewById(R.id.rank_head_icon);
        studentScore = (TextView) findViewById(R.id.rank_student_score);
        studentScore.setTextColor(Color.parseColor("#ccffcc"));
        studentRankIndex = (TextView) findViewById(R.id.rank_student_index);
        studentRankIndex.setBackgroundDrawable(null);
        // Loads the font from assets on every bind; createFromAsset throws if the file is missing.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
        studentRankIndex.setTypeface(font);
        studentName = (TextView) findViewById(R.id.rank_student_name);
        studentName.setTextColor(getResources().getColor(R.color.white));
        studentSchoolName = (TextView) findViewById(R.id.rank_student_schoolname);
        studentSchoolName.setTextColor(Color.parseColor("#ccffcc"));

        studentAdapter = new RankStudentAdapter(this, true);
        studentListView = (ListView) findViewById(R.id.student_rank_listview);

        studentListView.setAdapter(studentAdapter);

        studentRankHead = (TextView) this.findViewById(R.id.student_rank_head);

        studentGlassTitle = (TextView) findViewById(R.id.study_glass_title_student);
        glassTitleLayout = (LinearLayout) findViewById(R.id.lin_study_glass_title_student);
        glassTitleLayout.setOnClickListener(this);

        studentAlphaView = (AlphaAnimationView) findViewById(R.id.alpha_view_student);

        // The error view also acts as the retry target through a listener built with this
        // activity.
        errorView = (CustomErrorInfoView) this.findViewById(R.id.student_rank_error_view);
        errorView.setBackgroundColor(getResources().getColor(R.color.normal_green_color));
        errorView.setOnClickListener(new SchoolRankRefreshClickListener(this));
    }

    /**
     * 请求该学校指定年级的学生排名
     */
    final void requestSchoolStudentRank(int schoolId, int gradeId) {
        log.info("request season=" + season + " schoolId=" + schoolId + " gradeId=" + gradeId);
        // 重置adapter
        studentAdapter.getItems().clear();
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        // The callback gets the grade of this request along with the activity.
        ApiRequestHelper.sendRequest(new SchoolRankRequest(season, schoolId, gradeId), new SchoolPersonRankCallback(this, gradeId));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng session tracking and JPush are told about each resume and pause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /*
     * 转换年级名称
     * 
     * @param grade
     * 
     * @return
     */
    protected String getGradeName(int grade) {
        // Same grade mapping as the leaderboard screen: 7 to 12 are the six school years, 2 is
        // junior high and 3 is senior high. For example, 12 gives 高三 and 4 gives "".
        String str = "";
        switch (grade) {
            case 7:
                str = "初一";
                break;
            case 8:
                str = "初二";
                break;
            case 9:
                str = "初三";
                break;
            case 10:
                str = "高一";
                break;
            case 11:
                str = "高二";
                break;
            case 12:
                str = "高三";
                break;
            case 2:
                str = "初中";
                break;
            case 3:
                str = "高中";
                break;
        }
        return str;
    };

    @Override
    public void onClick(View v) {
        // Only the filter title is handled; the header and the error view use their own listeners.
        switch (v.getId()) {

            case R.id.lin_study_glass_title_student:
                Drawable up = getResources().getDrawable(R.drawable.rank_arrow_up);
                // Switches the title arrow to its up icon while the menu is open.
                studentGlassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
                showGlassMenu();
                break;

            default:
                break;
        }
    }

    /**
     * 打开筛选菜单
     */
    private void showGlassMenu() {
        // The menu opens 15 dp below the title layout; the listeners are attached after show and
        // are replaced on every open.
        glassMenu.setAnimationView(studentAlphaView);
        glassMenu.show(glassTitleLayout, 0, StringUtils.dipToPx(this, 15.0F));
        glassMenu.setConditionListener(new SchoolPersonRankSeasonListener(this));
        glassMenu.setOnDismissListener(new SchoolPersonRankDismissListener(this));
    }

}
