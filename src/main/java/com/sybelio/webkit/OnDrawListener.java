/*
 * Callback that YrWebView invokes after each completed onDraw pass.
 */
package com.sybelio.webkit;

public interface OnDrawListener {
    void onDrawComplete();
}
