/*
 * Creates one reusable row layout in code and rebinds it for each position. get() builds a new row
 * when the list offers nothing to recycle; otherwise it recovers the holder from the recycled
 * view's tag. bind hides the image and subtitle whenever their texts are empty, and it rewrites
 * every view each time so a former position's text does not linger.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

/**
 * The plain list row the adapters below build in code: an image, a title over a subtitle, and a
 * text on the right. Kept as the row's tag; getView reuses it through get().
 */
class RowViews {
    final View root;
    final AutoDownloadImgView image;
    final TextView title;
    final TextView subtitle;
    final TextView right;

    private RowViews(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 12, 24, 12);
        // This converts 44 dp to pixels for the image's width and height: at density 3.0 it is
        // 132.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        image = new AutoDownloadImgView(context);
        row.addView(image, new LinearLayout.LayoutParams(size, size));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(16, 0, 16, 0);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        subtitle = new TextView(context);
        subtitle.setTextColor(Color.GRAY);
        column.addView(title);
        column.addView(subtitle);
        // Zero width with weight 1 makes the text column fill what the image and right text leave.
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        right = new TextView(context);
        right.setTextColor(0xFF22A86C);
        row.addView(right);
        // get() reads this tag back, so any convertView passed to it must be a row built here.
        row.setTag(this);
        root = row;
    }

    static RowViews get(View convertView, Context context) {
        return convertView == null ? new RowViews(context) : (RowViews) convertView.getTag();
    }

    /** An empty URL hides the image. */
    RowViews bind(String imageUrl, String titleText, String subtitleText, String rightText) {
        image.setVisibility(StringUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(imageUrl)) {
            image.loadImage(imageUrl, R.drawable.problem_detail_default_avatar);
        }
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // A null or empty subtitle collapses, leaving the title alone beside the image.
        subtitle.setVisibility(StringUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
        right.setText(rightText);
        return this;
    }
}
