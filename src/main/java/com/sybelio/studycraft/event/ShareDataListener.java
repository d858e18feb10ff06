/*
 * Receives a platform's user profile after ShareHelper authorizes, turns it into JSON and hands it
 * to ShareHelper.notifyResult.
 */
package com.sybelio.studycraft.event;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ShareDataListener implements SocializeListeners.UMDataListener {

	final SHARE_MEDIA platform;
	final ShareHelper owner;

	ShareDataListener(ShareHelper owner, SHARE_MEDIA platform) {
		this.owner = owner;
		this.platform = platform;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Drops the result unless the platform this listener was made for matches the type last
		// passed to login, so a reply for an earlier attempt on another platform is ignored.
		if (!((owner.platform == ShareHelper.TYPE_QZONE && platform == SHARE_MEDIA.QZONE)
				|| (owner.platform == ShareHelper.TYPE_SINA && platform == SHARE_MEDIA.SINA) || (owner.platform == ShareHelper.TYPE_WEIXIN && platform == SHARE_MEDIA.WEIXIN))) {
			return;
		}

		// Only status 200 with a non-null map counts as success; anything else toasts a login
		// failure.
		if (status == 200 && info != null) {
			JSONObject json = new JSONObject(info);

			// WEIXIN profiles are rebuilt under the keys uid, screen_name, gender and
			// profile_image_url, with an empty access_token, before the JSON is made.
			if (owner.platform == ShareHelper.TYPE_WEIXIN) {
				Map<String, Object> values = new HashMap<String, Object>();

				values.put("uid", info.get("openid"));
				values.put("screen_name", info.get("nickname"));
				values.put("gender", info.get("sex"));
				values.put("profile_image_url", info.get("headimgurl"));
				values.put("access_token", "");
				json = new JSONObject(values);
			}

			owner.notifyResult(owner.platform, json.toString());
		} else {
			ToastUtil.showShortToast("登陆失败").show();
		}
	}
}
