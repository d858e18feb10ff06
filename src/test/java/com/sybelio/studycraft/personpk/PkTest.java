package com.sybelio.studycraft.personpk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.activity.personpk.AuthenticationInfoActivity;
import com.sybelio.studycraft.activity.personpk.PersonChallengeActivity;
import com.sybelio.studycraft.activity.personpk.PersonPKActivity;
import com.sybelio.studycraft.activity.personpk.PersonPKHistoryActivity;
import com.sybelio.studycraft.activity.personpk.PersonPKResultWebViewActivity;
import com.sybelio.studycraft.activity.personpk.SoloRuleActivity;

import org.junit.Test;

import stub.server.J;

/** One test per 1v1 PK job, each through the app as it opens the screens. */
public class PkTest extends PkBase {

    /** J-PK-SEASON: the certified student's season page: profile, level, subjects and topics, rules. */
    @Test
    public void seasonPage() {
        Activity season = openSeason(login("13800000001"));
        String shown = texts(season);
        assertTrue(shown, shown.contains("张小明") && shown.contains("北京市海淀实验中学") && shown.contains("3级"));
        assertTrue(shown, shown.contains("数学") && shown.contains("英语") && !shown.contains("我要报名"));

        tapRow(list(season, R.id.pull_to_refresh_listview), 1);
        shown = texts(season);
        assertTrue(shown, shown.contains("学科今日有效剩余场次:10") && shown.contains("有理数"));

        click(season, R.id.solo_level_text);
        Intent level = nextIntent(season);
        assertEquals(SoloRuleActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("等级说明", level.getStringExtra("url_title"));

        ListView lv = list(season, R.id.pull_to_refresh_listview);
        tapRow(lv, lv.getAdapter().getCount() - 1);
        Activity rules = next(season);
        assertTrue(texts(rules).contains("赛季规则"));
        assertTrue(lastUrl(rules, R.id.solo_rule_activity_web).contains("/page/rule"));
    }

    /**
     * J-PK-SEASON (not signed up) and J-PK-CERTIFY: "我要报名" -> the form; submitting it half filled
     * (grade and school come prefilled from the server, no class yet) is refused; grade, school (region lists, then the server's schools), class and real name ->
     * the confirm dialog -> the server certifies and the season page shows the profile.
     */
    @Test
    public void signUp() {
        J u4 = server.db.users.get("u4");
        u4.o("pk").put("certified", 0);
        Activity season = openSeason(login("13800000004"));
        assertTrue(texts(season).contains("我要报名"));
        click(season, R.id.solo_auth_no_apply);
        Activity form = next(season);
        assertEquals(AuthenticationInfoActivity.class, form.getClass());

        click(form, R.id.submit_info);
        assertEquals("请填写班级", toast());

        click(form, R.id.user_info_grader);
        ListView grades = dialog().findViewById(R.id.dialog_listview);
        grades.performItemClick(null, 0, 0);
        idle(100);
        assertTrue(texts(form).contains("初一"));

        click(form, R.id.user_info_school);
        Activity schools = next(form);
        ListView places = schools.findViewById(R.id.dialog_listview);
        places.performItemClick(null, 0, 0);   // 北京市
        places.performItemClick(null, 0, 0);   // 北京市 (city)
        places.performItemClick(null, 2, 0);   // 朝阳区: the server's schools of the district and grade
        waitFor(() -> texts(schools).contains("北京市朝阳第一中学"));
        places.performItemClick(null, 0, 0);
        assertTrue(schools.isFinishing());
        shadowOf(form).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());

        click(form, R.id.user_info_class);
        typeIn(dialog(), R.id.poaching_error_edit_text, "初一(3)班");
        clickDialog(R.id.custom_alert_dialog_positive_button);
        click(form, R.id.user_info_real_name);
        typeIn(dialog(), R.id.poaching_error_edit_text, "赵小强");
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertTrue(texts(form).contains("初一(3)班") && texts(form).contains("北京市朝阳第一中学"));

        click(form, R.id.submit_info);
        String confirm = texts(dialog().getWindow().getDecorView());
        assertTrue(confirm, confirm.contains("赵小强") && confirm.contains("初一") && confirm.contains("北京市朝阳第一中学"));
        clickDialog(R.id.submit_ok);
        waitFor(form::isFinishing);
        assertEquals(1, u4.o("pk").i("certified"));
        assertEquals("赵小强", u4.s("real_name"));
        assertEquals("初一(3)班", u4.s("clazz_name"));
        assertEquals("提交成功！", toast());
        waitFor(() -> texts(season).contains("赵小强"));
        assertFalse(texts(season).contains("我要报名"));
    }

    /**
     * J-PK-MATCH: a topic starts the first match (the server keeps the user waiting), the second
     * match pairs him with another seeded student, whose record the dialog shows, then the battle
     * opens. A second try is cancelled from the dialog.
     */
    @Test
    public void match() {
        Activity season = openSeason(login("13800000001"));
        pickTopic(season, 1);
        J waiting = server.db.battles.values().iterator().next();
        assertEquals("waiting", waiting.s("status"));
        assertEquals("取消匹配", texts(dialog().getWindow().getDecorView()).replaceAll(".*\\| (取消匹配) \\|.*", "$1"));
        waitFor(() -> "playing".equals(waiting.s("status")));
        waitFor(() -> texts(dialog().getWindow().getDecorView()).contains("王芳"));
        String rival = texts(dialog().getWindow().getDecorView());
        assertTrue(rival, rival.contains("胜2") && rival.contains("负3") && rival.contains("1100"));
        Activity pk = next(season);
        assertEquals(PersonPKActivity.class, pk.getClass());
        assertEquals(waiting.s("battle_id"), pk.getIntent().getStringExtra("battle_id"));
        assertEquals("u3", waiting.s("rival"));

        pickTopic(season, 1);
        assertEquals(2, server.db.battles.size());
        clickDialog(R.id.custom_confirm_dialog_button);
        waitFor(() -> "您已取消本次竞技".equals(toast()));
        assertFalse(dialog().isShowing());
        assertEquals(1, server.db.battles.size());
        idle(3000);
        assertNull(nextIntent(season));
    }

    /**
     * J-PK-BATTLE: the page renders each question and the countdown runs; an answer goes to the
     * server, which marks it and plays the rival's move; the page's end of the answer animation
     * moves on; a question left to time out is sent blank; after the last one the result opens.
     */
    @Test
    public void battle() {
        Activity pk = matchedBattle();
        J battle = server.db.battles.values().iterator().next();
        assertTrue(lastUrl(pk, R.id.question_web_view).endsWith("/page/battle?id=" + battle.s("battle_id")));

        answer(pk, 0, "B");
        assertTrue(battle.i("my_score") > 0);
        assertEquals("" + battle.i("my_score"), ((TextView) pk.findViewById(R.id.score_me)).getText().toString());
        assertEquals("" + battle.i("rival_score"), ((TextView) pk.findViewById(R.id.score_other)).getText().toString());
        assertTrue(lastUrl(pk, R.id.question_web_view).contains("\"is_right\":1"));
        page(pk, R.id.question_web_view).onFinishAnim();
        assertEquals("javascript:PK.goTo(1)", lastUrl(pk, R.id.question_web_view));

        timeUp(pk);
        J blank = server.db.records.get(server.db.records.size() - 1);
        assertEquals("q2", blank.s("question_id"));
        assertEquals(0, blank.i("right"));
        page(pk, R.id.question_web_view).onFinishAnim();

        answer(pk, 2, "A,C");
        assertEquals("finished", battle.s("status"));
        page(pk, R.id.question_web_view).onFinishAnim();
        Activity result = next(pk);
        assertEquals(PersonPKResultWebViewActivity.class, result.getClass());
        assertTrue(pk.isFinishing());
    }
}
