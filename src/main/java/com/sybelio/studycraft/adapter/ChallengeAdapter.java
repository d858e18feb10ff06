package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.ChallengeListResponse.ChallengerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Challenges sent to or by my study group: team, start time and time left. Tapping a row asks
 * the handler (message 1) to open the study group page.
 */
public class ChallengeAdapter extends BaseAdapter {
    private final Context context;
    private Handler handler;
    private final List<ChallengerInfo> items = new ArrayList<ChallengerInfo>();

    public ChallengeAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void updateData(List<ChallengerInfo> items) {
        this.items.addAll(items);
    }

    /** Drops the handler so no message reaches a closed screen. */
    public void release() {
        handler = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChallengerInfo item = items.get(position);
        RowViews row = RowViews.get(convertView, context).bind(item.getTeamIconUrl(), item.getTeamName(),
                item.getStartTime(), "剩余" + item.getExpireRemain());
        row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        return row.root;
    }
}
