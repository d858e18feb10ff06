/*
 * A WebView that calls invalidate() before every measure pass, so each re-measurement also
 * requests a redraw. In every other way it behaves as a plain WebView.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SelfStudyWebView extends WebView{
    public SelfStudyWebView(Context context) {
        this(context, null);
    }

    public SelfStudyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate(); //重新绘制
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
