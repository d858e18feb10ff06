package com.sybelio.studycraft.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sybelio.activity.ActivityStack;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.activity.my.ShareWebViewActivity;
import com.sybelio.studycraft.activity.personpk.PersonChallengeActivity;
import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.WelcomeDataParameter;
import com.sybelio.studycraft.view.AdDialog;
import com.sybelio.util.PreferenceUtils;

/**
 * The welcome data and the pop-up ad. runAfterLogin fetches /user/welcome/ (splash image, ad,
 * banner; RunnableWrapper keeps it) before the start screens go on; an AdController shows one ad
 * over the top screen once its image is downloaded.
 */
public class AdController implements GetResourcesObserver, AdDialog.AdClickListener {

	private final AdResponseData.AdInfo ad;
	private final ActivityStack activities;
	private Activity shownOn;

	public AdController(AdResponseData.AdInfo ad, ActivityStack activities) {
		this.ad = ad;
		this.activities = activities;
	}

	/**
	 * next runs once the welcome data arrived or failed, so the start screens go on either way.
	 */
	public static void runAfterLogin(Runnable next) {
		ApiRequestHelper.sendRequest(new WelcomeDataParameter(), new RunnableWrapper(next));
	}

	public void load() {
		CacheResource.getInstance().getCacheResource(this, ad.imageUrl);
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {
		Activity top = activities.getTopActivity();
		if (top == null || top.isFinishing()) {
			return;
		}
		shownOn = top;
		new AdDialog(top, resource.getCompleteFile().getAbsolutePath(), this).show();
		PreferenceUtils.putBoolean("shared_preferences_set", "ad_is_read", true);
	}

	@Override
	public void onResourcesError(String url, ErrorInfo error) {
	}

	@Override
	public void onProgress(int progress, String url) {
	}

	@Override
	public void onAdClick() {
		openTarget(ad.type, ad.subtype, shownOn);
	}

	/**
	 * type is a target code as in the system notices (12 topic, 33 challenge, 35 web page, 45
	 * homework) and subtype the target's id or URL. Other codes open nothing.
	 */
	public static void openTarget(String type, String subtype, Context context) {
		Intent intent = null;
		if ("12".equals(type)) {
			intent = new Intent(context, CommunitylistDetailActivity.class);
			intent.putExtra("community_list_item_topic_id", subtype);
		} else if ("33".equals(type)) {
			intent = new Intent(context, PersonChallengeActivity.class);
			intent.putExtra("key_user_id", subtype);
		} else if ("35".equals(type)) {
			intent = new Intent(context, ShareWebViewActivity.class);
			intent.putExtra("load_url", subtype);
		} else if ("45".equals(type)) {
			intent = new Intent(context, HomeWorkDetailActivity.class);
			intent.putExtra("homework_id", subtype);
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
