/*
 * Receives the result of sending a chat message from PersonTalkActivity. Both paths do nothing
 * while the activity is finishing; otherwise they first cancel its progressDialog. On completion
 * the body is parsed as JSON. When success is true and data yields a ChatMessage, the input is
 * cleared, the message is appended and the list scrolls to the bottom. A null resource only
 * cancels the dialog; the other failures show a toast.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.ChatMessageList;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class PersonTalkPublishObserver implements GetResourcesObserver{

    final PersonTalkActivity personTalkActivity;
    PersonTalkPublishObserver(PersonTalkActivity personTalkActivity){
        this.personTalkActivity = personTalkActivity;
    }


    @Override
    public void onProgress(int i, String s) {
        //Not used.
    }

    @Override
    public void onResourcesError(String taskId, ErrorInfo errorInfo) {
        // Skipping work while finishing keeps the code off the dialog and views of a closing
        // activity.
        if(!personTalkActivity.isFinishing()){
            personTalkActivity.progressDialog.cancel();
            ToastUtil.showShortToast("发送失败" + errorInfo.getCode()).show();
        }
    }

    @Override
    public void onResourcesCompleted(String taskId, CompletedResource resource) {
        if(!personTalkActivity.isFinishing()){
            personTalkActivity.progressDialog.cancel();
            if (resource != null) {
                try {
                    JSONObject obj = new JSONObject(resource.getData());
                    // getBoolean throws when success is missing, which lands in the catch and
                    // shows the generic failure toast.
                    if (obj.getBoolean("success")) {
                        ChatMessageList.ChatMessage chatMessage = ChatMessageList.ChatMessage.fromJson(obj.optJSONObject("data"));
                        if(chatMessage != null) {
                            personTalkActivity.publishView.clearContent();
                            // addMessages takes a map, so the single message goes into a one-entry
                            // LinkedHashMap keyed by its timestamp.
                            Map<String, ChatMessageList.ChatMessage> chatInfos = new LinkedHashMap<String, ChatMessageList.ChatMessage>();
                            chatInfos.put(chatMessage.getTimestamp(), chatMessage);
                            personTalkActivity.talkAdapter.addMessages(chatInfos);
                            personTalkActivity.refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
                            personTalkActivity.refreshLayout.scrollToBottom();
                            personTalkActivity.talkAdapter.notifyDataSetChanged();
                            ToastUtil.showShortToast("发表成功!").show();
                        }else{
                            ToastUtil.showShortToast("发送失败").show();
                        }
                    } else {
                        ToastUtil.showShortToast("发送失败" + obj.optString("message")).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("发送失败").show();
                }
            }
        }
    }
}
