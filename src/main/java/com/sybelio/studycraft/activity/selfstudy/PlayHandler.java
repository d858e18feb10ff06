/*
 * Handles the play screen's page-load timeout. PlayWebViewClient posts message 1 with a delay when
 * a page starts loading. If the page has not loaded by then, this handler marks it as failed and
 * stops the WebView.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.os.Handler;
import android.os.Message;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PlayHandler extends Handler {
    final SelfStudyPlayActivity activity;

    PlayHandler(SelfStudyPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // the page did not finish loading in time
            case 1: {
                // pageLoaded doubles as a done flag: once it is set here, a later onPageFinished
                // shows the error state instead of success, and a second timeout does nothing.
                if (!activity.pageLoaded) {
                    activity.pageLoaded = true;
                    activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
                    if (activity.webView != null) {
                        // An exception from stopLoading is only printed, not thrown out of the
                        // handler.
                        try {
                            activity.webView.stopLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            default:
                //no-op
        }
        super.handleMessage(msg);
    }
}
