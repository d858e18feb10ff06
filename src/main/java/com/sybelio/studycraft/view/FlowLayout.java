/*
 * Lays children out left to right and wraps to a new row whenever the next child, margins
 * included, would pass the available width. onMeasure walks the children once to find the widest
 * row and the sum of the row heights, and uses them unless a dimension is EXACTLY. onLayout
 * repeats the split using the actual width, keeps the rows and their heights in two lists, then
 * places each row below the previous one. Children need MarginLayoutParams, which LinearLayout's
 * own layout params provide.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybelio.log.TagLogger;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends LinearLayout {
    /**
     * Rebuilt from scratch on every onLayout; rows.get(i) and rowHeights.get(i) describe the same
     * row, so the two lists must stay the same length.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The LinearLayout measure runs first, but setMeasuredDimension below overwrites its
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int width_size = MeasureSpec.getSize(widthMeasureSpec);
        int height_size = MeasureSpec.getSize(heightMeasureSpec);
        int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // Wrap when the child would overflow: the finished row's width counts toward the
            // widest row, its height is added, and the child starts the next row. For example,
            // with a width of 300 and children 120, 120 and 100 wide, the third one wraps, giving
            // rows 240 and 100 wide.
            if (lineWidth + childWidth > width_size) {
                width = Math.max(width, Math.max(lineWidth, childWidth));
                height += lineHeight;
                // 换行后新一行从当前控件开始
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth; // 叠加宽度
                lineHeight = Math.max(lineHeight, childHeight); // 行高等于View中最高的那个
            }
            // No wrap ever closes the last row, so its width and height are added here; with no
            // children both stay 0.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // EXACTLY sizes take precedence; in any other mode the content size computed above is
        // used.
        setMeasuredDimension(mode_width == MeasureSpec.EXACTLY ? width_size
                : width, mode_height == MeasureSpec.EXACTLY ? height_size
                : height);
        TagLogger.debug("CMM","measure flowLayout  width = "+(mode_width == MeasureSpec.EXACTLY ? width_size
                : width)+",height = "+(mode_height == MeasureSpec.EXACTLY ? height_size
                : height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are recomputed against getWidth() rather than reused from onMeasure.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineView = new ArrayList<View>();

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果当前行内宽度容不下新的控件，则换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                // The current row is closed before the child is added; if the very first child is
                // already too wide, this closes an empty row of height 0.
                rowHeights.add(lineHeight);
                rows.add(lineView);
                lineView = new ArrayList<View>();
                lineWidth = 0;// 每换一行都置零
                lineHeight = 0;
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;// 无论有没有换行都叠加宽度
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineView.add(child);// 无论有没有换行都添加控件到行控件中
        }

        // 处理最后一行
        rowHeights.add(lineHeight);
        // The loop leaves the last row open, so it is added here; with no children this adds a
        // single empty row.
        rows.add(lineView);

        // 循环完成之后所有的控件都添加到有序的容器中
        int left = 0;
        int top = 0;
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            lineView = rows.get(i);
            lineHeight = rowHeights.get(i);
            left = 0;//每次换行都重置原点（左边原点）
            for (int j = 0; j < lineView.size(); j++) {
                View child = lineView.get(j);
                // GONE children were still counted when the rows were split, but they are not
                // placed and do not move left forward.
                if (child.getVisibility() == View.GONE) {
                    continue;
                } else {
                    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                            .getLayoutParams();
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    // A child wider than the space left has its right edge clamped to the layout
                    // width minus its right margin, so it is laid out narrower than it measured.
                    if (rc + lp.rightMargin > getWidth()) {
                        rc = getWidth() - lp.rightMargin;
                    }
                    child.layout(lc, tc, rc, bc);
                    left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
            }
            // Each row starts below the previous one, lowered by that row's tallest child plus its
            // margins.
            top += lineHeight;
        }
    }


}
