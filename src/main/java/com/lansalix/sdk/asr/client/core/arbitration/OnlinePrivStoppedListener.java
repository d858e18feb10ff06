/*
 * Marks the owning OnlinePriv as stopped, then reports the session's outcome to
 * Arbitrator.instance. A stored error becomes one of three private-error events, a result becomes
 * exOnlinePrivResult with url, dns and port, and when neither exists a synthetic Network error
 * with code -1 is reported as exOnlinePrivError_other. The map keys match Arbitrator's KEY_
 * constants.
 */
package com.lansalix.sdk.asr.client.core.arbitration;

import java.util.HashMap;

import com.lansalix.sdk.asr.client.core.ServiceError;
import com.lansalix.sdk.asr.client.core.util.Logging;
import com.lansalix.sdk.asr.client.core.util.MapUtil;

class OnlinePrivStoppedListener implements a.a.a.a.a.a_2<OnlinePriv.Session> {
    final OnlinePriv owner;

    OnlinePrivStoppedListener(OnlinePriv owner) {
        this.owner = owner;
    }

    @Override
    public void a(OnlinePriv.Session context)
            throws Exception {
        Logging.log.info("OnlinePriv",
                (new StringBuilder()).append("SM>>").append(OnlinePriv.State.stopped)
                        .toString());
        owner.stopped = true;
        if (context.getError() != null) {
            Logging.log.error("OnlinePriv",
                    (new StringBuilder()).append("error:")
                            .append(context.getError()).toString(),
                    context.getError().cause);
            // The Action returned by context.h() picks the event: dnsFailed and connectFailed have
            // their own EventTypes, and anything else is reported as exOnlinePrivError_other.
            HashMap<String, Object> data = MapUtil.of(context.getError(),
                    "error");
            data.put("dns", context.dns);
            // TRUE when the connection was not on port 80; Arbitrator treats FALSE as the backup
            // port, so with owner.port 80 a recoverable error becomes privErr2.
            data.put("port", owner.port != 80);
            if (context.h().equals(OnlinePriv.Action.dnsFailed)) {
                Arbitrator.instance.onExternalEvent(Arbitrator.EventType.exOnlinePrivError_dns, data);
            } else if (context.h().equals(OnlinePriv.Action.connectFailed)) {
                Arbitrator.instance.onExternalEvent(Arbitrator.EventType.exOnlinePrivError_conn, data);
            } else {
                Arbitrator.instance.onExternalEvent(Arbitrator.EventType.exOnlinePrivError_other, data);
            }
        } else if (context.getResult() == null) {
            Logging.log.error("OnlinePriv",
                    "nor error neither result");
            // This map carries only the error key; Arbitrator reads the missing port as not TRUE
            // and handles it as a backup-port error.
            Arbitrator.instance.onExternalEvent(Arbitrator.EventType.exOnlinePrivError_other, MapUtil.of(
                    new ServiceError(ServiceError.ErrorType.Network, -1,
                            new RuntimeException("unknown")), "error"));
        } else {
            Logging.log.debug("OnlinePriv",
                    (new StringBuilder()).append("result:")
                            .append(context.getResult()).toString());
            HashMap<String, Object> data = MapUtil.of(context.getResult(),
                    "result");
            data.put("url", context.getUrl());
            data.put("dns", context.dns);
            data.put("port", owner.port != 80);
            Arbitrator.instance.onExternalEvent(Arbitrator.EventType.exOnlinePrivResult, data);
        }
    }
}
