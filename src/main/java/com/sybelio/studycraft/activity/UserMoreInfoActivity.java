/*
 * Shows the "more" settings screen: a music switch stored in preferences, an update check, about,
 * clear cache, logout and, only in debug builds, a server picker. onCreate builds the views, then
 * registers the activity as the update listener so onUpdateReturned can fill the update row. Row
 * taps run through onClick; clearing the cache needs a confirmation dialog whose listener calls
 * clearCache, which runs ClearCacheTask behind a loading dialog.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.sybelio.activity.BaseActivity;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ListSelectDialog;
import com.sybelio.studycraft.view.SwitchView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.dialog.CustomAlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 个人更多界面
 */
public class UserMoreInfoActivity extends BaseActivity implements View.OnClickListener, UmengUpdateListener{	
	private CommonHeaderView headerView;
	TextView serverConfigText;
	private SwitchView musicSwitch;
	/**
	 * Stays null until onUpdateReturned gets code 0; the check-update row does nothing until then.
	 */
	private UpdateResponse updateInfo = null;
	private TextView updateText = null;
	CustomAlertDialog clearCacheDialog; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_more_view);
		nextRequestCode();
		UmengUpdateAgent.a();
		UmengUpdateAgent.c(false);
		// The listener is registered before b(this), so this activity receives the update result
		// through onUpdateReturned.
		UmengUpdateAgent.setUpdateListener(this);
		UmengUpdateAgent.b(this);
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
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.user_more_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setButtonVisibility(0, View.INVISIBLE);
		headerView.setTitle("更多");
		headerView.setOnHeaderClickListener(new UserMoreInfoHeaderListener(this));
		findViewById(R.id.user_info_activity_check_update).setOnClickListener(this);
		findViewById(R.id.user_info_about_layout).setOnClickListener(this);
		findViewById(R.id.user_info_activity_logout).setOnClickListener(this);
		findViewById(R.id.clear_date).setOnClickListener(this);
		musicSwitch = (SwitchView)findViewById(R.id.switch_image);
		// The switch shows the stored music_is_close value, which counts as true when never saved.
		boolean musicClosed = PreferenceUtils.getBoolean("shared_preferences_set", "music_is_close", true);
		musicSwitch.setChecked(musicClosed);
		musicSwitch.setOnChangeListener(new UserMoreInfoMusicSwitchListener(this));
		updateText = (TextView)findViewById(R.id.user_update_image);
		initServerConfig();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_about_layout:
			Intent intent = new Intent(this, ProductInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.user_info_activity_logout:
			ApiHelper.clearSession();
			MyApplication.getInstance().setLogin(false);
			PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
			setResult(RESULT_CANCELED);
			Intent login = new Intent(this, LoginActivity.class);
			// Unlike the profile screen, login is started with CLEAR_TASK, so the new task holds
			// only the login screen.
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(login);
			finish();
			EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_LOGGED_OUT));
			break;
		case R.id.user_info_activity_check_update:
			if(updateInfo != null){
				UmengUpdateAgent.a(this, updateInfo);
			}
			break;
		case R.id.clear_date:
			showClearCacheDialog();
			break;
		// Reachable only in debug mode, since initServerConfig attaches this listener only there.
		case R.id.server_config_setting:
			List<String> dropdownList = Arrays.asList(getResources().getStringArray(R.array.server_setting));
			ListSelectDialog dialog = new ListSelectDialog(this,
					R.style.study_dialog_style, false);
			dialog.setOnItemSelectListener(new UserMoreInfoServerSelectListener(this, dropdownList));
			dialog.setListLayout(R.layout.study_textbook_dialog_list);
			dialog.setItems(dropdownList);
			dialog.show();			
			break;
		}
	}

	@Override
	public void onUpdateReturned(int code, UpdateResponse response) {
		// Code 0 stores the response and turns the update row into a new-version indicator; codes
		// 1 to 3 show "已是最新版本"; any other code leaves the row unchanged.
		switch (code) {
		case 0: // has update
			this.updateInfo = response;
			updateText.setOnClickListener(this);
			updateText.setText("");
			updateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.update_icon_new, 0, R.drawable.study_guide, 0);
			break;
		case 1:
		case 2:
		case 3:
			updateText.setText("已是最新版本");
			break;
		}
	}
	
	private void initServerConfig() {
		serverConfigText = (TextView) findViewById(R.id.server_config_setting_text);
		if (AppConfig.isDebugMode()) {
			findViewById(R.id.server_config_setting).setVisibility(View.VISIBLE);
			findViewById(R.id.server_config_setting).setOnClickListener(this);
			// The stored value is an index into server_setting, defaulting to 1; with entries A
			// and B and nothing stored, the label reads "服务器配置(B)".
			int serverType = PreferenceUtils.getInt("shared_preferences_set", "setting_server", 1);
			List<String> dropdownList = Arrays.asList(getResources().getStringArray(R.array.server_setting));
			serverConfigText.setText("服务器配置(" + dropdownList.get(serverType) + ")");
		} else {
			findViewById(R.id.server_config_setting).setVisibility(View.GONE);
		}
	}
	
	private void showClearCacheDialog() {
		clearCacheDialog = DialogFactory.showConfirmDialog(this, "", "是否要清除缓存",
				new UserMoreInfoReloadListener(this), new UserMoreInfoDismissListener(this), true);
		// Showing only when not already showing avoids calling show twice on the dialog
		// DialogFactory returns.
		if (!clearCacheDialog.isShowing()) {
			clearCacheDialog.show();
		}
	}
	
	final void clearCache() {
		// The loading dialog is shown before the task starts and is handed to it along with the
		// activity.
		Dialog dialog = DialogFactory.showLoadingDialog(this, "正在删除缓存请稍后...");
		dialog.show();
		new ClearCacheTask(this, dialog).execute();
	}
}
