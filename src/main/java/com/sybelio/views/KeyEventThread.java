/*
 * Sends one key press and release for keyCode through Instrumentation on its own thread, since
 * sendKeyDownUpSync waits for the event; exceptions are only printed.
 */
package com.sybelio.views;

import android.app.Instrumentation;

class KeyEventThread extends Thread {

    final BackButton owner;
    final int keyCode;

    KeyEventThread(BackButton owner, int keyCode) {
        this.owner = owner;
        this.keyCode = keyCode;
    }

    @Override
    public void run() {
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(keyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
