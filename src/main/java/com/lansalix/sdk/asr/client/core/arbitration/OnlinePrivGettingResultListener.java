/*
 * Logs the gettingResult state, removes any pending handler message 6 (posted by
 * OnlinePrivSendingListener), finishes the voice upload and requests the result on the session. It
 * then posts message 5 after 200 ms, and also message 7 after 200 ms when the session holds no
 * result yet; an exception while posting passes getResultFailed to the session's b method.
 */
package com.lansalix.sdk.asr.client.core.arbitration;

import com.lansalix.sdk.asr.client.core.util.Logging;

class OnlinePrivGettingResultListener implements a.a.a.a.a.a_2<OnlinePriv.Session> {
    final OnlinePriv owner;

    OnlinePrivGettingResultListener(OnlinePriv owner) {
        this.owner = owner;
    }

    @Override
    public void a(OnlinePriv.Session context)
            throws Exception {
        Logging.log.info("OnlinePriv",
                (new StringBuilder()).append("SM>>")
                        .append(OnlinePriv.State.gettingResult).toString());
        owner.handler.removeMessages(6);
        context.finishVoice();
        context.requestResult();
        try {
            if (!context.hasResult()) {
                owner.handler.sendEmptyMessageDelayed(7, 200L);
            }
            owner.handler.sendEmptyMessageDelayed(5, 200L);
        } catch (Exception e) {
            context.b(OnlinePriv.Action.getResultFailed);
        }
    }
}
