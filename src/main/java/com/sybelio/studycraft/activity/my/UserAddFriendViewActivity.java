/*
 * Shows the add-friend menu with four rows and routes each tap. The keyword search and
 * address-book rows start UserAddFriendSearchActivity and UserAddFriendPhoneActivity. The vb row
 * starts a shareHelper login, and the share row opens a ShareDialog filled from the InviteInfo
 * passed in the starting intent. The login answer arrives later in onResult, which opens
 * UserAddVBFriendPhoneActivity with the uid and access token taken from it. Every activity result
 * is also handed on to shareHelper.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.MyInfoResponseData.InviteInfo;
import com.sybelio.studycraft.event.ShareHelper;
import com.sybelio.studycraft.event.ShareHelper.LoginListener;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ShareDialog;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddFriendViewActivity extends BaseActivity implements
		View.OnClickListener, LoginListener {

	public static final String EXTRA_SHARE_INFO = "share_info";

	private CommonHeaderView headerView;
	private RelativeLayout phoneLayout;
	private RelativeLayout vbLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout searchLayout;
	ShareHelper shareHelper;
	/**
	 * Null when the starting intent carries no EXTRA_SHARE_INFO; the share row then does nothing.
	 */
	private InviteInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_add_friend_view);
		shareInfo = (InviteInfo) getIntent().getSerializableExtra(
				EXTRA_SHARE_INFO);
		shareHelper = new ShareHelper(this);

		nextRequestCode();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.learn_create_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setRightIcon(0);
		headerView.setRightText(getResources().getString(R.string.normal_end));
		headerView.setCenterTitle("添加好友");
		headerView
				.setOnHeaderClickListener(new UserAddFriendViewHeaderListener(
						this));
		phoneLayout = (RelativeLayout) findViewById(R.id.user_add_friend_phone);
		vbLayout = (RelativeLayout) findViewById(R.id.user_add_friend_vb);
		shareLayout = (RelativeLayout) findViewById(R.id.user_add_friend_view);
		searchLayout = (RelativeLayout) findViewById(R.id.user_add_friend_sousuo);
		phoneLayout.setOnClickListener(this);
		vbLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_add_friend_sousuo:
			startActivity(new Intent(this, UserAddFriendSearchActivity.class));
			break;
		case R.id.user_add_friend_phone:
			startActivity(new Intent(this, UserAddFriendPhoneActivity.class));
			break;
		case R.id.user_add_friend_vb:
			// The result arrives asynchronously in onResult.
			shareHelper.login(1);
			break;
		case R.id.user_add_friend_view:
			// Without invite info the tap is ignored. An empty tip falls back to the dialog's
			// default prompt text.
			if (shareInfo != null) {
				String clue = shareInfo.getTip();
				String shareTitle = shareInfo.getShareTitle();
				String shareUrl = shareInfo.getShareUrl();
				ShareDialog dialog = new ShareDialog(this, shareTitle,
						StringUtils.isEmpty(clue) ? "分享到" : clue, true);
				dialog.setShareContent(shareUrl);
				dialog.show();
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onResult(String platform, String result) {
		JSONObject jo = null;
		try {
			// Unparseable JSON leaves jo null, so the screen stays as it is, and the failure only
			// goes to the stack trace output.
			jo = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// optString returns an empty string for a missing key, so both keys must be present
			// and non-empty before the next screen starts.
			String key = jo.optString("uid");
			String token = jo.optString("access_token");

			if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(token)) {
				Intent in = new Intent(this,
						UserAddVBFriendPhoneActivity.class);
				in.putExtra(UserAddVBFriendPhoneActivity.EXTRA_UID, key);
				in.putExtra(UserAddVBFriendPhoneActivity.EXTRA_ACCESS_TOKEN,
						token);

				startActivity(in);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after the base class, and every result, whatever its request code, reaches
		// shareHelper without filtering here.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

}
