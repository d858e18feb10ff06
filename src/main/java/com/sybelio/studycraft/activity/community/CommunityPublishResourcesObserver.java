/*
 * Receives the result of the post upload and turns it into feedback on the publish screen. It
 * cancels the loading dialog, parses the JSON reply and, on success, either signals a class-space
 * change or hands the new topic back to the caller before finishing. Both result callbacks first
 * check isFinishing, so a closing activity is left alone. Progress reports are ignored.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import java.io.Serializable;

import org.json.JSONObject;

class CommunityPublishResourcesObserver implements GetResourcesObserver {
    private final CommunityPublishActivity activity;

    CommunityPublishResourcesObserver(CommunityPublishActivity communityPublishActivity) {
        this.activity = communityPublishActivity;
    }

    @Override
    public void onProgress(int resourceId, String tag) {
    }

    @Override
    public void onResourcesError(String tag, ErrorInfo error) {
        if (this.activity.isFinishing()) {
            return;
        }
        // This relies on activity.dialog having been set before the upload started. The error code
        // is appended to the toast text.
        this.activity.dialog.cancel();
        ToastUtil.showShortToast("发布失败:" + error.getCode()).show();
    }

    @Override
    public void onResourcesCompleted(String tag, CompletedResource resource) {
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.dialog.cancel();
        // A null resource only cancels the dialog and shows no toast.
        if (resource != null) {
            try {
                JSONObject jSONObject = new JSONObject(resource.getData());
                // getBoolean throws if the success key is absent; that exception lands in the
                // catch below and shows the generic failure toast.
                if (jSONObject.getBoolean("success")) {
                    CommunityListResponse parseRawData = CommunityListResponse.parseRawData(jSONObject.optString("data"));
                    // If the success flag is true but the data cannot be parsed into a response,
                    // the publish is still reported as failed.
                    if (parseRawData != null) {
                        if (this.activity.isClassPublish) {
                            EventCenter.post(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED));
                            this.activity.finish();
                        } else {
                            Intent intent = new Intent(this.activity, (Class<?>) CommunitylistActivity.class);
                            // Only the first parsed topic is returned. An empty topic list throws
                            // here and ends in the catch. The -1 passed to setResult is
                            // Activity.RESULT_OK.
                            intent.putExtra("community_publish_back_data", (Serializable) parseRawData.getTopics().get(0));
                            this.activity.setResult(-1, intent);
                            EventCenter.post(new EventCenter.Event(EventCodes.COMMUNITY_TOPIC_PUBLISHED));
                            this.activity.finish();
                        }
                        ToastUtil.showShortToast("发布成功").show();
                    } else {
                        ToastUtil.showShortToast("发布失败").show();
                    }
                } else {
                    ToastUtil.showShortToast("发布失败:" + jSONObject.optString("message")).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("发布失败").show();
            }
        }
    }
}
