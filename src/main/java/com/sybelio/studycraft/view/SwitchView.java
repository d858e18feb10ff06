/*
 * A toggle button that sets its own on and off labels and registers itself as its checked-change
 * listener, so every change of checked state reaches the one ChangeListener as 1 for checked or 0
 * for unchecked.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * An on/off switch; each tap flips it and reports status 1 (on) or 0 (off).
 */
public class SwitchView extends ToggleButton implements CompoundButton.OnCheckedChangeListener {

    public interface ChangeListener {
        void onSwitchChanged(SwitchView sw, int status);
    }

    private ChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextOn("开");
        setTextOff("关");
        setOnCheckedChangeListener(this);
    }

    public void setOnChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (listener != null) {
            // This fires on any change of checked state, including setChecked called from code,
            // not only on taps.
            listener.onSwitchChanged(this, checked ? 1 : 0);
        }
    }
}
