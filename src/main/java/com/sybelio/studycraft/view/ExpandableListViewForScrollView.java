/*
 * An ExpandableListView that asks for as much height as its rows need, so inside a ScrollView it
 * shows every row and leaves the scrolling to the outer view.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableListViewForScrollView extends ExpandableListView {

    public ExpandableListViewForScrollView(Context context) {
        super(context);
    }
    public ExpandableListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExpandableListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
    {	
       // 高度取最大值，使列表在 ScrollView 中完全展开
            
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the bits a MeasureSpec keeps for the size; with AT_MOST
        // the list measures its rows and reports the height they need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
