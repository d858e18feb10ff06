/*
 * Handles the API reply to a class join request made from AddClassActivity. Both paths first
 * dismiss the progress dialog given at construction. A failure shows a toast, and an empty message
 * is filled from string resources for three known codes. A non-null success stores the class flags
 * in shared preferences, calls BaseActivity.finishAll, saves the returned user info for the stored
 * user id, dispatches CLASS_JOIN_SUCCEEDED and opens MainActivity on the class fragment.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.content.Intent;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.ClassFragmemt;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import org.json.JSONObject;

class JoinSubmitCallback implements ApiCallback {

	final AddClassActivity activity;
	final Dialog dialog;

	JoinSubmitCallback(AddClassActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int errorCode, String errorInfo) {
		dialog.dismiss();
		String error = errorInfo;
		if (StringUtils.isEmpty(errorInfo)) {// 错误信息默认值
			if (errorCode == 1003) {// 网络异常
				error = activity
						.getString(R.string.error_no_network);
			} else if (errorCode == 1001) {// 数据连接超时
				error = activity
						.getString(R.string.error_network_connect);
			} else if (errorCode == 2002) {// 数据解析异常
				error = activity
						.getString(R.string.error_data_parse);
			}
		}
		// An empty message with any other code stays empty, so no toast appears at all.
		if (!StringUtils.isEmpty(error)) {
			ToastUtil.showShortToast(error).show();
		}
	}

	@Override
	public void onSuccess(Response responseObject) {
		dialog.dismiss();
		// A null response writes no preferences and only shows the failure toast.
		if (responseObject != null) {
			PreferenceUtils
					.put("shared_preferences_set",
							"has_classes", true);
			// The class id saved here is the activity's classId field as it stands when the reply
			// arrives.
			PreferenceUtils.put("shared_preferences_set",
					"tab_class_id", activity.classId);
			BaseActivity.finishAll();
			String userInfoJson = ((ApiResult) responseObject).getData();
			// Any JSON or save exception is swallowed, so the event, toast and MainActivity launch
			// are skipped, while the preferences and finishAll have already run.
			try {
				String info = new JSONObject(userInfoJson).optString("user_info");
				String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				UserInfoDao.getInstance(1).saveUserInfo(userId, info);
				EventCenter.dispatch(new EventCenter.Event(EventCodes.CLASS_JOIN_SUCCEEDED));
				ToastUtil.showShortToast("数据提交成功！").show();
				Intent intent = new Intent(activity, MainActivity.class);
				// The fragment class is passed as an extra so MainActivity can choose which tab to
				// open.
				intent.putExtra("fragment_open_type", ClassFragmemt.class);
				activity.startActivity(intent);
				activity.finish();
			} catch (Exception e) {
			}
		} else {
			ToastUtil.showShortToast("添加班级失败").show();
		}
	}

}
