/*
 * Shows the result of one battle whose id, and optional earlier state, arrive as intent extras. It
 * requests BattleData through ApiRequestHelper, and when result info arrives it builds share text
 * and loads the result page URL into the web view. Web-view and page callbacks are handed to
 * helper runnables through runOnUiThread. errorView shows loading, or an error with a reload
 * listener, until showState(true) sets loaded. On destroy, the final resultCode is compared with
 * the incoming state to decide which events to post.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BattleData;
import com.sybelio.studycraft.api.BattleIdPayload;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;

public class PersonPKResultWebViewActivity extends BaseActivity implements ApiCallback, ShareManager.ShareSuccessListener,
		WebViewForDoQuestion.PageEventListener, WebCallback {
	public static final String EXTRA_BATTLE_ID = "battle_id";
	public static final String EXTRA_BATTLE_STATE = "battle_state";

	CustomErrorInfoView errorView;
	WebViewForDoQuestion webView;
	private static Handler handler = new Handler();

	private BattleIdPayload request;
	ShareManager shareHelper;

	private BattleData.BattleResultInfo resultInfo;

	private String battleId = "";
	/**
	 * DEFAULT_STATE marks that no state extra was supplied, and onDestroy then skips the
	 * state-changed event.
	 */
	private int battleState = DEFAULT_STATE;
	private static final int DEFAULT_STATE = -1000;
	private String shareContent = "";

	/**
	 * Only showState(true) sets this. Once it is set, later failures or empty results no longer
	 * replace the view with an error.
	 */
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_pk_result_webview);
		battleId = getIntent().getStringExtra(EXTRA_BATTLE_ID);
		battleState = getIntent().getIntExtra(EXTRA_BATTLE_STATE, DEFAULT_STATE);
		request = new BattleIdPayload(battleId);
		shareHelper = new ShareManager(this);
		shareHelper.setSuccessListener(this);
		initViews();
		loadResult();
	}

	private void initViews() {
		CommonHeaderView view = (CommonHeaderView) findViewById(R.id.header_title);
		view.setLeftText(getString(R.string.back_button_text));
		view.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		view.setCenterTitle("竞技结果");
		view.setOnHeaderClickListener(new PersonPKResultBackListener(this));

		errorView = (CustomErrorInfoView) findViewById(R.id.error_view);
		errorView.setBackgroundColor(0xFF3F4649);

		webView = (WebViewForDoQuestion) findViewById(R.id.webView);
		webView.registerHandler(this);
		webView.setPageEventListener(this);
	}

	private void showShareContent() {
		// Without a rival user nothing happens: the share text stays empty and no page loads.
		// Result codes 0, 1 and 2 each replace the formatted resource string with a line naming
		// the rival's school and name; other codes keep the resource string.
		if (resultInfo.rivalUser != null) {
			shareContent = getResources().getString(R.string.person_pk_share_content, resultInfo.rivalUser.realName);
			switch (resultInfo.resultCode) {
			case 0:
				shareContent = "'" + resultInfo.rivalUser.schoolName + "'" + "的" + "'" + resultInfo.rivalUser.realName + "'"
						+ "被我轰成了渣，你们学校还有能战的么？";
				break;
			case 1:
				shareContent = "菊花残遍地伤，谁来帮我报仇! '" + resultInfo.rivalUser.schoolName + "'" + "的" + "'" + resultInfo.rivalUser.realName + "'"
						+ "把我轰成了渣!";
				break;
			case 2:
				shareContent = "'" + resultInfo.rivalUser.schoolName + "'" + "的" + "'" + resultInfo.rivalUser.realName + "'"
						+ "跟我惺惺相惜，情不自禁... 打成了平手";
				break;
			}
			webView.loadUrl(resultInfo.pageUrl);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Events are posted only after a result has arrived. For example, opened without a state
		// extra (-1000) and finishing with result 0, the state-changed post is skipped, but the
		// finished event is posted because 0 differs from both 3 and -1000.
		if (resultInfo != null) {
			if (battleState != DEFAULT_STATE) {
				if (resultInfo.resultCode != battleState) {
					EventCenter.post(new Event(EventCodes.PK_BATTLE_STATE_CHANGED));
				}
			}
			if (resultInfo.resultCode != 3) {
				if (resultInfo.resultCode != battleState) {
					// The finished event carries the current user's id.
					EventCenter.post(new Event(EventCodes.PK_BATTLE_FINISHED, resultInfo.currentUser.userId));
				}
			}
		}
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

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

	void loadResult() {
		// Shows the loading state first; the reply arrives at onSuccess(Response) or
		// onFailure(int, String).
		errorView.setErrorType(ViewState.LOADING);
		ApiRequestHelper.sendRequest(request, this);
	}

	@Override
	public void onSuccess(Response response) {
		if (!isFinishing()) {
			// Responses of any other type are ignored, so the view stays in whatever state it was
			// in.
			if (response instanceof BattleData) {
				BattleData data = (BattleData) response;
				resultInfo = data.getResult();
				if (resultInfo != null) {
					showShareContent();
				} else if (!loaded) {
					showState(false, "暂无数据");
				}
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		if (!isFinishing()) {
			// The toast and error view appear only while nothing has been loaded.
			if (!loaded) {
				ToastUtil.showShortToast("获取结果失败 " + errorMessage).show();
				showState(false, errorMessage);
			}
		}
	}

	final void showState(boolean success, String msg) {
		if (success) {
			loaded = true;
			errorView.setErrorType(ViewState.SUCCESS);
			errorView.setOnClickListener(null);
		} else {
			errorView.setErrorInfo(ViewState.ERROR, msg);
			// On error the view becomes tappable to reload; on success the listener is cleared.
			errorView.setOnClickListener(new PersonPKResultReloadListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share manager so a share flow started there can finish.
		shareHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStatus(int code, String msg) {
	}

	@Override
	public void onRenderFinished() {
		// Web callbacks hand their work to helper tasks through runOnUiThread so they run on the
		// UI thread.
		runOnUiThread(new PersonPKResultLoadTask(this));
	}

	@Override
	public void onSuccess(String responseText) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onResult(int code, String msg, String callbackId) {
		runOnUiThread(new PersonPKResultUpdateTask(this, code, msg, callbackId));
	}

	@Override
	public void nextRequestCode() {
		// Calls SubmitHelper.likeItem with "5" and this battle's id.
		SubmitHelper.likeItem("5", battleId);
	}

	@Override
	public void onError(int code, String errorMsg) {
		runOnUiThread(new PersonPKOpenUserInfoTask(this, code, errorMsg));
	}

	@Override
	public void onPageStart() {

	}

	@Override
	public void onPageEnd() {
		// Once the page ends loading, error-view setup is run on the UI thread.
		runOnUiThread(new PersonPKResultErrorViewSetup(this));
	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onUrl(String url) {
	}
}
