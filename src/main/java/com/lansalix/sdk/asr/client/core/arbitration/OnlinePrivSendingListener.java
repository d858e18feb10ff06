/*
 * Logs the sendingVoice state and posts empty message 6 on the owner's handler 350 ms later;
 * OnlinePrivGettingResultListener removes it, so it is dropped if gettingResult starts before it
 * fires.
 */
package com.lansalix.sdk.asr.client.core.arbitration;

import com.lansalix.sdk.asr.client.core.util.Logging;

class OnlinePrivSendingListener implements a.a.a.a.a.a_2<OnlinePriv.Session> {
    final OnlinePriv owner;

    OnlinePrivSendingListener(OnlinePriv owner) {
        this.owner = owner;
    }

    @Override
    public void a(OnlinePriv.Session context)
            throws Exception {
        Logging.log.info("OnlinePriv",
                (new StringBuilder()).append("SM>>").append(OnlinePriv.State.sendingVoice)
                        .toString());
        owner.handler.sendEmptyMessageDelayed(6, 350L);
    }
}
