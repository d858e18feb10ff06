package com.sybelio.studycraft;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.startup.AppInitializer;
import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.database.DatabaseHelper;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.util.DeviceInfo;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

/**
 * The application: runs the start-up code and keeps the login state (in preferences, so it
 * outlives the process), the device info used by the request signing and the welcome data.
 */
public class MyApplication extends Application {

	private static final String PREFS = "shared_preferences_set";

	private static MyApplication instance;

	private DeviceInfo helper;
	private AdResponseData userInfo;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Context, preferences and crash log first: everything below reads them.
		AppInitializer.init(this, "studycraft", false, StringUtils.getVersionName(this));
		helper = new DeviceInfo(this);
		// Both buses bind their handlers to the main looper, which onCreate runs on.
		EventCenter.init();
		EventNotificationManager.initEventCenter();
		JPushInterface.init(this);
	}

	public DeviceInfo getHelper() {
		return helper;
	}

	public boolean isLogin() {
		return PreferenceUtils.getBoolean(PREFS, "is_login", false);
	}

	public void setLogin(boolean login) {
		PreferenceUtils.putBoolean(PREFS, "is_login", login);
	}

	/**
	 * Keeps the account and password (LoginActivity fills them in again), the user id the screens
	 * and tables key on, and the bean count, and marks the user logged in.
	 */
	public void saveLoginInfo(String account, String password, String userId, String gender, int integral) {
		PreferenceUtils.putString(PREFS, "login_account", account);
		PreferenceUtils.putString(PREFS, "login_pwd", password);
		PreferenceUtils.putString(PREFS, "user_id", userId);
		PreferenceUtils.putString(PREFS, "login_user_gender", gender);
		PreferenceUtils.putInt(PREFS, "login_user_integral", integral);
		setLogin(true);
	}

	/**
	 * Another account logs in: the cached tables of the last one, its user info and stored event
	 * states go.
	 */
	public void clearUserData() {
		DatabaseHelper.initManagers();
	}

	/** The welcome data of /user/welcome/ (splash image, ad, banner); null until it arrived. */
	public AdResponseData getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(AdResponseData userInfo) {
		this.userInfo = userInfo;
	}
}
