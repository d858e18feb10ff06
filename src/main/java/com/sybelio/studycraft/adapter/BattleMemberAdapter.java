/*
 * Fills battle member rows from FightRecords: avatar, nickname and PK score from each record's
 * user, plus an attack label. When a record's attack status is 0, the right view gets a listener
 * that sends message 1 to the given handler, with the fight id as obj. Otherwise the listener is
 * cleared. The member list is kept as passed and not modified here.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.StudyGroupBattleResponse.BattleInfo.FightRecord;
import com.sybelio.studycraft.api.StudyGroupBattleResponse.BattleInfo.PlayerInfo;

import java.util.List;

/**
 * Members of my team in a running study-group battle. A member still able to attack shows 进攻;
 * tapping it sends the handler message 1 with the fight id and the member's name ("fight_name").
 */
public class BattleMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<FightRecord> members;
    private final Handler actionHandler;
    final String groupId;

    public BattleMemberAdapter(Context context, List<FightRecord> members, Handler actionHandler, String groupId) {
        this.context = context;
        this.members = members;
        this.actionHandler = actionHandler;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FightRecord record = members.get(position);
        final PlayerInfo user = record.getUser();
        // A null user gives an empty avatar and name and a score of 0, for example PK积分:0.
        RowViews row = RowViews.get(convertView, context).bind(user == null ? "" : user.getAvatarUrl(),
                user == null ? "" : user.getNickName(), "PK积分:" + (user == null ? 0 : user.getPkScore()),
                record.getAttackStatus() == 0 ? "进攻" : "已进攻");
        // The listener is reset on every bind, so a recycled row that showed 进攻 loses its click
        // once its record shows 已进攻.
        row.right.setOnClickListener(record.getAttackStatus() != 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fight id becomes msg.obj, which ActionHandler casts back to a String.
                Message msg = actionHandler.obtainMessage(1, record.getFightId());
                // The name goes into the message's data Bundle under fight_name, which getData
                // creates if it is absent.
                msg.getData().putString("fight_name", user == null ? "" : user.getNickName());
                actionHandler.sendMessage(msg);
            }
        });
        return row.root;
    }
}
