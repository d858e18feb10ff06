/*
 * Shows another user's profile from the user id in USER_ID_EXTRA: onCreate binds the views, shows
 * the loading state with the content hidden, and sends a UserParams request handled by
 * OtherUserLoadCallback. The list has OtherUserHeaderView as header and swaps its adapter items
 * between selfStates and pkStates. One onClick dispatches each tap by view id: report and block
 * from the header popup, follow, the two list tabs, links to fans, questions, topics and chat, and
 * the challenge button. userInfo and challengeInfo may be null, and each reader checks them before
 * use.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CancelParams;
import com.sybelio.studycraft.api.IdTypeParameter;
import com.sybelio.studycraft.api.UserParams;
import com.sybelio.studycraft.api.UserProfileDetail;
import com.sybelio.studycraft.activity.my.CollectAndFanesActivity;
import com.sybelio.studycraft.activity.my.MyQuestionActivity;
import com.sybelio.studycraft.activity.my.MyTopicActivity;
import com.sybelio.studycraft.activity.personpk.PersonChallengeActivity;
import com.sybelio.studycraft.adapter.PkStateAdapter;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.OtherUserHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.List;

public class OtherUserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * userId 对应的extra
	 */
	public static final String USER_ID_EXTRA = "user_id";

	private TagLogger logger = new TagLogger("OtherUserInfoActivity");
	/** 是否屏蔽的状态 0:默认，未屏蔽 1：已屏蔽 */
	int blockState = 0;

	/*--界面组件--*/
	CustomErrorInfoView errorView = null;
	/**
	 * Top bar; its right button anchors the popup from showMorePopup.
	 */
	CommonHeaderView headerView;
	/**
	 * List header; its clicks come to onClick through setClickListener.
	 */
	OtherUserHeaderView userHeaderView;
	/** 页面跳转获得的对方用户id */
	String userId;
	/** 对方用户name */
	String userName;
	/*--界面布局--*/
	private ListView stateListView;
	/** listView适配器  */
	PkStateAdapter userStateAdapter;
	/* 底部layout */
	private LinearLayout bottomLayout;
	private LinearLayout chatLayout;
	private LinearLayout challengeLayout;

	/*--数据--*/
	List<UserProfileDetail.DailyMessage> selfStates;
	/**
	 * Shown in the list when the pk tab is selected; selfStates fills it for the other tab.
	 */
	List<UserProfileDetail.DailyMessage> pkStates;
	/** 用户信息 */
	UserProfileDetail.FollowStats userInfo;
	/**
	 * Its status decides what handleChallenge does.
	 */
	UserProfileDetail.StudyStatus challengeInfo;


	/** dialog对象 */
	Dialog dialog;

	/*--头部弹窗控件--*/
	private View popupView;
	/**
	 * Rebuilt on each showMorePopup call.
	 */
	PopupWindow popupWindow;
	private TextView reportView;
	/**
	 * Its label follows isBlankUser() when userInfo is set.
	 */
	private TextView blockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_user_info_view);

		/*--获取上个页面传递的当前用户id--*/
		userId = getIntent().getStringExtra(USER_ID_EXTRA);

		// Must run first: it assigns errorView, which is null until then.
		nextRequestCode();
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		// Content stays hidden until the user info arrives.
		setContentVisible(false);
		/*--加载个人信息*/
		loadUserInfo();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Finds the views and attaches listeners: retry on the error view, header clicks to
	 * OtherUserHeaderListener, and the rest to onClick.
	 */
	private void nextRequestCode() {
		errorView = (CustomErrorInfoView) findViewById(R.id.community_list_error_view);
		errorView.setOnClickListener(new OtherUserRetryListener(
				OtherUserInfoActivity.this));
		headerView = (CommonHeaderView)findViewById(R.id.common_header_title_id);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.self_subject_more);
		headerView.setCenterTitle("");
		headerView.setOnHeaderClickListener(new OtherUserHeaderListener(this));
		
		// 信息内容
		stateListView = (ListView) findViewById(R.id.other_state_listview);
		userStateAdapter = new PkStateAdapter(OtherUserInfoActivity.this);
		userHeaderView = (OtherUserHeaderView) LayoutInflater.from(OtherUserInfoActivity.this).inflate(R.layout.other_user_info_header_view, null);
		userHeaderView.setClickListener(this);
		// The header is added before setAdapter, which older ListView versions require.
		stateListView.addHeaderView(userHeaderView);
		stateListView.setAdapter(userStateAdapter);

		// 底部布局
		bottomLayout = (LinearLayout) findViewById(R.id.other_bottom_layout);
		challengeLayout = (LinearLayout) findViewById(R.id.other_challenge);
		chatLayout = (LinearLayout) findViewById(R.id.other_chat);
		challengeLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.other_report_submit:
			submitReport();
			break;
		// blockState is refreshed from isBlankUser() (0 stays 0, any other value becomes 1) and
		// kept as it was when userInfo is null. Blocking asks for confirmation first; unblocking
		// calls toggleBlockUser directly.
		case R.id.other_black_user:
			if (userInfo != null) {
				int blockInfo=userInfo.isBlankUser();
				if (blockInfo == 0) {
					blockState = 0;
				} else {
					blockState = 1;
				}
			}
			if (blockState == 0) {
				dialog = DialogFactory
						.showConfirmDialog(
								OtherUserInfoActivity.this,
								"",
								"屏蔽后你们将解除关注关系，后续你将不会受到来自TA的任何对话消息，确定屏蔽该用户？",
								new OtherUserConfirmListener(
										OtherUserInfoActivity.this),
										new OtherUserCancelListener(
												OtherUserInfoActivity.this), true);
				dialog.show();
			} else {
				toggleBlockUser();
			}
			break;

		case R.id.other_user_attention:
			// 根据关注状态决定请求类型
			int requestType = 1;
			// isFollowing() of 2 or 3 selects request type 2, anything else or a null userInfo
			// selects 1; e.g. 3 sends 2, 0 sends 1.
			if (userInfo != null) {
				int followInfo;
				followInfo = userInfo.isFollowing();
				if (followInfo == 2 || followInfo == 3) {
					requestType = 2;
				} else {
					requestType = 1;
				}
			} else {
				requestType = 1;
			}
			SubmitHelper.submitWithCallback(OtherUserInfoActivity.this, userId ,
					requestType, new OtherUserDataCallback(
							OtherUserInfoActivity.this));
			break;
		case R.id.other_attention_fans_layout:
			Intent intent = new Intent(OtherUserInfoActivity.this,
					CollectAndFanesActivity.class);
			intent.putExtra("key_user_id", userId);
			startActivity(intent);
			break;
		case R.id.other_answer_layout:
			// The question and topic lists open only for a non-empty userId.
			if (!StringUtils.isEmpty(userId)) {
				Intent intent_answer = new Intent(OtherUserInfoActivity.this,MyQuestionActivity.class);
				intent_answer.putExtra("user_id", userId);
				intent_answer.putExtra("user_name", userName);
				intent_answer.putExtra("user_name", userName);
				startActivity(intent_answer);
			}
			break;
		case R.id.other_topic_layout:
			if (!StringUtils.isEmpty(userId)) {
				Intent intent_answer = new Intent(OtherUserInfoActivity.this,MyTopicActivity.class);
				intent_answer.putExtra("user_id", userId);
				intent_answer.putExtra("user_name", userName);
				startActivity(intent_answer);
			}
			break;
		case R.id.other_user_pk_state:
			// Both tabs reuse one adapter, swapping its items and refreshing; selectTab(false)
			// marks the pk tab.
			userHeaderView.selectTab(false);
			userStateAdapter.setItems(pkStates);
			userStateAdapter.notifyDataSetChanged();
			break;
			// 自己动态
		case R.id.other_user_selft_state:
			userHeaderView.selectTab(true);
			userStateAdapter.setItems(selfStates);
			userStateAdapter.notifyDataSetChanged();
			break;

		case R.id.other_challenge:
			handleChallenge();
			break;
		case R.id.other_chat:
			Intent intent2 = new Intent(OtherUserInfoActivity.this,
					PersonTalkActivity.class);
			intent2.putExtra("key_user_id", userId);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}


	/**
	 * 处理挑战逻辑
	 */
	private void handleChallenge() {
		// Does nothing until challengeInfo is set. Status 1 opens PersonChallengeActivity; 2 and 3
		// show a confirm dialog with info as message and an extra button, wired to the talk/close
		// or pk/dismiss listeners; 4 shows info as a toast; any other status does nothing.
		if(challengeInfo==null){
			return;
		}
		int status = challengeInfo.getStatus();
		String info=challengeInfo.getInfo();
		switch (status) {
		case 1:
			Intent intent = new Intent(OtherUserInfoActivity.this, PersonChallengeActivity.class);
			intent.putExtra("key_user_id", userId);
			startActivity(intent);
			break;
		case 2:

			dialog = DialogFactory.showConfirmDialogWithExtra(
					this,
					"", 
					info,
					new OtherUserTalkListener(OtherUserInfoActivity.this),
					new OtherUserCloseListener(OtherUserInfoActivity.this),
					true,"和TA对话");
			dialog.show();
			break;
		case 3:

			dialog = DialogFactory.showConfirmDialogWithExtra(
					this,
					"", 
					info,
				 	new OtherUserPkListener(OtherUserInfoActivity.this),
					new OtherUserDismissListener(OtherUserInfoActivity.this),
					true,"去报名");
			dialog.show();
			break;
		case 4:
			ToastUtil.showShortToast(info).show();
			break;
		default: 
			break;
		}
	}

	/**
	 * 加载个人信息
	 */
	final void loadUserInfo() {
		// The reply goes to OtherUserLoadCallback.
		UserParams user=new UserParams(userId);
		ApiRequestHelper.sendRequest(user, new OtherUserLoadCallback(
				OtherUserInfoActivity.this));
	}

	public void setContentVisible(boolean visible) {
		// GONE rather than INVISIBLE so the hidden views take no room while the error view shows
		// its state.
		if (visible) {
			bottomLayout.setVisibility(View.VISIBLE);
			stateListView.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			stateListView.setVisibility(View.GONE);
		}
	}

	final void showMorePopup() {
		// A new popup view is inflated per call; when userInfo is null the block label keeps its
		// layout text.
		popupView = getLayoutInflater().inflate(R.layout.other_popwindow_info,
				null);
		reportView = (TextView) popupView.findViewById(R.id.other_report_submit);
		blockView = (TextView) popupView.findViewById(R.id.other_black_user);
		if (userInfo != null) {
			int blankInfo=userInfo.isBlankUser();
			if (blankInfo == 0) {
				blockView.setText("屏蔽TA");
			} else {
				blockView.setText("取消屏蔽");
			}
		}
		reportView.setOnClickListener(this);
		blockView.setOnClickListener(this);
		popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets the outside-touch setting dismiss the popup on older Android
		// versions.
		popupWindow
		.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Offset: -10 dp converted to pixels horizontally, 10 pixels vertically.
		popupWindow.showAsDropDown(headerView.getRightButton(),
				StringUtils.dipToPx(OtherUserInfoActivity.this, -10.0F), 10);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Umeng and JPush resume calls here pair with the pause calls in onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	final void toggleBlockUser() {
		// Shows a loading dialog and sends the current blockState as a string, e.g. "0" when
		// blocking and "1" when unblocking; the dialog goes to OtherUserSetBlockCallback.
		Dialog loadingDialog = DialogFactory.showLoadingDialog(this,
		"正在提交...,请稍等");
		loadingDialog.show();

		ApiRequestHelper.sendRequest(new CancelParams(userId, blockState+""),
				new OtherUserSetBlockCallback(this, loadingDialog));
	}

	private void submitReport() {
		// 举报
		Dialog reportDialog = DialogFactory.showLoadingDialog(this, "正在提交...");
		reportDialog.show();
		ApiRequestHelper.sendRequest(new IdTypeParameter(userId, "user"),
				new OtherUserReportCallback(this, reportDialog));
	}

}
