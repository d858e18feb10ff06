/*
 * Shows the outcome of one person-to-person battle, identified by the battle id and optional
 * starting state taken from the launching intent. onCreate builds a BattleIdPayload, and loadData
 * sends it with this activity as the ApiCallback. onSuccess stores the returned result info, and
 * showResult fills the result text, the result group and the share panel. A result code of 3 posts
 * a PollRunnable on a shared static handler after five seconds; from then on, empty or failed
 * responses no longer replace the screen with an error. onDestroy cancels the pending runnable and
 * compares the final result code with the starting state to decide which battle events to post to
 * EventCenter.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BattleData;
import com.sybelio.studycraft.api.BattleIdPayload;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PersonPKResultGroup;
import com.sybelio.studycraft.view.SharePanel;
import com.sybelio.studycraft.view.ToastUtil;

public class PersonPKResultActivity extends BaseActivity implements ApiCallback {

    /**
     * Sentinel meaning the intent carried no starting state; while battleState holds it, onDestroy
     * skips the state-changed event.
     */
    private static final int DEFAULT_BATTLE_STATE = -1000;
    /**
     * Static, so every instance shares one handler; onDestroy removes only this instance's
     * pollRunnable from it.
     */
    private static Handler handler = new Handler();

    private String battleId = "";
    private int battleState = DEFAULT_BATTLE_STATE;
    /**
     * Set by scheduleRefresh and never cleared here, so once a poll is scheduled, an empty
     * response or a failure leaves the last shown result in place instead of the error view.
     */
    private boolean pollScheduled = false;
    private BattleData.BattleResultInfo result;
    private Runnable pollRunnable;

    private TextView resultText;
    private PersonPKResultGroup resultGroup;

    private SharePanel sharePanel;
    private TextView shareHint;

    private CustomErrorInfoView errorView;

    public static final String EXTRA_BATTLE_ID = "battle_id";
    public static final String EXTRA_BATTLE_STATE = "battle_state";

    BattleIdPayload request;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.person_pk_result);
        Intent intent = getIntent();
        battleId = intent.getStringExtra(EXTRA_BATTLE_ID);
        battleState = intent.getIntExtra(EXTRA_BATTLE_STATE, DEFAULT_BATTLE_STATE);
        // Built once and reused by every loadData call, so each request asks for the same battle
        // id.
        request = new BattleIdPayload(battleId);
        initViews();
        loadData();
    }

    private void initViews() {
        CommonHeaderView commonHeaderView = (CommonHeaderView) findViewById(R.id.header_title);
        commonHeaderView.setLeftButtonText(getString(R.string.back_button_text));
        commonHeaderView.setButtonsVisibility(View.VISIBLE, View.GONE);
        commonHeaderView.setCenterTitle("竞技结果");
        commonHeaderView.setOnHeaderClickListener(new BackListener(this));

        resultText = (TextView) findViewById(R.id.pk_result);
        resultGroup = (PersonPKResultGroup) findViewById(R.id.result_group);
        errorView = (CustomErrorInfoView) findViewById(R.id.error_view);
        errorView.setBackgroundColor(0xff3f4649);
        sharePanel = (SharePanel) findViewById(R.id.share_panel);
        shareHint = (TextView) findViewById(R.id.share_hint);
    }

    private void showResult() {
        if (result != null) {
            resultText.setText(result.resultMsg);
            resultGroup.bindData(result);
            shareHint.setText(result.shareMsg);
            String shareContent = getResources().getString(R.string.person_pk_share_content,
                result.rivalUser.realName);
            sharePanel.setShareContent(shareContent, result.shareUrl, battleId);
            // Result code 3 is the only case that schedules another poll; any other code leaves
            // the displayed result as final.
            if (result.resultCode == 3) {
                scheduleRefresh();
            }
        }
    }

    private void scheduleRefresh() {
        pollScheduled = true;
        pollRunnable = new PollRunnable(this);
        // The delay is 5000 ms. Each call replaces pollRunnable, so onDestroy can only remove the
        // most recent runnable.
        handler.postDelayed(pollRunnable, 5000L);
    }

    @Override
    protected void onDestroy() {
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        if (result != null) {
            // Posted only when a starting state was passed and the result code differs from it;
            // for example, starting with 3 and ending with 1 posts this event.
            if (battleState != DEFAULT_BATTLE_STATE && result.resultCode != battleState) {
                EventCenter.Event battleProgressNotification = new EventCenter.Event(EventCodes.PK_BATTLE_STATE_CHANGED);
                EventCenter.post(battleProgressNotification);
            }
            // Posted for any code other than 3 that differs from the starting state, even when no
            // state was passed. Starting with 3 and ending with 1 posts both events, while a
            // launch without the extra that ends with 1 posts only this one.
            if (result.resultCode != 3 && result.resultCode != battleState) {
                EventCenter.Event battleResultNotification = new EventCenter.Event(EventCodes.PK_BATTLE_FINISHED,
                    result.currentUser);
                EventCenter.post(battleResultNotification);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved.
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

    final void loadData() {
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        ApiRequestHelper.sendRequest(request, this);
    }

    @Override
    public void onSuccess(Response data) {
        // Responses that arrive while the activity is finishing are dropped, so no view is touched
        // after it starts closing.
        if (!isFinishing()) {
            if (data instanceof BattleData) {
                BattleData response = ((BattleData) data);
                BattleData.BattleResultInfo newResult = response.getResult();
                if (newResult != null) {
                    result = newResult;
                    showLoadState(true, "");
                    showResult();
                } else if (!pollScheduled) {
                    showLoadState(false, "暂无数据");
                }
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        if (!isFinishing()) {
            if (!pollScheduled) {
                ToastUtil.showShortToast("获取结果失败 " + errorDesc).show();
                showLoadState(false, errorDesc);
            }
        }
    }

    private void showLoadState(boolean success, String error) {
        if (success) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, error);
            // A new listener holding this activity is installed on each error, so a tap on the
            // error view can act on this screen.
            PersonPKResultRetryListener listener = new PersonPKResultRetryListener(this);
            errorView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sharePanel.onActivityResult(requestCode, resultCode, data);
    }

}
