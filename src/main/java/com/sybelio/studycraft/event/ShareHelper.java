/*
 * Wraps the social SDK for third-party login and deauthorization. login records the requested
 * type, maps it to a SHARE_MEDIA and starts OAuth with this object as listener. onComplete fetches
 * the profile through ShareDataListener, which calls notifyResult to pass a platform name and the
 * JSON to the LoginListener. The hosting activity must forward onActivityResult so the SSO handler
 * can finish, and it becomes the listener only if it implements LoginListener.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 分享相关帮助类
 */
public class ShareHelper implements SocializeListeners.UMAuthListener {

	/**
	 * Receives the platform name, "qq", "weibo" or "weixin", and the profile JSON string.
	 */
	public interface LoginListener {
		void onResult(String name, String result);
	}

	/**
	 * Int types used by login, shareTo and notifyResult; ShareDataListener matches them against
	 * the SDK platform it was built for.
	 */
	public static final int TYPE_QZONE = 0;
	public static final int TYPE_SINA = 1;
	public static final int TYPE_WEIXIN = 2;

	// 微信
	private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	// QQ空间
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	private Activity activity;
	private UMSocialService shareService;
	private LoginListener listener;
	/**
	 * -1 until login runs; it holds the last requested type, so a newer login replaces the one
	 * ShareDataListener checks.
	 */
	int platform = -1;

	// 授权出错时只重试一次
	private boolean authInProgress = false;

	public ShareHelper(Activity activity) {
		this.activity = activity;
		this.shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		this.shareService.getConfig().p();

		configureQq();
		configureWeixin();
		this.shareService.getConfig().setSsoHandler(new com.umeng.socialize.sso.j());

		// An activity that doesn't implement LoginListener can still log in, but notifyResult then
		// reports nothing.
		if (activity instanceof LoginListener)
			this.listener = (LoginListener) activity;
	}

	private void configureQq() {
		com.umeng.socialize.sso.l qzone = new com.umeng.socialize.sso.l(activity, QQ_APP_ID, QQ_APP_KEY);
		qzone.i();

		com.umeng.socialize.sso.c_2 qq = new com.umeng.socialize.sso.c_2(activity, QQ_APP_ID, QQ_APP_KEY);
		qq.i();
	}

	private void configureWeixin() {
		UMWXHandler weixin = new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
		weixin.addToSocialSDK();
	}

	public void login(int platform) {
		this.platform = platform;

		SHARE_MEDIA media = null;
		// An unknown type leaves media null, and no authorization starts.
		switch (platform) {
		case TYPE_QZONE:
			media = SHARE_MEDIA.QZONE;
			break;
		case TYPE_SINA:
			media = SHARE_MEDIA.SINA;
			break;
		case TYPE_WEIXIN:
			media = SHARE_MEDIA.WEIXIN;
			break;
		}

		if (media != null)
			shareService.doOauthVerify(activity, media, this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code selects the registered SSO handler; codes with no handler are ignored.
		UMSsoHandler handler = shareService.getConfig().getSsoHandler(requestCode);
		if (handler != null)
			handler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {

	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// A missing bundle or an empty uid counts as failed authorization.
		if (bundle == null || TextUtils.isEmpty(bundle.getString("uid"))) {
			ToastUtil.showShortToast("授权失败").show();
		} else {
			shareService.getPlatformInfo(activity, platform, new ShareDataListener(this, platform));
		}
	}

	@Override
	public void onError(SocializeException paramSocializeException, SHARE_MEDIA platform) {
		if (!authInProgress) {
			authInProgress = true;
			shareService.doOauthVerify(activity, platform, this);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {

	}

	/**
	 * The name comes from the int type passed in, not from the SDK platform; an unknown type maps
	 * to an empty name and is not reported.
	 */
	void notifyResult(int platform, String result) {
		if (listener != null) {
			String name = "";
			switch (platform) {
			case TYPE_QZONE:
				name = "qq";
				break;
			case TYPE_SINA:
				name = "weibo";
				break;
			case TYPE_WEIXIN:
				name = "weixin";
				break;
			}

			if (!StringUtils.isEmpty(name)) {
				listener.onResult(name, result);
			}
		}
	}

	/**
	 * Deauthorizes the given type through a service fetched with the same key the constructor
	 * uses; ShareClientListener ignores the completion.
	 */
	public static void shareTo(Context context, int type) {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");

		SHARE_MEDIA media = null;
		switch (type) {
		case TYPE_QZONE:
			media = SHARE_MEDIA.QZONE;
			break;
		case TYPE_SINA:
			media = SHARE_MEDIA.SINA;
			break;
		case TYPE_WEIXIN:
			media = SHARE_MEDIA.WEIXIN;
			break;
		}

		service.deleteOauth(context, media, new ShareClientListener());
	}

	/**
	 * Checks through the WeChat SDK whether its app is installed, using WX_APP_ID.
	 */
	public static boolean isWeixinInstalled(Context context) {
		final IWXAPI weixinApi = WXAPIFactory
				.createWXAPI(context, ShareHelper.WX_APP_ID);
		return weixinApi.isWXAppInstalled();
	}
}
