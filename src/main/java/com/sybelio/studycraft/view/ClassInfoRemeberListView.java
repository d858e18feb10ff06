/*
 * Fills this LinearLayout with one inflated avatar view per URL. Each view is sized from the
 * layout's measured width so that five fit across with 8dp margins, and each loads its image with
 * a default avatar as placeholder.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.List;

public class ClassInfoRemeberListView extends LinearLayout
{
    public ClassInfoRemeberListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClassInfoRemeberListView(Context context)
    {
        super(context);
    }
    
    /**
     * Call this only after the view has been measured: before that the width is 0 and itemWidth
     * comes out negative. Each call appends views and keeps the ones already added.
     */
    public void setHeadIcons(List<String> urls)
    {
        int width = getMeasuredWidth();
        int margin = StringUtils.dipToPx(getContext(), 8.0f);
        // five square icons per row, each with a left margin
        int itemWidth = (width - margin * 5) / 5;
        if (urls.size() > 0)
        {
            for (int i = 0; i < urls.size(); i++)
            {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.head_icon_layout, null,
                        false);
                AutoDownloadImgView iconView = (AutoDownloadImgView) view.findViewById(R.id.head_icon);
                iconView.loadImageWithPlaceholder(urls.get(i),
                        R.drawable.problem_detail_default_avatar);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                params.leftMargin = margin;
                addView(view, params);
            }
        }
    }
}
