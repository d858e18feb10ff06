/*
 * Shows the personal and school leaderboards in two tabs, and the season string from the launching
 * intent decides which controls appear. onCreate loads the region list into the shared static
 * regions field and calls initViews to bind views and listeners. It then sends the first
 * student-rank request, unless initViews finished the activity because no season was given. Both
 * request methods clear their adapter, put the matching error view into its loading state and pass
 * a request and a callback holding this activity to ApiRequestHelper. The PK_BATTLE_FINISHED event
 * reloads the student ranking until onDestroy unsubscribes.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.sybelio.studycraft.adapter.RankSchoolScoreAdapter;
import com.sybelio.studycraft.adapter.RankStudentAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.GradeSubjectParameter;
import com.sybelio.studycraft.api.ProvinceRankRequest;
import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.studycraft.content.NameValueBean;
import com.sybelio.studycraft.database.RegionDatabase;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.ShareHelper;
import com.sybelio.studycraft.view.AlphaAnimationView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.studycraft.view.RankWeekPopup;
import com.sybelio.studycraft.view.ShareDialog;
import com.sybelio.studycraft.view.StudyConditionPopup;
import com.sybelio.util.StringUtils;

import java.util.List;

/**
 * 个人学霸和学校学霸界面
 */
public class RankActivity extends BaseActivity implements View.OnClickListener, EventCenter.EventSubscriber {

    /**
     * Views of the "my rank" rows of both tabs; initViews binds them and styles their text colours
     * and the index typeface.
     */
    TextView studentRankIndex;
    TextView schoolRankIndex;
    TextView studentName;
    TextView studentSchoolName;
    TextView schoolName;
    RankWeekPopup weekSelectPopup;
    TextView studentScore;
    TextView schoolScore;

    public static final int DEFAULT_SCOPE = 1;

    private ListView studentListView;
    private ListView schoolListView;

    /** 学生排行列表 */
    RankStudentAdapter studentAdapter;

    /** 学校排行列表 */
    RankSchoolScoreAdapter schoolAdapter;

    LinearLayout myPersonalRankLayout;
    LinearLayout mySchoolRankLayout;
    TextView studentRankHead;
    TextView schoolRankHead;

    private LinearLayout studentGlassTitleLayout;
    private LinearLayout schoolGlassTitleLayout;
    TextView studentGlassTitle;
    TextView schoolGlassTitle;
    TagLogger log = new TagLogger("RankActivity");

    /** 切换周 */
    TextView weekSelectText;

    ImageView searchSchoolButton;
    ImageView searchStudentButton;

    /** 用户头像 */
    HeadIconView headIcon;

    CustomErrorInfoView studentErrorView = null;
    CustomErrorInfoView schoolErrorView = null;

    private TextView leftTab;
    private TextView rightTab;

    private LinearLayout rankTitleLayout;

    TextView mySchoolDesc;

    RelativeLayout studentRankLayout;
    RelativeLayout schoolRankLayout;

    /**
     * Grade and subject that onEvent reuses to reload the student ranking; onCreate assigns
     * neither before its first request and passes the intent's subject directly instead.
     */
    int gradeId;

    int subjectId;

    /** 学生和学校排行的筛选菜单 */
    StudyConditionPopup studentGlassMenu;
    StudyConditionPopup schoolGlassMenu;

    /** 分享 */
    private ImageView shareButton;

    /** 分享数据 */
    StudentRankResponse.ShareInfo shareInfo;

    /**
     * Intent key for the subject id; onCreate runs its value through Integer.parseInt, so a
     * missing or non-numeric value makes startup throw NumberFormatException.
     */
    public static final String EXTRA_SUBJECT_ID = "subject_id";

    /**
     * Season codes compared against currentSeason: "3" hides the tab title and shows the week
     * selector and share button, "1" and "2" show the tabs instead, and "1" also changes the
     * school request arguments.
     */
    public static final String SEASON_1 = "1";

    public static final String SEASON_2 = "2";

    public static final String SEASON_3 = "3";

    /** 页签 */
    private static final int TAB_STUDENT = 0;
    private static final int TAB_SCHOOL = 1;

    private AlphaAnimationView studentAlphaView;
    private AlphaAnimationView schoolAlphaView;

    /**
     * Pixel width of the display, read in initViews and used only to place the week popup
     * horizontally.
     */
    private int screenWidth;

    /**
     * Starts as the intent's season, but requestStudentRank replaces "3" with an empty string, so
     * later reads can see "" where the intent gave "3".
     */
    String currentSeason = ""; // 当前季

    /**
     * Both are set true in initViews once a season is present; schoolRankEnabled lets the school
     * tab send requests, and seasonFallbackEnabled lets requestStudentRank blank season "3".
     */
    boolean schoolRankEnabled = false;
    boolean seasonFallbackEnabled = false;
    boolean isCertify = false;
    private ShareHelper shareHelper;

    public static final String EXTRA_IS_CERTIFY = "is_certify";

    /** 查询的当前季*/
    String searchSeason;
    
    public static final String EXTRA_SEASON = "season";

    /**
     * Static list shared by every instance; each onCreate replaces it with the database's top
     * regions and puts a nationwide entry with value "0" at index 0.
     */
    public static List<NameValueBean> regions;

    public static final String EXTRA_SEASON_STATE = "season_state";
    boolean seasonState;
    /**
     * Grade ids sent as grade_id to school search for seasons "1" and "2"; no method in this class
     * assigns them, so unless another object does they hold 0.
     */
    int firstSeasonGradeId;
    int secondSeasonGradeId;
    int secondSeasonId;
    String shareTitle;
    String shareContent;

    int extraGradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_activity);
        // The add below mutates this list, so getTopRegions must return a modifiable list.
        regions = RegionDatabase.getInstance(this).getTopRegions("");
        regions.add(0, new NameValueBean("0", "全国 "));
        initViews(savedInstanceState);
        // initViews calls finish() when the season extra is empty; returning here keeps a closing
        // activity from sending a request or subscribing to events.
        if (isFinishing()) {
            return;
        }
        // gradeId has not been assigned by this point, so the first request uses its default 0.
        requestStudentRank(gradeId, Integer.parseInt(getIntent().getStringExtra(EXTRA_SUBJECT_ID)));
        // 1043: 刷新排行
        EventCenter.subscribe(EventCodes.PK_BATTLE_FINISHED, this);
    }

    /**
     * 初始化组件
     * 
     * @param savedInstanceState
     */
    private void initViews(Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // A missing extra gives null, which the isEmpty check below treats as empty.
        currentSeason = getIntent().getStringExtra(EXTRA_SEASON);
        seasonState = getIntent().getBooleanExtra(EXTRA_SEASON_STATE, false);
        // Copied before requestStudentRank can blank currentSeason, so student search always
        // receives the season the intent gave.
        searchSeason=currentSeason;
        isCertify = getIntent().getBooleanExtra(EXTRA_IS_CERTIFY, false);
        log.info("mSeason=" + currentSeason);
        if (StringUtils.isEmpty(currentSeason)) {
            finish();
            return;
        }

        // Set only after the empty-season check, so an activity that finishes here leaves both
        // flags false.
        seasonFallbackEnabled = true;
        schoolRankEnabled = true;

        // The background of both "my rank" rows is cleared to transparent.
        RelativeLayout relRankSchoolItem = (RelativeLayout) this.findViewById(R.id.rel_rank_school_item);
        relRankSchoolItem.setBackgroundResource(android.R.color.transparent);

        RelativeLayout relRankStudentItem = (RelativeLayout) this.findViewById(R.id.rel_rank_student_item);
        relRankStudentItem.setBackgroundResource(android.R.color.transparent);

        studentRankLayout = (RelativeLayout) findViewById(R.id.rank_student);
        schoolRankLayout = (RelativeLayout) findViewById(R.id.rank_school);

        findViewById(R.id.common_header_left_button).setOnClickListener(this);

        rankTitleLayout = (LinearLayout) findViewById(R.id.lin_rank_title);
        leftTab = (TextView) findViewById(R.id.text_tab_left);
        rightTab = (TextView) findViewById(R.id.text_tab_right);
        weekSelectText = (TextView) findViewById(R.id.txt_week_sele);
        searchSchoolButton=(ImageView) findViewById(R.id.search_school);
        searchStudentButton=(ImageView) findViewById(R.id.search_student);
        headIcon = (HeadIconView) findViewById(R.id.rank_head_icon);
        studentScore = (TextView) findViewById(R.id.rank_student_score);
        studentScore.setTextColor(Color.parseColor("#ccffcc"));
        schoolScore = (TextView) findViewById(R.id.rank_school_score);
        schoolScore.setTextColor(Color.parseColor("#ccffcc"));
        // One typeface loaded from assets is shared by both rank index views; createFromAsset
        // throws if the font file is missing.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
        studentRankIndex = (TextView) findViewById(R.id.rank_student_index);
        studentRankIndex.setBackgroundDrawable(null);
        studentRankIndex.setTypeface(font);
        schoolRankIndex = (TextView) findViewById(R.id.rank_school_index);
        schoolRankIndex.setBackgroundDrawable(null);
        schoolRankIndex.setTypeface(font);
        studentName = (TextView) findViewById(R.id.rank_student_name);
        studentName.setTextColor(getResources().getColor(R.color.white));
        studentSchoolName = (TextView) findViewById(R.id.rank_student_schoolname);
        studentSchoolName.setTextColor(Color.parseColor("#ccffcc"));
        schoolName = (TextView) findViewById(R.id.rank_school_name);
        schoolName.setTextColor(Color.parseColor("#ccffcc"));
        myPersonalRankLayout = (LinearLayout) findViewById(R.id.lin_my_personal_rank);
        mySchoolRankLayout = (LinearLayout) findViewById(R.id.lin_my_school_rank);
        mySchoolDesc = (TextView) findViewById(R.id.txt_my_school_desc);
        studentRankHead = (TextView) findViewById(R.id.student_rank_head);
        schoolRankHead = (TextView) findViewById(R.id.school_rank_head);
        studentListView = (ListView) findViewById(R.id.student_rank_listview);
        schoolListView = (ListView) findViewById(R.id.school_rank_listview);
        shareButton = (ImageView) findViewById(R.id.img_share);
        studentAdapter = new RankStudentAdapter(this, true);
        schoolAdapter = new RankSchoolScoreAdapter(this);

        // Only the school list gets an item click listener; the student list has none here.
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(new RankSchoolItemClickListener(this));

        studentListView.setAdapter(studentAdapter);

        studentGlassTitle = (TextView) findViewById(R.id.study_glass_title_student);
        schoolGlassTitle = (TextView) findViewById(R.id.study_glass_title_school);
        studentGlassTitleLayout = (LinearLayout) findViewById(R.id.lin_study_glass_title_student);
        schoolGlassTitleLayout = (LinearLayout) findViewById(R.id.lin_study_glass_title_school);

        studentAlphaView = (AlphaAnimationView) findViewById(R.id.alpha_view_student);
        schoolAlphaView = (AlphaAnimationView) findViewById(R.id.alpha_view_school);

        // Each error view shows the loading state and also acts as a retry target: a tap goes to a
        // listener object built with this activity.
        studentErrorView = (CustomErrorInfoView) findViewById(R.id.student_rank_error_view);
        studentErrorView.setBackgroundColor(getResources().getColor(R.color.normal_green_color));
        studentErrorView.setOnClickListener(new RankRefreshClickListener(this));

        schoolErrorView = (CustomErrorInfoView) findViewById(R.id.school_rank_error_view);
        schoolErrorView.setBackgroundColor(getResources().getColor(R.color.normal_green_color));
        schoolErrorView.setOnClickListener(new RankReloadClickListener(this));
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        weekSelectText.setOnClickListener(this);

        studentGlassTitleLayout.setOnClickListener(this);
        schoolGlassTitleLayout.setOnClickListener(this);
        searchSchoolButton.setOnClickListener(this);
        searchStudentButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        // 默认显示学生页签
        switchTab(0);
        // Selections and dismissals of the week popup go to listener objects given this activity.
        weekSelectPopup = new RankWeekPopup(this);
        weekSelectPopup.setOnWeekSelectedListener(new RankSeasonSelectedListener(this));
        weekSelectPopup.setOnDismissListener(new RankSubjectPopupDismissListener(this));
        // Runs before the first requestStudentRank, so currentSeason still holds "3" here; any
        // season other than "1", "2" or "3" leaves the three views as the layout declares them.
        if (currentSeason.equals(SEASON_3)) {
            rankTitleLayout.setVisibility(View.GONE);
            weekSelectText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (currentSeason.equals(SEASON_1) || currentSeason.equals(SEASON_2)) {
            rankTitleLayout.setVisibility(View.VISIBLE);
            weekSelectText.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
        // Created last; onActivityResult forwards every result to it.
        shareHelper = new ShareHelper(this);
    }

    /**
     * 请求个人排名
     * 
     * @param grade
     * @param subjectId
     */
    final void requestStudentRank(int grade, int subjectId) {
        log.error("requestStudentRank season=" + currentSeason + " grade=" + grade + " subject=" + subjectId);
        // 先清空
        studentAdapter.getItems().clear();
        studentErrorView.setState(CustomErrorInfoView.ViewState.LOADING);
        // With the fallback on, season "3" is sent as an empty season and currentSeason stays
        // empty: an intent season of "3" gives a request with "", and a later school-tab request
        // also sends "".
        if (seasonFallbackEnabled && currentSeason.equals(SEASON_3)) {
            currentSeason = "";
        }
        // The callback gets the grade and subject of this request along with the activity.
        ApiRequestHelper.sendRequest(new GradeSubjectParameter(currentSeason, grade, subjectId), new RankDataCallback(this, grade, subjectId));
    }

    /**
     * 请求学校排名
     * 
     * @param gradeId
     * @param provinceId
     */
    final void requestSchoolRank(int gradeId, int provinceId) {
        log.info("requestSchoolRank season=" + currentSeason + " grade=" + gradeId + " provinceId=" + provinceId);
        // Same sequence as the student request: clear the rows, show loading, then send the
        // province request with the current, possibly blanked, season.
        schoolAdapter.getItems().clear();
        schoolErrorView.setState(CustomErrorInfoView.ViewState.LOADING);
        ApiRequestHelper.sendRequest(new ProvinceRankRequest(currentSeason, gradeId, provinceId), new SchoolRankDataCallback(this));
    }

    /**
     * 获取年级名称
     * 
     * @param grade
     * @return
     */
    protected String getGradeName(int grade) {
        // Maps grade codes to Chinese labels: 7 to 12 are junior and senior years one to three, 2
        // is junior high and 3 is senior high. For example, 10 gives 高一.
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

        // Any unlisted code, such as 5 or 0, returns the empty string.
        return str;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_header_left_button:
                finish();
                break;
            case R.id.text_tab_left: {
                switchTab(TAB_STUDENT);
            }
                break;
            case R.id.text_tab_right: {
                switchTab(TAB_SCHOOL);
            }
                break;
            case R.id.txt_week_sele: {
                // The popup opens only when it reports having entries. setBounds is needed because
                // setCompoundDrawables uses the drawable's bounds as given.
                if (weekSelectPopup.isEmpty() != true) {
                    // Offset is half of what remains after subtracting dipToPx(210) from the
                    // screen width: on a 1080-pixel screen with dipToPx returning 630, x is 225.
                    weekSelectPopup.show(findViewById(R.id.common_header_left_button), (screenWidth - StringUtils.dipToPx(this, 210.0F)) / 2, 0);
                    Drawable up = getResources().getDrawable(R.drawable.subject_icon_up);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    weekSelectText.setCompoundDrawables(null, null, up, null);
                }
                break;
            }
            case R.id.lin_study_glass_title_student: {
                Drawable up = getResources().getDrawable(R.drawable.rank_arrow_up);
                // setCompoundDrawablesWithIntrinsicBounds sizes the up arrow itself, so no
                // setBounds call is needed here.
                studentGlassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
                // Opens the student filter menu below its title.
                nextRequestCode();
                break;
            }
            case R.id.lin_study_glass_title_school: {
                Drawable up = getResources().getDrawable(R.drawable.rank_arrow_up);
                schoolGlassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
                showSchoolGlassMenu();
                break;
            }
            case R.id.img_share:
                /** 分享排名 */
                if (shareInfo != null) {
                    // The dialog takes content and title from shareInfo, and the URL is passed
                    // separately through setShareContent.
                    ShareDialog shareDialog = new ShareDialog(this, shareInfo.getContent(), shareInfo.getTitle(), false);
                    shareDialog.setShareContent(shareInfo.getUrl());
                    shareDialog.show();
                }
                break;
            case R.id.search_student:
                /** 搜索学生 */
                Intent searchIntent = new Intent(RankActivity.this, SearchStudentActivity.class);
                // Uses searchSeason, not currentSeason, so a season "3" intent still sends "3"
                // after the first request has blanked currentSeason.
                searchIntent.putExtra(EXTRA_SEASON, searchSeason);
                startActivity(searchIntent);
                break;
            case R.id.search_school:
                /** 搜索学校 */
                Intent schoolIntent = new Intent(RankActivity.this, SearchSchoolActivity.class);
                // Uses currentSeason, which is empty after a season "3" student request; then
                // neither grade branch runs, no grade_id is sent and the season extra is "".
                if (SEASON_1.equals(currentSeason)) {
                    schoolIntent.putExtra("grade_id", firstSeasonGradeId);
                } else if (SEASON_2.equals(currentSeason)) {
                    schoolIntent.putExtra("grade_id", secondSeasonGradeId);
                }
                schoolIntent.putExtra(EXTRA_SEASON, currentSeason);
                startActivity(schoolIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 页签切换
     * 
     * @param currentItem
     */
    private void switchTab(int currentItem) {
        switch (currentItem) {
            case TAB_STUDENT:
                leftTab.setBackgroundResource(R.drawable.rank_tab_left_pressed);
                leftTab.setTextColor(getResources().getColor(R.color.normal_green_color));
                rightTab.setBackgroundResource(R.color.background_transparent);
                rightTab.setTextColor(getResources().getColor(R.color.white));
                studentRankLayout.setVisibility(View.VISIBLE);
                schoolRankLayout.setVisibility(View.GONE);
                break;
            case TAB_SCHOOL:
                // Every switch to the school tab sends a new request when the flag is set: season
                // "1" asks with grade 0 and province 0, any other season with -1 and -1.
                if (schoolRankEnabled) {
                    if (SEASON_1.equals(currentSeason)) {
                        requestSchoolRank(0, 0);
                    } else {
                        requestSchoolRank(-1, -1);
                    }
                }
                leftTab.setBackgroundResource(R.color.background_transparent);
                leftTab.setTextColor(getResources().getColor(R.color.white));
                rightTab.setBackgroundResource(R.drawable.rank_tab_right_pressed);
                rightTab.setTextColor(getResources().getColor(R.color.normal_green_color));
                studentRankLayout.setVisibility(View.GONE);
                schoolRankLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // Reapplied after the background swap because setting a background can replace a view's
        // padding with the drawable's own.
        int padding = StringUtils.dipToPx(this, 5.0F);
        leftTab.setPadding(padding, padding, padding, padding);
        rightTab.setPadding(padding, padding, padding, padding);
    }

    /**
     * 打开学生排行的筛选菜单
     */
    private void nextRequestCode() {
        // The listeners are attached after show, and new listener instances are made on every
        // open.
        studentGlassMenu.setAnimationView(studentAlphaView);
        studentGlassMenu.show(studentGlassTitleLayout, 0, StringUtils.dipToPx(this, 15.0F));
        studentGlassMenu.setConditionListener(new RankFilterSelectedListener(this));
        studentGlassMenu.setOnDismissListener(new RankPopupDismissListener(this));
    }

    /**
     * 打开学校排行的筛选菜单
     */
    private void showSchoolGlassMenu() {
        // Mirrors the student menu for the school tab, anchored below the school title with the
        // same 15 dp vertical offset.
        schoolGlassMenu.setAnimationView(schoolAlphaView);
        schoolGlassMenu.show(schoolGlassTitleLayout, 0, StringUtils.dipToPx(this, 15.0F));
        schoolGlassMenu.setConditionListener(new RankGradeSelectedListener(this));
        schoolGlassMenu.setOnDismissListener(new RankGradePopupDismissListener(this));
    }

    /**
     * Not calling super means no instance state, including view state, is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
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

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops finish events from reaching this activity
        // after it is destroyed.
        EventCenter.unsubscribe(EventCodes.PK_BATTLE_FINISHED, this);
        super.onDestroy();
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        switch (event.code) {
            case EventCodes.PK_BATTLE_FINISHED:
                // Reloads with the gradeId and subjectId fields, not with the values used by the
                // first request in onCreate.
                requestStudentRank(gradeId, subjectId);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to shareHelper, which initViews creates last.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
