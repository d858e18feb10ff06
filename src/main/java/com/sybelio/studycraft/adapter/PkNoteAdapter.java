/*
 * Lists battle records as rows, each showing the opponent's name and avatar, the result and the
 * finish time. getView inflates a row only when no recycled view is passed in and stores its
 * looked-up views in a PkNoteViewHolder tag. It then always reads the holder back from the tag
 * before binding. getResultText maps the numeric result to a short label.
 */
package com.sybelio.studycraft.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.BattleRecordListResponse.BattleRecord;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class PkNoteAdapter extends BaseAdapter {
    /**
     * Starts empty. setItems stores the caller's list directly, so the adapter must be notified
     * after the list changes.
     */
    private List<BattleRecord> items = new ArrayList<BattleRecord>();
    private Context context;
    
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PkNoteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    
    public BattleRecord getItemAt(int position) {
        // There is no bounds check, so List.get throws IndexOutOfBoundsException for any position
        // outside the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PkNoteViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PkNoteViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.pk_note_item, null, false);
            viewHolder.titleText = ((TextView) convertView
                    .findViewById(R.id.team_group_name));
            viewHolder.headIcon = ((AutoDownloadImgView) convertView
                    .findViewById(R.id.head_icon));
            viewHolder.finishTimeText = ((TextView) convertView
                    .findViewById(R.id.pk_finish_time));
            viewHolder.winStateText = ((TextView) convertView
                    .findViewById(R.id.pk_win_state_text));

            convertView.setTag(viewHolder);
        }
        
        // The holder is read from the tag on both paths, so a fresh row and a recycled one are
        // bound the same way.
        viewHolder = (PkNoteViewHolder) convertView.getTag();
        BattleRecord record = getItemAt(position);
        viewHolder.titleText.setText(record.getFoeName());
        // The default avatar drawable is shown until the opponent's icon URL has loaded.
        viewHolder.headIcon.loadImageWithPlaceholder(record.getFoeIconUrl(), R.drawable.problem_detail_default_avatar);
        viewHolder.winStateText.setText(getResultText(record.getIsWin()));
        viewHolder.finishTimeText.setText(TimeFormatter.format(record.getFinishTime()));

        return convertView;
    }
    
    /**
     * Any value other than 1, 0 or -1 gives the fallback label, so an unexpected result still
     * shows some text.
     */
    private String getResultText(int state){
    	//1胜 -1负 0平局
    	String result = "";
    	switch (state) {
		case 1:
			result = "胜";
			break;
			
		case 0:
			result = "平";
			break;
			
		case -1:
			result = "负";
			break;

		default:
			result = "未知";
			break;
		}
    	
    	return result;
    }

    public List<BattleRecord> getItems() {
        return items;
    }

    public void setItems(List<BattleRecord> items) {
        this.items = items;
    }

    /**
     * Caches the four child views of a row so they are looked up only once per inflation.
     */
    private class PkNoteViewHolder {
        public TextView titleText;
        public AutoDownloadImgView headIcon;
        public TextView finishTimeText;
        public TextView winStateText;
    }
}
