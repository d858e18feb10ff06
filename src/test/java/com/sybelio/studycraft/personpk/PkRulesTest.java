package com.sybelio.studycraft.personpk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.personpk.PersonChallengeActivity;
import com.sybelio.studycraft.activity.personpk.PersonPKHistoryActivity;
import com.sybelio.studycraft.event.PushReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stub.server.J;

/** The rules and error paths the 1v1 PK jobs rest on. */
public class PkRulesTest extends PkBase {

    /** A battle the server has already closed answers error code 5: a dialog, and its OK leaves. */
    @Test
    public void battleOverCode5() {
        Activity pk = matchedBattle();
        server.db.battles.values().iterator().next().put("status", "finished");
        page(pk, R.id.question_web_view).onFinishRender();
        page(pk, R.id.question_web_view).choiceAnswers(0, "B");
        waitFor(() -> dialog().isShowing() && dialogTexts().contains("对战已结束"));
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertTrue(pk.isFinishing());
    }

    /**
     * The rival's move arrives as a push (type 28): his score shows and the page plays his move;
     * once the user's own answer is in, the question closes.
     */
    @Test
    public void rivalMovePush() {
        Activity pk = matchedBattle();
        J battle = server.db.battles.values().iterator().next();
        page(pk, R.id.question_web_view).onFinishRender();
        String move = "{\"s\":28,\"battle_id\":\"%s\",\"rival\":{\"score\":\"%s\",\"question_id\":\"q1\",\"index\":0}}";
        push(String.format(move, "b0", "50"));
        assertEquals("0", ((TextView) pk.findViewById(R.id.score_other)).getText().toString());
        push(String.format(move, battle.s("battle_id"), "84"));
        assertEquals("84", ((TextView) pk.findViewById(R.id.score_other)).getText().toString());
        assertTrue(lastUrl(pk, R.id.question_web_view).startsWith("javascript:PK.doRivalAction("));
        answer(pk, 0, "B");
    }

    /** Leaving mid-battle asks first; confirming closes the battle. */
    @Test
    public void leaveBattle() {
        Activity pk = matchedBattle();
        pk.onBackPressed();
        idle(100);
        assertTrue(dialogTexts().contains("中途退出比赛会按当前分数计算胜负"));
        assertFalse(pk.isFinishing());
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertTrue(pk.isFinishing());
    }

    /** The day's battles used up: the server refuses the match, its message shows, the dialog closes. */
    @Test
    public void dailyLimit() {
        server.db.seed.o("season").put("day_max_count", 0);
        Activity season = openSeason(login("13800000001"));
        pickTopic(season, 1);
        waitFor(() -> "今天的对战次数已用完".equals(toast()));
        assertFalse(dialog().isShowing());
        assertTrue(server.db.battles.isEmpty());
    }

    /** A challenge of a user the server doesn't know shows its message and a retry. */
    @Test
    public void challengeUnknownUser() {
        login("13800000001");
        Activity challenge = start(PersonChallengeActivity.class, new Intent().putExtra("key_user_id", "u99"));
        waitFor(() -> texts(challenge).contains("用户不存在"));
        assertTrue(texts(challenge).contains("点击重试"));
    }

    /** No battle yet: the history says it is empty. */
    @Test
    public void emptyHistory() {
        Activity season = openSeason(login("13800000002"));
        click(season, R.id.common_header_right_button);
        Activity history = next(season);
        assertEquals(PersonPKHistoryActivity.class, history.getClass());
        waitFor(() -> texts(history).contains("数据为空"));
    }

    static void push(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "normal").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        idle(100);
    }
}
