/*
 * Fills the old subject screen's topic list from a TopicListResult. Root topics become the cached
 * list and the adapter items, sub-topics go in as backup items, and isLoaded is set only after the
 * adapter is notified.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TopicListResult;
import com.sybelio.studycraft.view.ToastUtil;

// 科目页（旧）专题列表（/selfstudy/topics/）回调
class KnowledgeLoadCallback implements ApiCallback {
    private final SelfStudySubjectTreeOldActivity activity;

    KnowledgeLoadCallback(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response response) {
        // Replies that arrive while the activity is finishing, or that are of another response
        // type, are dropped without touching the views.
        if (activity.isFinishing() || !(response instanceof TopicListResult)) {
            return;
        }
        TopicListResult result = (TopicListResult) response;
        activity.cachedItems = result.getRootTopics();
        activity.topicAdapter.setChildStyle(true);
        activity.topicAdapter.setItems(result.getRootTopics());
        activity.topicAdapter.setBackupItems(result.getSubTopics());
        activity.topicAdapter.setData(activity.subjectId, 0, false);
        activity.topicAdapter.notifyDataSetChanged();
        activity.isLoaded = true;
    }

    @Override
    public void onFailure(int code, String message) {
        // A failure only toasts the message and leaves the list and isLoaded as they were.
        if (!activity.isFinishing()) {
            ToastUtil.showShortToast(message).show();
        }
    }
}
