/*
 * Polls once a second whether the app is in the foreground and shows the service's root view only
 * then, by handling message 200 and re-posting it after each check. A first message 200 must be
 * sent to start the loop.
 */
package com.sybelio.catchlogger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sybelio.util.StringUtils;

class StatusHandler extends Handler {

    final CatchLoggerService service;

    StatusHandler(CatchLoggerService catchLoggerService) {
        this.service = catchLoggerService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (StringUtils.isAppOnForeground(service.getApplicationContext())) {
                    // The attached flag limits visibility changes to real transitions instead of
                    // repeating them every tick.
                    if (!service.attached) {
                        service.rootView.setVisibility(View.VISIBLE);
                        service.attached = true;
                    }
                } else {
                    if (service.attached) {
                        service.rootView.setVisibility(View.GONE);
                        service.attached = false;
                    }
                }
                // 每秒检查一次
                sendEmptyMessageDelayed(200, 1000L);
                break;
            default:
                break;
        }
    }
}
