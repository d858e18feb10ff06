/*
 * Fills a grid of reward tiles from a list of TaskStatus entries, one tile per entry. getView
 * inflates a tile only when the grid offers no view to reuse, caches the tile's child views in a
 * GiftViewHolder kept as the view's tag, and then restyles the tile from the entry's status.
 * Because tiles are recycled, the status branches reset the background and the label text on each
 * bind. The holder keeps the label's original text and colours so the tile can be put back to its
 * layout defaults. The list is replaced as a whole through setItems.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.TaskBoxApiResponseData.TaskStatus;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before setItems is called. setItems keeps the caller's list
     * itself, not a copy, and callers must call notifyDataSetChanged for the grid to redraw.
     */
    private List<TaskStatus> items = new ArrayList<TaskStatus>();
    private Context context;

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so a position at or past the end gives null instead of throwing.
        return getItemAt(position);
    }

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Only the upper bound is checked. With three items, position 3 returns null, and getView then
     * leaves the tile's contents as they were.
     */
    public TaskStatus getItemAt(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_task_grid_item, null, false);
            viewHolder.background = (LinearLayout) convertView
                    .findViewById(R.id.my_task_bg_image);
            viewHolder.integralText = (TextView) convertView
                    .findViewById(R.id.fuli_integral);
            viewHolder.integralNameText = (TextView) convertView
                    .findViewById(R.id.fuli_integral_name);
            // Read once, when the tile is first inflated and still holds the layout's own values,
            // so later binds can restore the label exactly as the layout defined it.
            viewHolder.defaultNameText = viewHolder.integralNameText.getText();
            viewHolder.defaultNameColors = viewHolder.integralNameText.getTextColors();
            viewHolder.weekText = (TextView) convertView
                    .findViewById(R.id.fuli_week);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }
        TaskStatus mission = getItemAt(position);
        if (mission != null) {
            viewHolder.weekText.setText(mission.getName());
            viewHolder.integralText.setText(mission.getIntegral());
            // The status picks one of three styles. Status 0 shows the disabled background, the
            // points and the default label. Status 1 shows the done background, hides the points
            // and shows a fixed label in the done colour. Status 2 shows the selected background
            // with white text.
            switch (mission.getStatus()) {
            case 0:
                viewHolder.background
                        .setBackgroundResource(R.drawable.my_task_fuli_btn_disable);
                viewHolder.integralText.setVisibility(View.VISIBLE);
                // Puts back the text and colour saved at inflation, undoing what status 1 may have
                // applied to this recycled tile.
                viewHolder.integralNameText.setText(viewHolder.defaultNameText);
                viewHolder.integralNameText.setTextColor(viewHolder.defaultNameColors);
                break;

            case 1:
                viewHolder.background
                        .setBackgroundResource(R.drawable.my_task_fuli_btn_done);
                // GONE rather than INVISIBLE, so the hidden points take no room in the tile.
                viewHolder.integralText.setVisibility(View.GONE);
                viewHolder.integralNameText.setText("已领取");
                viewHolder.integralNameText
                        .setTextColor(context
                                .getResources()
                                .getColor(
                                        R.color.my_task_normal_color_fuli_do));
                break;

            case 2:
                viewHolder.background
                        .setBackgroundResource(R.drawable.my_task_fuli_bg_select);
                viewHolder.integralText.setVisibility(View.VISIBLE);
                viewHolder.integralNameText.setText(viewHolder.defaultNameText);
                viewHolder.integralText.setTextColor(context.getResources()
                        .getColor(R.color.white));
                viewHolder.integralNameText.setTextColor(context.getResources()
                        .getColor(R.color.white));
                break;
            }
        }
        return convertView;
    }

    public void setItems(List<TaskStatus> items) {
        this.items = items;
    }

    public List<TaskStatus> getItems() {
        return items;
    }

    /**
     * Holds the looked-up views of one tile plus the label's default text and colours, so
     * findViewById runs only once per inflated tile.
     */
    private class GiftViewHolder {
        public TextView weekText;
        private LinearLayout background;
        private TextView integralText;
        private TextView integralNameText;
        private CharSequence defaultNameText;
        private ColorStateList defaultNameColors;
    }
}
