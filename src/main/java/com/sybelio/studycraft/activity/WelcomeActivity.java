/*
 * Launch screen. onCreate records the screen size, shows a stored custom welcome image when one is
 * enabled and decodes, creates a home-screen shortcut on the first run, and calls nextRequestCode
 * to schedule the next step. That step is either a delayed handler message or a task handed to
 * AdController. enterMainOrLogin and navigateByUserInfo choose among login, class setup and the
 * main screen, storing the textbook count and push alias state as they go. Pending handler
 * messages are cleared in onDestroy.
 */
package com.sybelio.studycraft.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SchoolInfoApiResponseData;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.PushManager;
import com.sybelio.studycraft.jni.JNIManager;
import com.sybelio.util.DeviceInfo;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.io.File;

/**
 * 应用程序启动界面
 * 
 * 
 */
public class WelcomeActivity extends BaseActivity {
	/** 跳转延迟时间（毫秒） */
	private static final long SPLASH_DELAY_MS = 1000;

	public static final int MSG_NEXT_PAGE = 1;

	private static final int MSG_DELAY_DONE = 100;

	private static final int MSG_CHECK_LOGIN = 200;

	/**
	 * The handler is a separate WelcomeHandler given this activity; its pending messages are
	 * removed in onDestroy so none arrives after the screen is gone.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new WelcomeHandler(WelcomeActivity.this);

	private ImageView welcomeImage;

	private View defaultWelcomeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = this.getWindowManager().getDefaultDisplay();
		// Stored first so later code reading DeviceInfo sees this display's dimensions.
		DeviceInfo.setScreenSize(display.getWidth(), display.getHeight());
		setContentView(R.layout.welcome);
		nextRequestCode();
		loadWelcomeImage();
		createShortcutOnFirstRun();
	}

	/**
	 * Builds an address carrying the installed version name and registers it with JNIManager;
	 * below API 17 no user serial number is passed. Any Exception or Error, such as a native link
	 * failure, is printed and ignored.
	 */
	private void reportUninstallUrl() {
		try {
			String url = "http://www.learning-app.example/page/uninstall?version=" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			if (Build.VERSION.SDK_INT < 17) {
				JNIManager.initUninstall(null, url);
			} else {
				String uid = JNIManager.getUserSerialNumber(this);
				JNIManager.initUninstall(uid, url);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void createShortcutOnFirstRun() {
		// The flag defaults to true, so a missing preference means first run; it is cleared before
		// the shortcut is created, so creation is attempted only once.
		boolean isFirstRun = PreferenceUtils.getBoolean("shared_preferences_set", "shared_preferences_first_run", true);
		if (isFirstRun) {
			PreferenceUtils.putBoolean("shared_preferences_set", "shared_preferences_first_run", false);
			StringUtils.createShortcut(WelcomeActivity.this, WelcomeActivity.class, getString(R.string.app_name), R.drawable.ic_launcher, true);
		}
	}

	private void loadWelcomeImage() {
		// 加载展示图片
		welcomeImage = (ImageView) findViewById(R.id.welcome_image);
		defaultWelcomeView = findViewById(R.id.welcome_default);

		// The custom image replaces the default view only when the flag is set, the path is
		// non-empty, the file exists and it decodes; otherwise the default view stays.
		if (PreferenceUtils.getBoolean("shared_preferences_set", "welcome_page_new_show", false)) {
			String welcomePath = PreferenceUtils.getString("shared_preferences_set", "welcome_page_path", "");

			if (!StringUtils.isEmpty(welcomePath) && new File(welcomePath).exists()) {
				try {
					Drawable welcomeDrawable = Drawable.createFromPath(welcomePath);
					// createFromPath returns null when the file cannot be decoded, which leaves
					// the default view in place.
					if (welcomeDrawable != null) {
						welcomeImage.setVisibility(View.VISIBLE);
						defaultWelcomeView.setVisibility(View.GONE);
						welcomeImage.setBackgroundDrawable(welcomeDrawable);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void nextRequestCode() {
		// The flag reads false only on the first launch, when it is set to true and a delayed
		// message is sent; on each later launch the next step is handed to AdController and no
		// message is sent.
		boolean is_first_in = PreferenceUtils.getBoolean("shared_preferences_set", "is_first_in", false);
		if (is_first_in) {
			AdController.runAfterLogin(new WelcomeDelayTask(this));
			return;
		} else {
			PreferenceUtils.putBoolean("shared_preferences_set", "is_first_in", true);
		}
		// On the first launch MSG_DELAY_DONE arrives 1000 ms later.
		handler.sendEmptyMessageDelayed(MSG_DELAY_DONE, SPLASH_DELAY_MS);
	}

	private void noOp() {
	}

	private void onStubMessage(String message) {
	}

	final void gotoGuide() {
		// finish() follows so Back from the guide does not return to this screen.
		Intent i = new Intent(WelcomeActivity.this, GuideActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Logged-in users are routed by the cached user info for the stored user id; everyone else
	 * goes to the login screen.
	 */
	public void enterMainOrLogin() {
		Intent intent;
		boolean isLogin = MyApplication.getInstance().isLogin();
		String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		if (isLogin) {
			UserInfoDao infoDao = UserInfoDao.getInstance(1);
			UserInfoResponseData.UserInfo userInfo = infoDao.loadUserInfo(userId);
			navigateByUserInfo(userInfo);
		} else {
			intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	protected void navigateByUserInfo(UserInfoResponseData.UserInfo userInfo) {
		Intent intent;
		// The count is written on every path, so a user without textbooks overwrites an older
		// count with 0; three textbooks store 3.
		int textBookNum = 0;
		if (userInfo != null) {
			SchoolInfoApiResponseData.SchoolInfo schoolInfo = userInfo.getLearnInfo();
			intent = new Intent(WelcomeActivity.this, MainActivity.class);
			// No user info or no learn info leads to class setup; learn info leads to the main
			// screen, and the study-info flag is set only when its textbook list is non-null.
			if (schoolInfo != null) {
				if (schoolInfo.getTextbooks() != null) {
					textBookNum = schoolInfo.getTextbooks().size();
					PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
				}
			} else {
				intent = new Intent(WelcomeActivity.this, SetingClassInfoActivity.class);
			}
		} else {
			intent = new Intent(WelcomeActivity.this, SetingClassInfoActivity.class);
		}
		PreferenceUtils.putInt("shared_preferences_set", "study_grade_textbook_num", textBookNum);
		// The alias is set only for a known user while jpush_success is not yet true; the callback
		// is set first so the result reaches JpushResultCallback.
		if (userInfo != null && !PreferenceUtils.getBoolean("shared_preferences_set", "jpush_success", false)) {
			PushManager.getInstance().setCallback(new JpushResultCallback(WelcomeActivity.this));
			PushManager.getInstance().setAlias(userInfo.getUserId());
		}
		startActivity(intent);
		finish();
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

	@Override
	protected void onDestroy() {
		// Messages are cleared before teardown so a delayed message cannot start navigation from a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
