/*
 * A TextView that always reports itself as focused. Marquee scrolling, which normally runs only on
 * the focused view, therefore keeps going.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终视为已获得焦点的TextView，使跑马灯效果持续滚动。
 *
 */
public class MTextView extends TextView{
    public MTextView(Context context){
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Returns true in every case, even when focus is elsewhere.
        return true;
    }
}
