/*
 * Runnable that posts a page-loaded event for the fragment's current page and marks the error view
 * successful. When the question has a play URL, it then reports an audio state from the question's
 * play count and maximum.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.util.StringUtils;

/**
 * 判断播放次数
 */
class PlayLimitCheckTask  implements  Runnable {
    final ExamAQuestionFragment fragment;

    PlayLimitCheckTask(ExamAQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //要判断是否能播放，根据 fragment.question中的PlayCount和MaxPlayCount
        EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, fragment.currentPage));

        fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        int cur= fragment.question.getPlayCount(); // 当前已播放次数
        String url= fragment.question.getPlayUrl();// 播放地址
        int max= fragment.question.getMaxPlayCount();// 最大可播放次数
        if(!StringUtils.isEmpty(url)){
            // Below the limit it sends state 1. Its message includes max - cur when max is under
            // 10000 (e.g. max 3, cur 1 gives 2), otherwise the message is empty. At or past the
            // limit it sends state 5, and with no URL it sends no state.
            if(cur<max){
                if(max<10000){
                    fragment.notifyAudioState(1, "\u5bf9\u8bdd\u6216\u5bf9\u767d\u8fd8\u53ef\u4ee5\u64ad" + (max-cur) + "\u6b21");

                }else{
                    fragment.notifyAudioState(1, "");
                }
            }else{
                fragment.notifyAudioState(5, "\u5df2\u8fbe\u5230\u64ad\u653e\u6b21\u6570\u4e0a\u9650");
            }
        }

    }

}
