/*
 * Measures with a very large AT_MOST height instead of the parent's, so the grid reports the full
 * height of all its rows and the outer scroll container does the scrolling.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description : 解决gridview 在scrollview中的布局显示问题
 */
public class FixGridView extends GridView {

    public FixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
