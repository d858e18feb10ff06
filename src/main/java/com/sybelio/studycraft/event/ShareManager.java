package com.sybelio.studycraft.event;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.sybelio.studycraft.view.ShareDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Shares a text through the share SDK (ShareHelper does the sign-in side). A successful share is
 * reported to the ShareSuccessListener, which tells the server or the web page.
 */
public class ShareManager implements SocializeListeners.SnsPostListener {

	public interface ShareSuccessListener {
		void nextRequestCode();
	}

	/**
	 * Share targets by id: 0 WeChat friend, 1 WeChat moments, 2 QZone, 3 QQ friend, 4 Weibo; 5 lets
	 * the user choose one of them.
	 */
	private static final SHARE_MEDIA[] TARGETS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA };

	/** The SDK's status code of a share that went out. */
	private static final int SHARE_SUCCEEDED = 200;

	private final Activity activity;
	private final UMSocialService shareService;
	private ShareSuccessListener listener;

	public ShareManager(Activity activity) {
		this.activity = activity;
		this.shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public void setSuccessListener(ShareSuccessListener listener) {
		this.listener = listener;
	}

	/**
	 * Shares title, text and link to target. fromWeb marks a share a web page asked for: its link
	 * argument is the page's callback name, not a link, and stays out of the text.
	 */
	public void shareTo(int target, String link, String text, String title, boolean fromWeb) {
		if (target < 0 || target > TARGETS.length) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { title, text, fromWeb ? "" : link }) {
			if (!StringUtils.isEmpty(part)) {
				sb.append(sb.length() > 0 ? " " : "").append(part);
			}
		}
		if (target == TARGETS.length) {
			// the user picks the platform in the app's share dialog, which shares the same text
			ShareDialog dialog = new ShareDialog(activity, "", null, true);
			dialog.setShareContent(sb.toString());
			dialog.setSuccessListener(listener);
			dialog.show();
			return;
		}
		shareService.setShareContent(sb.toString());
		shareService.postShare(activity, TARGETS[target], this);
	}

	public void shareToWeixin(String title, String text) {
		shareTo(0, "", text, title, false);
	}

	public void shareToWeixinCircle(String title, String text) {
		shareTo(1, "", text, title, false);
	}

	public void shareToQzone(String title, String text) {
		shareTo(2, "", text, title, false);
	}

	public void shareToSina(String title, String text) {
		shareTo(4, "", text, title, false);
	}

	public void copyLink(String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		ToastUtil.showShortToast("已复制到剪贴板").show();
	}

	/**
	 * Must be called from the activity's onActivityResult, or SSO shares never report back.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		UMSsoHandler handler = shareService.getConfig().getSsoHandler(requestCode);
		if (handler != null) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
		if (code == SHARE_SUCCEEDED) {
			ToastUtil.showShortToast("分享成功").show();
			if (listener != null) {
				listener.nextRequestCode();
			}
		} else {
			ToastUtil.showShortToast("分享失败").show();
		}
	}
}
