/*
 * Runnable that carries three values from its constructor into a single shareHelper.shareTo call,
 * together with an empty fourth argument and false. Because the values are fixed at construction,
 * run() shares exactly what was captured then.
 */
package com.sybelio.studycraft.activity.personpk;

class PersonPKResultUpdateTask implements Runnable {
    final PersonPKResultWebViewActivity activity;
    final int versionCode;
    final String versionName;
    final String url;

    PersonPKResultUpdateTask(PersonPKResultWebViewActivity activity, int versionCode,
                             String versionName, String url) {
        this.activity = activity;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
    }

    @Override
    public void run() {
        activity.shareHelper.shareTo(versionCode, versionName, url, "", false);
    }
}
