/*
 * A ListView that measures tall enough to show every row. This lets it sit inside a ScrollView
 * without needing its own scrolling.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度完全展开的ListView，用于嵌套在ScrollView中
 */
public class ListViewForScrollViewExpand extends ListView {
    public ListViewForScrollViewExpand(Context context) {
        super(context);
    }

    public ListViewForScrollViewExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollViewExpand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for at most Integer.MAX_VALUE >> 2 pixels in AT_MOST mode. ListView then sums all
        // its children instead of limiting itself to one row. The shift keeps the size inside the
        // bits MeasureSpec reserves for size, since the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2
                , MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
