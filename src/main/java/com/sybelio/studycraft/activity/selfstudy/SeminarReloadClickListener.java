/*
 * Reloads the seminar WebView on click, reaching the activity through the SeminarErrorRunnable
 * that created it rather than holding the activity directly.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

class SeminarReloadClickListener implements View.OnClickListener {
    final SeminarErrorRunnable parent;
    SeminarReloadClickListener(SeminarErrorRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        parent.activity.webView.reload();
    }
}
