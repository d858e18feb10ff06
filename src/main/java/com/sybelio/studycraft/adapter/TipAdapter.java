/*
 * Lists study groups as RowViews rows whose subtitle sums up size and battle record. The rankType
 * flag switches the right text between rank and score. Further pages are appended with addData or
 * updateData, which behave the same.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Study groups to challenge: icon, name, members and record; with the rank type on, the right
 * side shows the group's rank instead of its score.
 */
public class TipAdapter extends BaseAdapter {
    private final Context context;
    private List<Team> data = new ArrayList<Team>();
    private boolean rankType;

    public TipAdapter(Context context) {
        this.context = context;
    }

    public void setRankType(boolean rankType) {
        this.rankType = rankType;
    }

    public List<Team> getData() {
        return data;
    }

    public void setData(List<Team> data) {
        // Null is replaced by an empty list, so addData always has a list to append to.
        this.data = data == null ? new ArrayList<Team>() : data;
    }

    public void addData(List<Team> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void updateData(List<Team> data) {
        addData(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Team team = data.get(position);
        // A group of 5 with 3 wins, 1 loss and 0 draws reads "5人  胜3 负1 平0". The right text reads
        // "第2名" with rankType set, and "120分" otherwise.
        return RowViews.get(convertView, context).bind(team.getIconUrl(), team.getName(),
                team.getMemberCount() + "人  胜" + team.getBattleWin() + " 负" + team.getBattleLost() + " 平" + team.getBattleDraw(),
                rankType ? "第" + team.getRank() + "名" : team.getScore() + "分").root;
    }
}
