/*
 * A ListView whose measured height can be pinned to a fixed pixel value through setMaxHeight. When
 * that value is 0, it measures like a normal ListView.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可指定固定高度的ListView，高度为0时按默认方式测量
 */
public class ListViewForScrollView extends ListView {
    /**
     * Height in pixels to force after measuring. The default of 0 means no override.
     */
    private int maxHeight = 0;

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Any non-zero value, including a negative one, takes this branch. The normal measure
        // still runs first so the width is computed by ListView. Only the height is then replaced.
        if (maxHeight != 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            //使用设置的高度
            super.setMeasuredDimension(getMeasuredWidth(), maxHeight);
        } else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
