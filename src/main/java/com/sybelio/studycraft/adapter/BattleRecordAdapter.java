/*
 * Renders the fight records of a study-group battle in one of two modes, chosen once by the over
 * flag. When over is set, each row shows the member and their signed total score change. Otherwise
 * the row text describes the member's attack and, if present, the defence against them.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.StudyGroupBattleResponse.BattleInfo.FightRecord;
import com.sybelio.studycraft.api.StudyGroupBattleResponse.BattleInfo.PlayerInfo;

import java.util.List;

/**
 * The latest fights of a study-group battle: who attacked whom, won or lost and the score change.
 * When the battle is over each member's total change is shown instead.
 */
public class BattleRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<FightRecord> records;
    /**
     * Fixed at construction, so switching modes needs a new adapter.
     */
    private final boolean over;

    public BattleRecordAdapter(Context context, List<FightRecord> records, boolean over) {
        this.context = context;
        this.records = records;
        this.over = over;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null-safe nickname, used for the member, the attack target and the defender.
     */
    private static String name(PlayerInfo user) {
        return user == null ? "" : user.getNickName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FightRecord record = records.get(position);
        String avatar = record.getUser() == null ? "" : record.getUser().getAvatarUrl();
        if (over) {
            int change = record.getIntegralChange();
            // A positive change gets an explicit plus, so 5 shows as +5, while -3 and 0 show as -3
            // and 0.
            return RowViews.get(convertView, context).bind(avatar, name(record.getUser()), null,
                    (change > 0 ? "+" : "") + change).root;
        }
        // An attack win flag of 1 shows 胜 and any other value shows 负. The added score always
        // follows a plus, for example 进攻 B 胜 +10.
        String fight = "进攻 " + name(record.getAttackToUser()) + (record.getAttackIsWin() == 1 ? " 胜 +" : " 负 +")
                + record.getAttackAddScore();
        // The defence part is appended only when a defender is present, for example 被 C 进攻 -4.
        if (record.getDefendFromUser() != null) {
            fight += "  被 " + name(record.getDefendFromUser()) + " 进攻 -" + record.getDefendReduceScore();
        }
        // The right text is empty in this mode.
        return RowViews.get(convertView, context).bind(avatar, name(record.getUser()), fight, "").root;
    }
}
