/*
 * Screen showing the team PK ranking, with the user's own team summary at the top and the ranked
 * list below. onCreate builds the views, and loadRank sends the request through an
 * ArticleRequestManager with the current page. The DataCallback methods route success to showRank
 * and failure to showError. showError shows a full-screen error only when the list adapter holds
 * no items and otherwise shows a toast, so a failed reload keeps the earlier list visible.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.RankListAdapter;
import com.sybelio.studycraft.api.EmptyRequestParameterC;
import com.sybelio.studycraft.api.TeamRankResponse;
import com.sybelio.studycraft.api.TeamRankResponse.TeamRank;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class PKRankActivity extends BaseActivity implements DataCallback<TeamRankResponse> {
    
    private CustomErrorInfoView errorView = null;
    
    // 页面参数.
    public static final int initialPage = 1;
    
    /**
     * Page passed to each fetch; it starts at initialPage.
     */
    private int currentPage = initialPage;
    
    // 控件定义
    private ListView listView;
    
    private RankListAdapter rankAdapter;
    
    private View homeView;
    
    /**
     * Loader created with the activity. loadRank calls it with this activity as the callback.
     */
    private ArticleRequestManager<EmptyRequestParameterC, TeamRankResponse> rankLoader = new ArticleRequestManager<EmptyRequestParameterC, TeamRankResponse>();
    
    private CommonHeaderView headerView;
    
    private AutoDownloadImgView headIcon;
    
    private TextView teamNameText;
    
    private TextView historyText;
    
    private TextView rankChangeText;
    
    private TextView winStateText;
    
    private TextView rankIndexText;
    
    public static final String emptyText = "";
    
    @Override
    public void onSuccess(TeamRankResponse result) {
        showRank(result);
    }
    
    @Override
    public void onFailure(TeamRankResponse result) {
        showError(result);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_rank_activity);
        initViews();
        loadRank();
    }
    
    private void initViews() {
        errorView = (CustomErrorInfoView) findViewById(R.id.pk_rank_error_view);
        errorView.setOnClickListener(new PKRankClickListener(this));
        headerView = (CommonHeaderView) findViewById(R.id.pk_rank_activity_title);
        headerView.setCenterTitle("");
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new PKRankHeaderListener(this));
        headIcon = (AutoDownloadImgView) findViewById(R.id.head_icon);
        teamNameText = (TextView) findViewById(R.id.team_group_name);
        historyText = (TextView) findViewById(R.id.pk_history);
        rankChangeText = (TextView) findViewById(R.id.pk_rank_change);
        winStateText = (TextView) findViewById(R.id.pk_win_state_text);
        homeView = findViewById(R.id.pk_activity_home);
        rankIndexText = (TextView) findViewById(R.id.pk_rank_index);
        ImageView ivLine = (ImageView) findViewById(R.id.pk_v_line);
        // The divider uses the same fixed color as the team summary texts set in showRank.
        ivLine.setBackgroundColor(0xffCCFFCC);
        // listView.
        rankAdapter = new RankListAdapter(this);
        listView = (ListView) findViewById(R.id.pk_activity_content_listview);
        listView.setAdapter(rankAdapter);
    }
    
    /**
     * Shows the loading state, then fetches with an empty parameter object. The view state changes
     * only when showRank or showError runs.
     */
    final void loadRank() {
        // 正在加载提示
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        EmptyRequestParameterC param = new EmptyRequestParameterC();
        rankLoader.fetchAsync(param, this, currentPage);
    }
    
    public void showRank(TeamRankResponse result) {
        // A null result changes nothing, so the loading state stays shown.
        if (result != null) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            homeView.setVisibility(View.VISIBLE);
            // 本队排名
            TeamRank myTeamRank = result.getMyTeamRank();
            // The team summary is filled only when the response carries the user's team; the
            // ranked list is set either way.
            if (myTeamRank != null) {
                // 队徽
                headIcon.loadImageWithPlaceholder(myTeamRank.getIconUrl(), R.drawable.problem_detail_default_avatar);
                // 队名
                teamNameText.setText(myTeamRank.getName());
                teamNameText.setTextColor(Color.WHITE);
                // 历史成绩
                historyText.setText(myTeamRank.getBattleTotal() + "战" + myTeamRank.getBattleWin() + "胜");
                historyText.setTextColor(0xffCCFFCC);
                // 排名变化
                showRankChange(myTeamRank);
                // 胜点
                winStateText.setText(myTeamRank.getElo() + "");
                rankIndexText.setText(myTeamRank.getRank() + "");
                rankIndexText.setTextColor(0xffCCFFCC);
                Drawable drawable = getResources().getDrawable(R.drawable.pk_my_team_score);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Bounds are set just above because setCompoundDrawables draws with the drawable's
                // own bounds.
                winStateText.setCompoundDrawables(drawable, null, null, null);
                winStateText.setTextColor(Color.WHITE);
            }
            // setItems followed by notifyDataSetChanged refreshes the list. showError later reads
            // the same items to choose between the full error and a toast.
            rankAdapter.setItems(result.getRanks());
            rankAdapter.notifyDataSetChanged();
        }
    }
    
    public void showError(TeamRankResponse result) {
        // toast stays null for a null result, or for an empty message with an unlisted code; the
        // error view then receives null text.
        String toast = null;
        if (result != null) {
            // A server message takes priority. Only when it is empty is the code mapped to one of
            // three local strings, such as 1003 to the no-network string.
            if (StringUtils.isEmpty(result.getErrorMessage())) {
                if (result.getCode() == 1003) {
                    toast = getString(R.string.error_no_network);
                } else if (result.getCode() == 1001) {
                    toast = getString(R.string.error_network_connect);
                } else if (result.getCode() == 2002) {
                    toast = getString(R.string.error_data_parse);
                }
            } else {
                toast = result.getErrorMessage();
            }
        }
        // With no items shown yet, the full-screen error replaces the content. With items, only a
        // non-empty toast is shown.
        if (rankAdapter.getItems().size() == 0) {
            errorView.setBackgroundColor(getResources().getColor(R.color.self_study_home_color));
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, toast);
        } else {
            if (!StringUtils.isEmpty(toast)) {
                ToastUtil.showShortToast(toast).show();
            }
        }
    }
    
    private void showRankChange(TeamRank myTeamRank) {
        // The sign picks the up, down or no-change icon, and the text shows the magnitude capped
        // at 100+. For example, -7 shows the down icon with 7, and 250 shows the up icon with
        // 100+.
        long rankChanged = myTeamRank.getRankChanged();
        Drawable drawable;
        if (rankChanged > 0) {
            drawable = getResources().getDrawable(R.drawable.pk_rank_my__rank_up);
        } else if (rankChanged < 0) {
            drawable = getResources().getDrawable(R.drawable.pk_rank_my__rank_down);
        } else {
            drawable = getResources().getDrawable(R.drawable.pk_rank_no_change);
        }
        // Bounds use the minimum size because setCompoundDrawables draws with the drawable's own
        // bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rankChangeText.setTextColor(0xffCCFFCC);
        rankChangeText.setCompoundDrawables(drawable, null, null, null);
        if (Math.abs(rankChanged) >= 100) {
            rankChangeText.setText("100+");
        } else {
            rankChangeText.setText(Math.abs(rankChanged) + "");
        }
    }
    
    /**
     * This empty override skips the base call, so no instance state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push session tracking start here and are paired with the matching calls in
        // onPause.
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
