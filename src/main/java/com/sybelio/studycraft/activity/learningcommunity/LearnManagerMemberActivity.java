/*
 * Shows the members of one team in a grid and lets a long press reveal a delete icon on one
 * member. The team id comes from the EXTRA_TEAM_ID intent extra. onCreate builds the views, puts
 * the error view into its loading state and sends a member request through ApiRequestHelper with a
 * callback object. refreshMembers reads the team from LearnTeamDataHelper and installs a fresh
 * MemberAdapter, which reads the activity's members list directly. Each row binds a delete
 * listener to its icon, and the adapter's deleteMember sends a removal request for the member at a
 * given position.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.api.TeamIdParameter;
import com.sybelio.studycraft.api.UserIdParameter;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.views.AutoDownloadImgView;

import java.util.List;

/**
 * Keeps the team id, the member list and the current loading dialog as shared state; the inner
 * MemberAdapter reads members and replaces loadingDialog.
 */
public class LearnManagerMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * 日志输出TAG
     */
    TagLogger                      logger                           = new TagLogger("UserInfoActivity");

    /**
     * 头部view
     */
    private CommonHeaderView     headerView;
    /**
     * 显示成员头像 昵称的GridView
     */
    private GridView             memberGrid;
    /**
     * GridView的adapter 用来显示获取的成员信息
     */
    private MemberAdapter        adapter;
    /**
     * 错误页面的提示view
     */
    CustomErrorInfoView          errorView                        = null;
    /**
     * 获取的成员列表
     */
    List<UserProfile>               members;
    /**
     * 从上个界面获取的TeamId
     */
    public static final String   EXTRA_TEAM_ID                    = "team_id";
    /**
     * 记录当前界面的TeamId
     */
    String                       teamId;
    /**
     * 加载成员信息和提交删除时显示的Dialog
     */
    Dialog                       loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_manager_member_view);
        // A missing extra leaves teamId null, and it is passed as is to both the request and the
        // local team lookup.
        this.teamId = this.getIntent().getStringExtra(EXTRA_TEAM_ID);
        this.initViews();
        // The loading state is set before the request goes out, so the area shows progress until a
        // later call sets success or error.
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        // The grid has no adapter until refreshMembers runs.
        loadMembers();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        /**
         * 初始化View
         */
        memberGrid = (GridView) findViewById(R.id.learn_member_layout);
        /**
         * 初始化错误页面的提示view
         */
        errorView = (CustomErrorInfoView) findViewById(R.id.learn_member_error_view);
        /**
         * 设置item长点击监听
         */
        memberGrid.setOnItemLongClickListener(this);
        /**
         * 添加错误页面点击监听
         */
        errorView.setOnClickListener(new LearnManagerMemberRetryClickListener(this));
        /**
         * 添加头部view
         */
        headerView = (CommonHeaderView) findViewById(R.id.learn_create_header_title);
        /**
         * 设置头部左边按钮文字
         */
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        /**
         * 设置头部按钮是否可见 左边按钮可见 右边按钮不可见
         */
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        /**
         * 设置右边按钮图标
         */
        headerView.setRightIcon(0);
        /**
         * 设置头部右边按钮文字
         */
        headerView.setRightText(getResources().getString(R.string.normal_end));
        /**
         * 设置头部中间标题
         */
        headerView.setCenterTitle("成员管理");
        /**
         * 设置头部点击监听
         */
        headerView.setOnHeaderClickListener(new LearnManagerMemberHeaderListener(this));
    }

    /**
     * 每次加载成员列表 并刷新到界面
     * 最终给GridView设置adapter
     */
    final void refreshMembers() {
        /**
         * 获取该TeamId下的成员信息
         */
        Team team = LearnTeamDataHelper.getInstance(1).queryTeam(teamId).getTeam();
        // Members come from the local store, not from a response object; a missing team or a null
        // member list both end in the error state below, while an empty list still counts as
        // success and shows an empty grid.
        if (team != null) {
            members = team.getMembers();
            if (members != null) {
                // The adapter is installed before the state switches to success, so the rows exist
                // when the error view leaves its loading state.
                setupAdapter();
                errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
                return;
            }
        }
        errorView.setState(CustomErrorInfoView.ViewState.ERROR, "没有成员信息");
    }

    /**
     * 最终给GridView设置adapter
     */
    private void setupAdapter() {
        // A new adapter on each refresh starts with selectedPosition -1, so a delete icon shown
        // before the refresh disappears.
        adapter = new MemberAdapter(this);
        memberGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Leaves out the super call, so no view state is stored, and a re-created activity runs
     * onCreate's load again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Empty body; header, retry and delete clicks are handled by the separate listener objects set
     * in initViews and bindDeleteClick.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one position holds the delete icon at a time: pressing item 2 after item 5 moves it
        // from 5 to 2, because every row is rebuilt and compared with the single stored position.
        adapter.setSelectedPosition(position);
        // Returning false reports the long click as not consumed.
        return false;
    }

    /**
     * 界面第一次进来 请求成员信息
     */
    final void loadMembers() {
        /**
         * 正在获取信息...
         */
        loadingDialog = DialogFactory.showLoadingDialog(LearnManagerMemberActivity.this, "正在成员信息...");
        /**
         * 发送获取成员列表的请求
         */
        ApiRequestHelper.sendRequest(new TeamIdParameter(teamId), new LearnManagerMemberLoadCallback(this));
    }

    /**
     * 实现成员adapter
     */
    public class MemberAdapter extends BaseAdapter {
        Context            context;
        final LearnManagerMemberActivity activity = LearnManagerMemberActivity.this;

        /**
         * 长按时删除显示的标志的position 默认是-1
         */
        int                selectedPosition = -1;
        CustomAlertDialog  dialog;

        public MemberAdapter(Context ctx) {
            this.context = ctx;
        }

        /**
         * 获取显示成员数 没有成员列表时返回0
         */
        @Override
        public int getCount() {
            // Returning 0 for a null list keeps getView from being asked for rows, since getView
            // indexes members without a null check.
            return members == null ? 0 : members.size();
        }

        /**
         * 根据position获取成员列表集合的Item 返回 null
         */
        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in getView, not through getItem, so getItem and
            // getItemId return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            // Redraws every row so the icon moves; the value is not range-checked, and -1 or a
            // position past the end matches no row, so no icon shows.
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * 给GridView在特定位置赋特定View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /**
             * 根据显示成员的布局找到它的view
             */
            View v = LayoutInflater.from(LearnManagerMemberActivity.this).inflate(R.layout.learn_manager_member_item, null);
            /**
             * 获取v中显示头像的AutoDownloadImgView
             */
            AutoDownloadImgView iconView = (AutoDownloadImgView) v.findViewById(R.id.learn_member_avatar_icon);
            /**
             * 获取v中显示的删除按钮"-"
             */
            ImageView iconDelete = (ImageView) v.findViewById(R.id.learn_member_delete_icon);
            /**
             * 获取v中显示的成员昵称
             */
            TextView contentView = (TextView) v.findViewById(R.id.learn_member_Name);
            /**
             * 根据当前position获取对应位置的成员信息
             */
            UserProfile user = members.get(position);
            /**
             * 把这个用户的头像赋值给当前的iconView
             */
            iconView.loadImageWithPlaceholder(user.getAvatarUrl(), R.drawable.problem_detail_default_avatar);
            /**
             * 把这个用户的昵称赋值给当前的contentView
             */
            contentView.setText(user.getNickName());
            /**
             * 如果当前position等于长按显示删除按钮的position 显示 删除按钮
             */
            if (selectedPosition == position) {
                // INVISIBLE rather than GONE on the other rows keeps the icon's layout space.
                iconDelete.setVisibility(View.VISIBLE);
            }
            /**
             * 不是的话 不显示 删除按钮
             */
            else {
                iconDelete.setVisibility(View.INVISIBLE);
            }
            // Bound on every row with that row's position, whether or not the icon is shown.
            bindDeleteClick(iconDelete, position);
            return v;
        }

        /**
         * 设置删除按钮的点击监听
         */
        public void bindDeleteClick(ImageView iconDeleteView, int position) {
            // The listener receives the adapter, the icon view and the row position.
            iconDeleteView.setOnClickListener(new LearnManagerMemberDeleteClickListener(this, iconDeleteView, position));
        }

        /**
         * 提交删除该位置成员的请求
         */
        public void deleteMember(ImageView view, int deletePosition) {
            // Stores the dialog in the same activity field that loadMembers uses, so only the most
            // recent dialog is referenced.
            loadingDialog = DialogFactory.showLoadingDialog(LearnManagerMemberActivity.this, "正在提交..");
            loadingDialog.show();
            // deletePosition must still index members when this runs; for example, position 3
            // sends the user id of the fourth member, and the removal callback receives the same
            // position.
            ApiRequestHelper.sendRequest(new UserIdParameter(members.get(deletePosition).getUserId()), new LearnManagerMemberRemoveCallback(this, deletePosition));
        }

        public View.OnTouchListener touchListener = new LearnManagerMemberTouchListener(this);

        /**
         * 给头像的RGB通道加上offset的颜色滤镜
         */
        void applyColorOffset(AutoDownloadImgView view, int offset) {
            // The matrix is row-major 4x5: each of R, G and B becomes itself plus offset, alpha is
            // unchanged, and results are clamped to 0..255. For example, offset -40 turns a pixel
            // of (200, 100, 20) into (160, 60, 0).
            ColorMatrix cm = new ColorMatrix();
            cm.set(new float[] { 1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0 });
            view.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDK resume calls are paired with the pause calls in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        // 极光推送
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        // 极光推送
        JPushInterface.onPause(this);
    }
}
