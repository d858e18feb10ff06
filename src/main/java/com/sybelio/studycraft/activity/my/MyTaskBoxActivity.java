/*
 * Shows the task box: a grid of daily tasks backed by GiftListAdapter and a list of advanced tasks
 * backed by TaskListAdapter, both inside a ScrollView. onCreate binds the views and adapters,
 * hides the content, shows the loading state and then calls loadTaskBox, which sends an
 * EmptyApiParameter request with a MyTaskBoxLoadCallback. onRestart reloads, so returning from
 * another screen fetches the data again. refreshAdapters updates both adapters and then resizes
 * the advanced list. openAppMarket opens an app market chosen from the build channel and falls
 * back to a selection dialog when it cannot.
 */
package com.sybelio.studycraft.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.TaskListAdapter;
import com.sybelio.studycraft.adapter.GiftListAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.EmptyApiParameter;
import com.sybelio.studycraft.api.NoParamsApiParameter;
import com.sybelio.studycraft.channel.ChannelConfig;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.EvaluateUrlDialog;
import com.sybelio.studycraft.view.FixGridView;
import com.sybelio.studycraft.view.ListViewForScrollView;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

public class MyTaskBoxActivity extends BaseActivity implements View.OnClickListener {
    private CommonHeaderView headerView;
    GiftListAdapter taskAdapter;
    TaskListAdapter advanceAdapter;
    private FixGridView dayGrid;
    private ListViewForScrollView advanceList;
    ScrollView scrollView;
    TextView dayTaskTitle;
    private TextView advanceTitle;

    TextView gridHeaderName;

    TextView gridHeaderHint;

    LinearLayout commonTaskLayout;
    LinearLayout advanceTaskLayout;

    TextView taskDescription;

    Dialog dialog;

    TagLogger logger = new TagLogger("UserInfoActivity");
    CustomErrorInfoView errorView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task_box_view);
        // Binds every view and adapter. It must run before the next two lines, which use
        // scrollView and errorView.
        nextRequestCode();

        // The content is hidden while the first load is pending, and only the loading state of the
        // error view is shown.
        scrollView.setVisibility(View.GONE);
        errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
        loadTaskBox();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadTaskBox();
    }

    private void nextRequestCode() {
        headerView = (CommonHeaderView) findViewById(R.id.learn_create_header_title);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);

        headerView.setRightIcon(0);
        headerView.setRightText(getResources().getString(R.string.normal_end));
        headerView.setCenterTitle("学豆任务");
        // The header click listener, like the other listeners below, is given this activity.
        headerView.setOnHeaderClickListener(new MyTaskBoxHeaderListener(this));

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        dayGrid = (FixGridView) findViewById(R.id.my_day_listview);
        advanceList = (ListViewForScrollView) findViewById(R.id.my_advance_listview);

        commonTaskLayout = (LinearLayout)findViewById(R.id.my_common_task);
        advanceTaskLayout = (LinearLayout)findViewById(R.id.my_advance_task);

        dayTaskTitle = (TextView)findViewById(R.id.my_day_task_title);
        advanceTitle = (TextView)findViewById(R.id.my_advance_title);

        gridHeaderName = (TextView)findViewById(R.id.my_task_grid_header_name);
        gridHeaderHint = (TextView)findViewById(R.id.my_task_grid_header_hint);

        errorView = (CustomErrorInfoView) findViewById(R.id.learn_member_error_view);
        // Tapping the error view goes to a listener that holds this activity.
        errorView.setOnClickListener(new MyTaskBoxErrorClickListener(this));

        taskAdapter = new GiftListAdapter(
                MyTaskBoxActivity.this);
        advanceAdapter = new TaskListAdapter(
                MyTaskBoxActivity.this);
        dayGrid.setAdapter(taskAdapter);
        advanceList.setAdapter(advanceAdapter);
        // Item listeners are attached after the adapters are set. The daily grid and the advanced
        // list each get their own handler.
        initGridListeners();

        taskDescription = (TextView) findViewById(R.id.my_task_description);

        // The task description starts hidden.
        taskDescription.setVisibility(View.GONE);
    }

    private void initGridListeners() {
        dayGrid.setOnItemClickListener(new MyTaskBoxSignInClickListener(this));
        advanceList.setOnItemClickListener(new MyTaskBoxItemClickListener(this));
    }
    /**
     * Called after adapter data changes. The height must be recalculated after notifying, so the
     * measurement uses the current rows.
     */
    final void refreshAdapters() {
        taskAdapter.notifyDataSetChanged();
        advanceAdapter.notifyDataSetChanged();
        setListHeightByAdapter(advanceAdapter, advanceList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called from onCreate and again from onRestart, so each return to this screen sends a new
     * request.
     */
    final void loadTaskBox() {
        ApiRequestHelper.sendRequest(new EmptyApiParameter(), new MyTaskBoxLoadCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is not saved.
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * A list nested inside a ScrollView needs an explicit height. This method measures every row
     * and sets the list's maximum height from the total. A null adapter leaves the list unchanged.
     */
    public void setListHeightByAdapter(BaseAdapter adapter, ListViewForScrollView lv) {
        int totalHeight = 0;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row view for measuring, which is
            // not attached to the list.
            View listItem = adapter.getView(i, null, lv);
            // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // Adds one divider between each pair of rows plus 3 pixels. For example, 3 rows of 100 px
        // with 2 px dividers give 300 + 2 × 2 + 3 = 307.
        int maxHeight = totalHeight + lv.getDividerHeight() * (lv.getCount() - 1) + 3;
        lv.setMaxHeight(maxHeight);
        lv.requestLayout();

    }

    final void openAppMarket(){
        Intent marketIntent = ParamSigner.createMarketIntent(this);
        // The channel name comes from the UMENG_CHANNEL manifest meta-data and selects the market
        // package through ChannelConfig.packageNames.
        String channel = StringUtils.getMetaData(AppContext.getContext(), "UMENG_CHANNEL");
        logger.info("channel=" + channel);
        // The intent is tied to the channel's market package only when that package is installed.
        // Otherwise the dialog is shown instead.
        if (ParamSigner.isPackageInstalled(MyTaskBoxActivity.this, ChannelConfig.packageNames.get(channel))) {
            try{
                marketIntent.setPackage(ChannelConfig.packageNames.get(channel));
                startActivity(marketIntent);
                // The share report is sent only after startActivity returns without throwing.
                reportShare();
            }catch (Exception e){
                e.printStackTrace();
                // If the start fails, for example because no activity handles the intent, the user
                // falls back to the market dialog.
                showMarketDialog(marketIntent);
            }
        }else {
            showMarketDialog(marketIntent);
        }
    }

    private void reportShare(){
        ApiRequestHelper.sendRequest(new NoParamsApiParameter(), new MyTaskBoxSendCallback(this));
    }

    private void showMarketDialog(final Intent marketIntent){
        EvaluateUrlDialog dialog = new EvaluateUrlDialog(MyTaskBoxActivity.this, "", "请选择应用市场");
        dialog.show();
    }
}
