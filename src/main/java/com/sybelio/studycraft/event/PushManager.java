/*
 * Turns incoming push messages into app events and, when the app is not in front, into system
 * notifications. handlePush checks the push's content type. For normal pushes, buildPushEvent
 * parses the extra JSON, whose "s" field picks both the event code and the activity to open. The
 * resulting event is queued through EventNotificationManager.postEvent, so that manager must be
 * initialized first. A few push types are instead posted straight to EventCenter. The singleton
 * also registers the user's alias with JPush, tracked by aliasState.
 */
package com.sybelio.studycraft.event;

import static com.sybelio.studycraft.event.EventCodes.*;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.PersonTalkActivity;
import com.sybelio.studycraft.activity.classes.ClassSpaceDetailActivity;
import com.sybelio.studycraft.activity.classes.ClassSpaceReplyActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistItemReplyActivity;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailSelfActivity;
import com.sybelio.studycraft.activity.my.MySystemNotifyActivity;
import com.sybelio.studycraft.event.EventNotificationManager.Event;
import com.sybelio.studycraft.event.EventNotificationManager.EventAction;
import com.sybelio.studycraft.fragment.AnswerFragment;
import com.sybelio.studycraft.fragment.ClassFragmemt;
import com.sybelio.studycraft.fragment.CommunityFragment;
import com.sybelio.studycraft.fragment.DiscoveryFragment;
import com.sybelio.studycraft.fragment.PKFragment;
import com.sybelio.studycraft.fragment.SelfStudyFragmentNew;
import com.sybelio.studycraft.fragment.UserFragment;

import com.sybelio.util.StringUtils;

import org.json.JSONObject;

import java.util.List;

public class PushManager {
	private final static int STATE_ONE = 1;
	private final static int STATE_TWO = 2;
	private final static int STATE_THREE = 3;

	/**
	 * notify with an id already shown replaces that notification, so every push using the default
	 * id shares one slot and only type 13 gets its own.
	 */
	public final static int NOTIFICATION_ID_DEFAULT = 111;
	public final static int NOTIFICATION_ID_SPECIAL = 222;

	public static interface PushCallback {
		void onResult(boolean isSuccess);
	}

	private static PushManager instance = null;
	private String alias;
	/**
	 * -1 until setAlias is first called, then 0; isAliasNotSet reports any value other than 0.
	 */
	int aliasState = -1;
	PushCallback callback = null;

	Handler handler = new CommonUtils(this);

	public synchronized static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	private PushManager() {
	}

	public void setCallback(PushCallback callback) {
		this.callback = callback;
	}

	public boolean isAliasNotSet() {
		return aliasState != 0;
	}

	/**
	 * The alias is sent to JPush only while aliasState is still -1. After that the call just
	 * stores the new value, unless aliasState is set back to -1.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
		if (aliasState == -1) {
			pushAlias();
		}
		aliasState = 0;
	}

	/**
	 * A null or empty alias is sent as an empty string.
	 */
	private void pushAlias() {
		JPushInterface.setAlias(MyApplication.getInstance(),
				StringUtils.isEmpty(alias) ? "" : alias,
				new AliasCallback(this));

	}

	/**
	 * Only pushes whose content type is "normal" are handled. Any other type, or a bundle that
	 * yields no event, posts nothing.
	 */
	public void handlePush(Context context, Bundle bundle) {
		if (bundle != null) {
			String contentType = bundle
					.getString(JPushInterface.EXTRA_CONTENT_TYPE);
			Event event = null;
			if ("normal".equals(contentType)) {
				event = buildPushEvent(context, bundle);
			}
			if (event != null) {
				EventNotificationManager.postEvent(event);
			}
		}
	}

	/**
	 * Parses the extra as JSON and switches twice on its "s" type. The first switch picks the
	 * event; the second, run only when the app is not in front, builds the intent to open. Types
	 * 27–30 and 39 post to EventCenter at once and return null. Types 1–3, 20, 31, 32 and 45 only
	 * build a notification. For example, s = 16 in the background yields
	 * COMMUNITY_TOPIC_NOTICE_RECEIVED plus a notification opening CommunitylistDetailActivity for
	 * the payload's id.
	 */
	private Event buildPushEvent(Context context, Bundle bundle) {
		Event event = null;
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// The app only counts as in front when the screen is also unlocked, so a push arriving
		// under the lock screen still raises a notification. When isAppInForeground is false, the
		// && skips isKeyguardLocked.
		boolean inForeground = isAppInForeground(context)
				&& !isKeyguardLocked(context);
		Intent intent = null;
		int id = PushManager.NOTIFICATION_ID_DEFAULT;
		TagLogger.error("push_rawdata", extra);
		try {
			JSONObject jsonObject = new JSONObject(extra);
			// optInt returns 0 when "s" is missing or not numeric. That matches no case in either
			// switch, so nothing is posted or shown.
			int s = jsonObject.optInt("s");
			switch (s) {
			case 13:
				id = PushManager.NOTIFICATION_ID_SPECIAL;
				event = new Event(FAQ_ASKER_NOTICE_RECEIVED, EventAction.New);
				break;
			case 14:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(FAQ_ANSWERER_NOTICE_RECEIVED, EventAction.New);
				break;
			case 15:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(FAQ_RESOLVED_NOTICE_RECEIVED, EventAction.New);
				break;
			case 16:
			case 17:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(COMMUNITY_TOPIC_NOTICE_RECEIVED, EventAction.New);
				break;
			case 18:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(COMMUNITY_REPLY_NOTICE_RECEIVED, EventAction.New);
				break;
			case 12:
			case 33:
			case 34:
			case 35:
			case 36:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(SYSTEM_NOTICE_RECEIVED, EventAction.New, CODE_2016);
				break;
			case 37:
				// Type 37 keeps the default id set above.
				event = new Event(PRIVATE_CHAT_MESSAGE_RECEIVED, EventAction.New);
				break;
			case 38:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(SELFSTUDY_NEW_TOPIC_NOTICE, EventAction.New,
						jsonObject.optString("subject_id"));
				break;
			// These types are not stored by EventNotificationManager, and buildPushEvent returns
			// null for them.
			case 27:
				EventCenter.post(new com.sybelio.studycraft.event.EventCenter.Event(
						PK_RIVAL_MATCHED, extra));
				break;
			case 28:
				EventCenter.post(new com.sybelio.studycraft.event.EventCenter.Event(
						PK_RIVAL_ANSWERED, extra));
				break;
			case 29:
				EventCenter.post(new com.sybelio.studycraft.event.EventCenter.Event(
						PK_USER_CERTIFIED, extra));
				break;
			case 30:
				EventCenter.post(new com.sybelio.studycraft.event.EventCenter.Event(
						CODE_1044));
				break;
			case 39:
				// Only page_id 1 triggers a refresh; a missing page_id reads as 0 and posts
				// nothing.
				int pageId = jsonObject.optInt("page_id");
				if (pageId == 1) {
					EventCenter.post(new com.sybelio.studycraft.event.EventCenter.Event(
							PK_PAGE_REFRESH_PUSHED));
				}

				break;
			case 40:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(CLASS_SPACE_TOPIC_NOTICE_RECEIVED, EventAction.New);
				break;
			case 41:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(CLASS_SPACE_REPLY_NOTICE_RECEIVED, EventAction.New);
				break;
			case 42:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(CLASS_HOMEWORK_NOTICE_RECEIVED, EventAction.New);
				break;
			case 43:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(CLASS_HOMEWORK_NOTICE_RECEIVED, EventAction.New);
				break;
			case 44:
				id = NOTIFICATION_ID_DEFAULT;
				event = new Event(CLASS_HOMEWORK_LIST_CHANGED, EventAction.New);
				break;
			default:
				break;
			}
			// the system notification is only shown while the app is not in front
			if (!inForeground) {
				switch (s) {
				case 1:
				case 2:
				case 3:
				case 20:
					intent = new Intent(context, MainActivity.class);
					intent.putExtra("fragment_open_type",
							SelfStudyFragmentNew.class);
					break;
				case 12:
				case 16:
				case 17:
					intent = new Intent(context,
							CommunitylistDetailActivity.class);
					intent.putExtra("community_list_item_topic_id",
							jsonObject.optString("id"));
					// scorable must be exactly 1 for the flag to be true; a missing field reads as
					// 0.
					intent.putExtra("community_list_item_is_show",
							jsonObject.optInt("scorable") == 1);
					intent.putExtra("fragment_open_type",
							DiscoveryFragment.class);
					break;
				case 13:
					intent = new Intent(context,
							FAQsAnswerDetailSelfActivity.class);
					intent.putExtra("my_answer_id",
							jsonObject.optString("id"));
					intent.putExtra("fragment_open_type",
							AnswerFragment.class);
					break;
				case 14:
				case 15:
					intent = new Intent(context,
							FAQsAnswerDetailSelfActivity.class);
					intent.putExtra("my_answer_id",
							jsonObject.optString("id"));
					intent.putExtra("fragment_open_type",
							AnswerFragment.class);
					break;
				case 18:
					intent = new Intent(context,
							CommunitylistItemReplyActivity.class);
					intent.putExtra("intent_community_reply_post_id",
							jsonObject.optString("id"));
					intent.putExtra("intent_community_topic_user_id",
							jsonObject.optString("topic_user_id"));
					intent.putExtra(
							"community_reply_item_is_show",
							jsonObject.optInt("scorable") == 1);
					intent.putExtra("fragment_open_type",
							CommunityFragment.class);
					break;
				case 33:
				case 34:
				case 35:
				case 36:
					intent = new Intent(context, MySystemNotifyActivity.class);
					intent.putExtra("fragment_open_type",
							UserFragment.class);
					break;
				case 37:
					intent = new Intent(context, PersonTalkActivity.class);
					intent.putExtra("key_user_id",
							jsonObject.optString("other_id"));
					intent.putExtra("fragment_open_type",
							UserFragment.class);
					break;
				case 30:
				case 31:
				case 32:
					intent = new Intent(context, MainActivity.class);
					intent.putExtra("fragment_open_type", PKFragment.class);
					break;
				case 40:
					intent = new Intent(context,
							ClassSpaceDetailActivity.class);
					intent.putExtra("community_list_item_topic_id",
							jsonObject.optString("id"));
					intent.putExtra("fragment_open_type",
							ClassFragmemt.class);
					break;
				case 41:
					intent = new Intent(context,
							ClassSpaceReplyActivity.class);
					intent.putExtra("intent_community_reply_post_id",
							jsonObject.optString("id"));
					intent.putExtra("intent_community_topic_user_id",
							jsonObject.optString("topic_user_id"));
					intent.putExtra(
							"intent_class_topic_show", true);
					intent.putExtra("fragment_open_type",
							ClassFragmemt.class);
					break;
				case 42:
				case 43:
				case 44:
					intent = new Intent(context, MainActivity.class);
					intent.putExtra("fragment_open_type",
							ClassFragmemt.class);
					break;
				case 45:
					intent = new Intent(context,
							HomeWorkDetailActivity.class);
					intent.putExtra("fragment_open_type",
							ClassFragmemt.class);
					intent.putExtra("homework_id",
							jsonObject.optString("homework_id"));
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// malformed payload: no event and no notification
		}
		// The notification text is the push's EXTRA_MESSAGE, and the id decides which earlier
		// notification it replaces.
		if (!inForeground && intent != null) {
			showNotification(context, id,
					bundle.getString(JPushInterface.EXTRA_MESSAGE), intent);
		}
		return event;
	}

	/**
	 * The request code taken from uptimeMillis makes each PendingIntent distinct, so
	 * FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
	 * FLAG_AUTO_CANCEL removes the notification once it is tapped.
	 */
	public void showNotification(Context context, int notificationId,
			String message, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent
				.getActivity(
						context,
						(int) SystemClock.uptimeMillis(),
						intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND; // 只用了声音
		notification.contentIntent = contentIntent;
		notification.icon = R.drawable.ic_launcher;
		notification.setLatestEventInfo(context,
				context.getString(R.string.app_name), message, contentIntent);
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Compares the package of the top running task's top activity with this app's package. A null
	 * context, an empty task list or any other exception gives false.
	 */
	@SuppressWarnings("deprecation")
	private boolean isAppInForeground(Context context) {
		try {
			if (context != null) {
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
						.getRunningTasks(1);
				String topActivityPkgName = runningTasks.get(0).topActivity
						.getPackageName();
				if (!TextUtils.isEmpty(topActivityPkgName)) {
					return topActivityPkgName.equals(context
							.getPackageName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True while the keyguard restricts input, that is, while the lock screen is showing.
	 */
	private boolean isKeyguardLocked(Context context) {
		KeyguardManager keyguardMgr = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardMgr.inKeyguardRestrictedInputMode();
	}
}
