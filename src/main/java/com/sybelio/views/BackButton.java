/*
 * An image button that registers itself as its own click listener in both constructors. Each click
 * creates and starts a new KeyEventThread with the back key code, so rapid taps start several
 * threads.
 */
package com.sybelio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * 返回按钮：点击时在后台线程发送一次返回键，效果同按下系统返回键。
 */
public class BackButton extends ImageButton implements View.OnClickListener {

    public BackButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new KeyEventThread(this, KeyEvent.KEYCODE_BACK).start();
    }
}
