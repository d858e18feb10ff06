/*
 * Builds each ranking row in code and keeps its views in a RankHolder tag, so a recycled row is
 * rebound rather than rebuilt. Every bind writes all four views and replaces the avatar's click
 * listener with one for the current entry; otherwise a reused row would open an earlier entry's
 * profile. The context and user id are package-visible for that listener.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ClassRankResponse;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework's class ranking: rank, avatar, name and score (or accuracy in percent). Tapping
 * another student's avatar opens that student's profile (ProfileClickListener).
 */
public class RankAdapter extends BaseAdapter {
    final Context context;
    /** The logged-in user, whose own avatar does not open a profile. */
    final String userId;
    private List<ClassRankResponse.RankItem> entries = new ArrayList<ClassRankResponse.RankItem>();

    public RankAdapter(Context context) {
        this.context = context;
        this.userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
    }

    public void setEntries(List<ClassRankResponse.RankItem> entries) {
        // A null list becomes an empty one, so getCount never sees null.
        this.entries = entries == null ? new ArrayList<ClassRankResponse.RankItem>() : entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder holder;
        if (convertView == null) {
            holder = new RankHolder();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // These padding values are raw pixels, unlike the avatar size below.
            row.setPadding(24, 12, 24, 12);
            // This converts 40 dp to pixels: at density 2.0 it gives 80. The result is the rank
            // column's minimum width and the avatar's width and height.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            holder.rankText = new TextView(context);
            holder.rankText.setMinWidth(size);
            holder.avatar = new AutoDownloadImgView(context);
            holder.nameText = new TextView(context);
            holder.nameText.setTextColor(Color.BLACK);
            holder.nameText.setPadding(16, 0, 16, 0);
            holder.scoreText = new TextView(context);
            holder.scoreText.setTextColor(0xFF22A86C);
            row.addView(holder.rankText);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(size, size));
            // Zero width with weight 1 lets the name take the space left between avatar and score.
            row.addView(holder.nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(holder.scoreText);
            row.setTag(holder);
            convertView = row;
        } else {
            // convertView must come from this method, since its tag is cast to RankHolder.
            holder = (RankHolder) convertView.getTag();
        }
        ClassRankResponse.RankItem item = entries.get(position);
        holder.rankText.setText("" + item.getRank());
        // getUser must not be null here, because it is dereferenced for the avatar and again for
        // the name.
        holder.avatar.loadImage(item.getUser().getAvatarUrl(), R.drawable.problem_detail_default_avatar);
        holder.avatar.setOnClickListener(new ProfileClickListener(this, item));
        holder.nameText.setText(item.getUser().getDisplayName());
        // An entry with unit "accuracy" and score 92 reads "92%". Any other unit, null included,
        // reads "92分".
        holder.scoreText.setText(item.getScore() + ("accuracy".equals(item.getScoreUnit()) ? "%" : "分"));
        return convertView;
    }

    static class RankHolder {
        TextView rankText;
        AutoDownloadImgView avatar;
        TextView nameText;
        TextView scoreText;
    }
}
