/*
 * Binds the study-group competition screen: a header, the group's avatar and stats, a bottom form
 * area, a start or enter entry, and several PK buttons with red-dot badges. onFinishInflate looks
 * up every child view once and keeps it in a field, so every setter has to run after inflation has
 * finished. The hosting screen then attaches one shared click listener and picks mode 1 or 2 with
 * setLayoutMode. It drives the start button and the badges through the setters, either directly or
 * through the aliases at the end. Form numbers, red-dot flags and the click listener reach the
 * bottom area by being forwarded to StudyGroupDivisionBottomLayout's own methods.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.views.AutoDownloadImgView;

/**
 * 学社段位赛区布局
 */
public class StudyGroupDivisionLayout extends RelativeLayout {
    // PK历史按钮
    private ImageView pkHistoryButton;
    // PK历史按钮上的小红点
    private ImageView pkHistoryRedDot;
    // PK消息列表按钮
    private ImageView pkNewsListButton;
    // PK消息列表按钮的小红点
    private ImageView pkNewsListRedDot;
    // PK弹窗
    private ImageView pkPopImage;
    // 查看最新PK消息的弹窗布局，得添加点击事件等监听
    private RelativeLayout newPkLayout;
    // 角标文字
    private TextView cornerText;
    // 角标小红点
    private ImageView cornerRedDot;
    
    private AutoDownloadImgView userImage;
    
    private TextView nameText;
    
    private TextView rankText;
    
    private TextView sportsCountText;
    
    private TextView sportsPowerText;
    
    private TextView teamMemberCountText;
    
    /**
     * Plain entry, shown only while gotoLayoutLeader is hidden and the other way round.
     */
    private RelativeLayout gotoLayout;
    
    private RelativeLayout gotoLayoutLeader;
    
    private RelativeLayout innerLayout;
    
    /**
     * Label whose text, colour and left icon setStartButtonState rewrites.
     */
    private TextView leaderGotoText;
    
    private ImageView startPkRedDot;
    
    /**
     * Bottom area that receives the click listener, form counts and red-dot flags by forwarding.
     */
    private StudyGroupDivisionBottomLayout formLayout;
    
    private CommonHeaderView headerView;
    
    Context context;
    
    public StudyGroupDivisionLayout(Context context) {
        // A null attribute set means no XML attributes are applied through this constructor.
        super(context,null);
        this.context = context;
    }

    public StudyGroupDivisionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Runs once the XML children exist; until then every field is null and any setter would throw
     * a NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headerView = (CommonHeaderView) findViewById(R.id.stuy_group_index_division_title);
        // 0 and 4 are the values of View.VISIBLE and View.INVISIBLE, passed as the left and right
        // visibility.
        this.headerView.setLeftRightVisibility(0, 4);
        this.headerView.setLeftText("返回");
        this.headerView.setCenterText("学社竞技");
        this.headerView.setHeaderListener(new DivisionHeaderBackListener(this));
        this.pkHistoryButton = (ImageView)findViewById(R.id.study_group_pk_history);
        this.pkHistoryRedDot = (ImageView)findViewById(R.id.study_group_pk_history_red);
        this.pkNewsListButton = (ImageView)findViewById(R.id.study_group_pk_news_list);
        this.pkNewsListRedDot = (ImageView)findViewById(R.id.study_group_pk_news_list_red);
        this.pkPopImage = (ImageView)findViewById(R.id.study_group_pk_pop_raw);
        this.newPkLayout = (RelativeLayout)findViewById(R.id.pop_has_new_pk_layout);
        this.cornerText = (TextView)findViewById(R.id.study_group_division_corner);
        this.cornerRedDot = (ImageView)findViewById(R.id.study_group_corner_red);
        this.userImage = (AutoDownloadImgView)findViewById(R.id.study_group_index_user_image);
        this.nameText = (TextView)findViewById(R.id.study_group_name);
        this.rankText = (TextView)findViewById(R.id.study_group_rank);
        this.sportsCountText = (TextView)findViewById(R.id.study_group_sports_count);
        this.sportsPowerText = (TextView)findViewById(R.id.study_group_sports_power);
        this.teamMemberCountText = (TextView)findViewById(R.id.study_group_team_member_count);
        this.gotoLayout = (RelativeLayout)findViewById(R.id.study_group_index_tv_goto_layout);
        this.gotoLayoutLeader = (RelativeLayout)findViewById(R.id.study_group_index_tv_goto_layout_leader);
        this.innerLayout = (RelativeLayout)findViewById(R.id.study_group_index_inner);
        this.leaderGotoText = (TextView)findViewById(R.id.study_group_index_leader_goto);
        this.startPkRedDot = (ImageView)findViewById(R.id.study_group_start_pk_red);
        this.formLayout = (StudyGroupDivisionBottomLayout)findViewById(R.id.study_group_index_form_layout);
    }

    /**
     * 设置角标小红点是否可见
     * 
     */
    public void setCornerRedDotVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the dot's space reserved in the layout.
        if (visible) {
            this.cornerRedDot.setVisibility(View.VISIBLE);
        } else {
            this.cornerRedDot.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Every tappable part shares one listener, which receives the clicked View and has to tell
     * sources apart by it, for example by id. The three stat buttons are looked up by id here
     * rather than kept in fields. The corner, news-list and start-PK red dots, the pop image and
     * the leader entry get no listener here.
     */
    public void setAllClickListeners(OnClickListener listener) {
        this.pkHistoryButton.setOnClickListener(listener);
        this.pkHistoryRedDot.setOnClickListener(listener);
        this.cornerText.setOnClickListener(listener);
        this.gotoLayout.setOnClickListener(listener);
        this.innerLayout.setOnClickListener(listener);
        this.rankText.setOnClickListener(listener);
        this.userImage.setOnClickListener(listener);
        this.nameText.setOnClickListener(listener);
        this.findViewById(R.id.study_group_sports_count_bt).setOnClickListener(listener);
        this.findViewById(R.id.study_group_sports_power_bt).setOnClickListener(listener);
        this.findViewById(R.id.study_group_team_member_count_bt).setOnClickListener(listener);
        this.formLayout.setClickListeners(listener);
        // setOnClickListener makes a view clickable, so calling this after
        // setPkNewsListEnabled(false) undoes that method's setClickable(false) on the news list
        // button.
        this.pkNewsListButton.setOnClickListener(listener);
        
        newPkLayout.setOnClickListener(listener);
    }
    
    public void setAvatarUrl(String avatarUrl){
        this.userImage.loadImage(avatarUrl, R.drawable.problem_detail_default_avatar);
    }
    
    /**
     * Maps a PK state code to the label's text, colour and left icon. -2 and 1 both show 开始竞技 with
     * the normal icon and action colour, and 2 shows 进入竞技场 in the same style. 0, -1 and 3 use the
     * going icon and the college-number colour with their own texts. Any other value leaves the
     * label as it was.
     */
    public void setStartButtonState(int state){
        if(-2 == state){//开始竞技
            this.leaderGotoText.setText("开始竞技");
            this.leaderGotoText.setTextColor(getResources().getColor(R.color.self_study_home_slid_action));
            Drawable leftDrawable = this.getResources().getDrawable(R.drawable.study_group_icon_start_normal);
            // setCompoundDrawables draws at the drawable's current bounds, so the bounds are set
            // to its minimum size first; with empty bounds the icon would not show.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            this.leaderGotoText.setCompoundDrawables(leftDrawable, null, null, null);
        }else if(0 == state){//匹配中
            this.leaderGotoText.setText("竞争对手匹配中...");
            this.leaderGotoText.setTextColor(getResources().getColor(R.color.self_study_home_college_number));
            Drawable leftDrawable = this.getResources().getDrawable(R.drawable.study_group_icon_start_going);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            this.leaderGotoText.setCompoundDrawables(leftDrawable, null, null, null);
        }else if (-1 == state) {//待接受
            this.leaderGotoText.setText("等待对方接受挑战...");
            this.leaderGotoText.setTextColor(getResources().getColor(R.color.self_study_home_college_number));
            Drawable leftDrawable = this.getResources().getDrawable(R.drawable.study_group_icon_start_going);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            this.leaderGotoText.setCompoundDrawables(leftDrawable, null, null, null);
        }else if (1 == state) {//开始竞技
            this.leaderGotoText.setText("开始竞技");
            this.leaderGotoText.setTextColor(getResources().getColor(R.color.self_study_home_slid_action));
            Drawable leftDrawable = this.getResources().getDrawable(R.drawable.study_group_icon_start_normal);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            this.leaderGotoText.setCompoundDrawables(leftDrawable, null, null, null);
        }else if (2 == state) {//进入竞技场
            this.leaderGotoText.setText("进入竞技场");
            this.leaderGotoText.setTextColor(getResources().getColor(R.color.self_study_home_slid_action));
            Drawable leftDrawable = this.getResources().getDrawable(R.drawable.study_group_icon_start_normal);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            this.leaderGotoText.setCompoundDrawables(leftDrawable, null, null, null);
        }else if (3 == state) {//继续竞技
            this.leaderGotoText.setText("继续竞技");
            this.leaderGotoText.setTextColor(getResources().getColor(R.color.self_study_home_college_number));
            Drawable leftDrawable = this.getResources().getDrawable(R.drawable.study_group_icon_start_going);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            this.leaderGotoText.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }
    
    /**
     * Rank gets a 排名: prefix and the counts become text through string concatenation, so rank "3"
     * and sportsCount 12 show as 排名:3 and 12.
     */
    public void setGroupInfo(String avatarUrl, String name, String rank, int sportsCount,
                             int sportsPower, int teamMemberCount) {
        setAvatarUrl(avatarUrl);
        this.nameText.setText(name);
        this.rankText.setText("排名:" + rank);
        this.sportsCountText.setText("" + sportsCount);
        this.sportsPowerText.setText("" + sportsPower);
        this.teamMemberCountText.setText("" + teamMemberCount);
    }
    
    /**
     * Forwards the three numbers unchanged and in order to the bottom area's setStudyInfo.
     */
    public void setFormInfo(int talkNumber,int myFormNumber,int formLibNumber){
        this.formLayout.setStudyInfo(talkNumber,myFormNumber,formLibNumber);
    }
    
    /**
     * Mode 1 (竞技模式) shows the plain entry and hides every PK news view, while mode 2 (管理模式) shows
     * the leader entry and the news list button. Any other value changes no view. Only mode 1
     * picks a corner drawable, so in mode 2 the corner text keeps whatever compound drawables it
     * already had.
     */
    public void setLayoutMode(int mode){
        Drawable cornerDrawable = null;
        if(1 == mode){//竞技模式
            cornerDrawable = this.getResources().getDrawable(R.drawable.study_group_division_corner_go);
            this.gotoLayout.setVisibility(View.VISIBLE);
            this.gotoLayoutLeader.setVisibility(View.GONE);
            
            // 隐藏PK消息列表相关的布局
            this.cornerText.setText("");
            this.pkNewsListButton.setVisibility(View.GONE);
            this.pkNewsListRedDot.setVisibility(View.GONE);
            this.pkPopImage.setVisibility(View.GONE);
            this.newPkLayout.setVisibility(View.GONE);
        }else if(2 == mode){//管理模式
            this.gotoLayout.setVisibility(View.GONE);
            this.gotoLayoutLeader.setVisibility(View.VISIBLE);
            
            // 显示PK消息列表按钮
            this.cornerText.setText("学社管理");
            this.pkNewsListButton.setVisibility(View.VISIBLE);
            // 小红点以及PK弹窗，默认先隐藏
            this.pkNewsListRedDot.setVisibility(View.GONE);
            this.pkPopImage.setVisibility(View.GONE);
            this.newPkLayout.setVisibility(View.GONE);
        }
        if(null == cornerDrawable){
            System.out.println(cornerDrawable);
        }else{
            cornerDrawable.setBounds(0, 0, cornerDrawable.getMinimumWidth(), cornerDrawable.getMinimumHeight());
            this.cornerText.setCompoundDrawables(cornerDrawable, null, null, null);
        }
    }
    
    /**
     * Only passes the flag on as the bottom area's talk red-dot visibility; nothing is enabled or
     * disabled here.
     */
    public void setFormEnabled(boolean enable) {
        this.formLayout.setTalkRedVisible(enable);
    }
    
    /**
     * Passes the flag on as the bottom area's detail red-dot visibility.
     */
    public void setFormActive(boolean active){
        this.formLayout.setDetailRedVisible(active);
    }
    
    /**
     * Toggles the same pair as setLayoutMode(2) but leaves the PK news views and the corner
     * untouched.
     */
    public void showLeaderGoto() {
        gotoLayout.setVisibility(View.GONE);
        gotoLayoutLeader.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reverse of showLeaderGoto, matching setLayoutMode(1) for the two entries only.
     */
    public void showGoto() {
        gotoLayout.setVisibility(View.VISIBLE);
        gotoLayoutLeader.setVisibility(View.GONE);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as is.
     */
    public void setStartPkRedDotVisibility(int visibility) {
        startPkRedDot.setVisibility(visibility);
    }

    /**
     * 设置PK历史按钮上的小红点是否可见
     * 
     */
    public void setPkHistoryRedDotVisible(boolean visible) {
        if (visible) {
            this.pkHistoryRedDot.setVisibility(View.VISIBLE);
        } else {
            this.pkHistoryRedDot.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Hands out the popup layout so callers can work on it directly.
     */
    public RelativeLayout getNewPkLayout() {
        return this.newPkLayout;
    }
    
    /**
     * Clickability and the icon change together: enabled shows pk_news_list, while disabled shows
     * pk_news_list_disable and ignores taps until clickability is set again.
     */
    public void setPkNewsListEnabled(boolean enable) {
        this.pkNewsListButton.setClickable(enable);
        if (enable) {
            Drawable buttonDrawable = this.getResources().getDrawable(R.drawable.pk_news_list);
            this.pkNewsListButton.setImageDrawable(buttonDrawable);
        } else {
            Drawable buttonDrawable = this.getResources().getDrawable(R.drawable.pk_news_list_disable);
            this.pkNewsListButton.setImageDrawable(buttonDrawable);
        }
    }
    
    /**
     * The popup layout and the pop image always get one shared visibility here, so showing the
     * new-PK popup also shows its image.
     */
    public void setNewPkLayoutVisibility(int visibility) {
        this.newPkLayout.setVisibility(visibility);
        this.pkPopImage.setVisibility(visibility);
    }
    
    public void setPkNewsListRedDotVisibility(int visibility) {
        this.pkNewsListRedDot.setVisibility(visibility);
    }

    // The names the study-group home calls the methods above by: the team role (1 member,
    // 2 manager) picks the layout mode, the PK state the start button's look; refreshing the PK
    // layout shows the leader's entry (where the start button's state shows, also for a member in
    // a battle), resetting it the member's entry.
    public void setListener(OnClickListener listener) { setAllClickListeners(listener); }
    /**
     * Only roles 1 and 2 change the layout, since those are the two modes setLayoutMode handles.
     */
    public void setTeamRole(int role) { setLayoutMode(role); }
    /**
     * States outside the six codes setStartButtonState checks leave the start label unchanged.
     */
    public void setPkState(int state) { setStartButtonState(state); }
    public void setPkEnabled(boolean enabled) { setPkNewsListEnabled(enabled); }
    public void refreshPkLayout() { showLeaderGoto(); }
    public void resetPkLayout() { showGoto(); }
    public void setMatchBubbleVisibility(int visibility) { setStartPkRedDotVisibility(visibility); }
    public void setPendingBubbleVisibility(int visibility) { setPkNewsListRedDotVisibility(visibility); }
    /**
     * Changes only the pop image, unlike setNewPkLayoutVisibility, which moves the popup layout
     * along with it.
     */
    public void setRefuseBubbleVisibility(int visibility) { pkPopImage.setVisibility(visibility); }
    public void setChallengeNew(boolean isNew) { setCornerRedDotVisible(isNew); }
    /**
     * Ends in the bottom area's detail red dot through setFormActive.
     */
    public void setInviteNew(boolean isNew) { setFormActive(isNew); }
    public void setPkHistoryNew(boolean isNew) { setPkHistoryRedDotVisible(isNew); }

    public void setTeamInfo(String avatarUrl, String name, String rank, int sportsCount, int sportsPower, int memberCount) {
        setGroupInfo(avatarUrl, name, rank, sportsCount, sportsPower, memberCount);
    }

    /**
     * The three values land in the bottom area's setStudyInfo in this order, as talkNumber,
     * myFormNumber and formLibNumber.
     */
    public void setStatistics(int defendQuestionCount, int defendQuestionMax, int beans) {
        setFormInfo(defendQuestionCount, defendQuestionMax, beans);
    }
}
