/*
 * Observes the save request from TeachBookSchoolInfoActivity and turns its JSON reply into UI
 * results. The progress dialog is cancelled as soon as either an error or a completion arrives. If
 * the reply has success set to true and usable data, the activity's userInfo is updated, the raw
 * data is stored in UserInfoDao under the user's id, and the flow moves on to
 * FAQsQuestionListActivity. Failures show a toast and leave the activity open. A null completion
 * result is the exception: it shows nothing.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.activity.faqs.FAQsQuestionListActivity;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONObject;

    class TeachBookSchoolResourceObserver implements GetResourcesObserver {
    final TeachBookSchoolInfoActivity activity;
    final Dialog dialog;

    TeachBookSchoolResourceObserver(TeachBookSchoolInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
        @Override
        public void onResourcesError(String resourceName, ErrorInfo error) {
            dialog.cancel();
            ToastUtil.showShortToast("保存失败" + error).show();
        }

        @Override
        public void onResourcesCompleted(String resourceName, CompletedResource data) {
            dialog.cancel();
            if (data != null) {
                try {
                    JSONObject result = new JSONObject(data.getData());
                    // getBoolean throws if success is missing or not a boolean, and the catch
                    // below turns that into the plain failure toast.
                    boolean success = result.getBoolean("success");
                    if (success) {
                        // optString gives an empty string when data is absent, so parseRawData
                        // decides whether a usable response exists.
                        UserInfoResponseData response = UserInfoResponseData.parseRawData(result
                                .optString("data"));
                        if (response != null) {
                            activity.userInfo = response.getUserInfo();
                            // The cache entry is keyed by the returned user id and holds
                            // response.getData() as given.
                            UserInfoDao.getInstance(1).saveUserInfo(
                                    activity.userInfo.getUserId(),
                                    response.getData());
                            ToastUtil.showShortToast("保存成功").show();
                            Intent intent = new Intent(activity, FAQsQuestionListActivity.class);
                            intent.putExtra("key_go_where", 2);
                            activity.startActivity(intent);
                            // finish() removes this form from the back stack, so Back from the
                            // question list does not return to it.
                            activity.finish();
                            return;
                        }
                        ToastUtil.showShortToast("保存失败").show();
                        return;
                    }
                    // The server refused the save. Its message is appended to the toast, or an
                    // empty string if there is none.
                    ToastUtil.showShortToast("保存失败:" + result.optString("message")).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("保存失败").show();
                }
            }
        }

        /**
         * Progress updates are ignored.
         */
        @Override
        public void onProgress(int progress, String msg) {
        }
    }
