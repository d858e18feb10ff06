package com.sybelio.studycraft.personpk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
        // another subject opens in its place
        tapRow(list(season, R.id.pull_to_refresh_listview), 2);
        shown = texts(season);
        assertTrue(shown, shown.contains("学科今日有效剩余场次") && !shown.contains("有理数"));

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
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("取消匹配"));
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

    /**
     * J-PK-RESULT: after the battle the result page loads the server's page; the page's share goes
     * out and the server counts it; tapping the rival on the page opens his profile.
     */
    @Test
    public void resultPage() {
        Activity pk = matchedBattle();
        J battle = server.db.battles.values().iterator().next();
        Activity result = play(pk);
        waitFor(() -> lastUrl(result, R.id.webView).contains("/page/pk"));
        assertTrue(lastUrl(result, R.id.webView).contains(battle.i("my_score") + "%3A" + battle.i("rival_score")));
        assertTrue(texts(result).contains("竞技结果"));

        int beans = server.db.users.get("u1").i("integral");
        page(result, R.id.webView).shareUrl(0, "http://share/pk", "我赢了");
        waitFor(() -> "分享成功".equals(toast()));
        waitFor(() -> server.db.users.get("u1").i("integral") == beans + 2);
        assertTrue(server.db.users.get("u1").list("shared").toString().contains("5:" + battle.s("battle_id")));

        page(result, R.id.webView).onHandlerJSData(0, "u3");
        Intent profile = nextIntent(result);
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", profile.getStringExtra("user_id"));
    }

    /** J-PK-RESULT: the native result screen (nothing starts it) shows a battle's outcome and both players. */
    @Test
    public void nativeResult() {
        Activity pk = matchedBattle();
        J battle = server.db.battles.values().iterator().next();
        answer(pk, 0, "D");
        Activity result = start(com.sybelio.studycraft.activity.personpk.PersonPKResultActivity.class,
                new Intent().putExtra("battle_id", battle.s("battle_id")));
        waitFor(() -> texts(result).contains("惜败"));
        String shown = texts(result);
        assertTrue(shown, shown.contains("张小明") && shown.contains("王芳") && shown.contains("总分 " + server.db.users.get("u1").o("pk").i("integral")));
        assertTrue(shown, shown.contains("0") && shown.contains("" + battle.i("rival_score")));
        View rivalState = result.findViewById(R.id.head_icon_other).findViewById(R.id.state);
        assertEquals(View.VISIBLE, rivalState.getVisibility());
        assertEquals(R.drawable.success, shadowOf(((ImageView) rivalState).getDrawable()).getCreatedFromResId());
        ImageView myState = result.findViewById(R.id.head_icon_me).findViewById(R.id.state);
        assertEquals(R.drawable.fail, shadowOf(myState.getDrawable()).getCreatedFromResId());
    }

    /** J-PK-HISTORY: the season page's history lists the finished battle; a row opens its result. */
    @Test
    public void history() {
        play(matchedBattle());
        J battle = server.db.battles.values().iterator().next();
        click(season, R.id.common_header_right_button);
        Activity history = next(season);
        waitFor(() -> texts(history).contains("王芳"));
        String shown = texts(history);
        assertTrue(shown, shown.contains("竞技历史") && shown.contains(server.db.users.get("u3").s("real_name")));
        assertTrue(shown, shown.contains(battle.i("my_score") > battle.i("rival_score") ? "胜" : "负"));
        tapRow(list(history, R.id.pull_to_refresh_listview), 0);
        Intent open = nextIntent(history);
        assertEquals(PersonPKResultWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(battle.s("battle_id"), open.getStringExtra("battle_id"));
    }

    /**
     * J-PK-RANK (students) and J-PK-CHALLENGE: the season page's rank lists the grade's students by
     * points; a row's 挑战 opens the rival's challenge page, a subject there starts the battle.
     */
    @Test
    public void challengeFromRank() {
        Activity season = openSeason(login("13800000001"));
        click(season, R.id.solo_rank_list);
        Activity rank = next(season);
        waitFor(() -> texts(rank).contains("李华"));
        String shown = texts(rank);
        assertTrue(shown, shown.indexOf("李华") < shown.indexOf("王芳") && shown.contains("张小明"));

        ListView students = rank.findViewById(R.id.student_rank_listview);
        row(students, 0).findViewById(R.id.challenge).performClick();
        Activity challenge = next(rank);
        assertEquals(PersonChallengeActivity.class, challenge.getClass());
        waitFor(() -> texts(challenge).contains("李华"));
        shown = texts(challenge);
        assertTrue(shown, shown.contains("胜 6") && shown.contains("数学") && shown.contains("英语"));

        ListView subjects = challenge.findViewById(R.id.person_challenge_listview);
        row(subjects, 1).findViewById(R.id.choice_subject).performClick();
        Activity pk = next(challenge);
        waitFor(() -> texts(pk).contains("李华"));
        J battle = server.db.battles.values().iterator().next();
        assertEquals("u2", battle.s("rival"));
        assertEquals("2", battle.s("subject_id"));
        assertEquals(battle.s("battle_id"), pk.getIntent().getStringExtra("battle_id"));
    }

    /**
     * J-PK-RANK (search): the rank's student search refuses an empty name with the server's word,
     * then finds a student by name.
     */
    @Test
    public void searchStudent() {
        Activity season = openSeason(login("13800000001"));
        click(season, R.id.solo_rank_list);
        Activity rank = next(season);
        waitFor(() -> texts(rank).contains("李华"));
        click(rank, R.id.search_student);
        Activity search = next(rank);
        waitFor(() -> texts(search).contains("请输入同学的名字"));
        type(search, R.id.student_search_edit, "王");
        click(search, R.id.student_search_button);
        waitFor(() -> texts(search).contains("王芳"));
        assertFalse(texts(search).contains("李华"));
    }

    /**
     * J-PK-RANK (schools): a season with school ranks (the tabs; the season-3 page shows the week
     * instead): schools by their students' points; a school opens its own student rank; the
     * school search finds a school by name.
     */
    @Test
    public void schoolRank() {
        login("13800000001");
        Activity rank = start(com.sybelio.studycraft.activity.personpk.RankActivity.class, new Intent()
                .putExtra("season", "2").putExtra("subject_id", "0").putExtra("is_certify", true).putExtra("season_state", true));
        waitFor(() -> texts(rank).contains("李华"));
        click(rank, R.id.text_tab_right);
        waitFor(() -> texts(rank).contains("北京市海淀实验中学"));
        String shown = texts(rank);
        assertTrue(shown, shown.indexOf("北京市海淀实验中学") < shown.indexOf("北京市朝阳第一中学"));

        ListView schools = rank.findViewById(R.id.school_rank_listview);
        tapRow(schools, 1);
        Activity school = next(rank);
        waitFor(() -> texts(school).contains("赵强"));
        assertTrue(texts(school).contains("北京市朝阳第一中学") && !texts(school).contains("李华"));

        click(rank, R.id.search_school);
        Activity search = next(rank);
        type(search, R.id.school_search_edit, "朝阳");
        click(search, R.id.school_search_button);
        waitFor(() -> texts(search).contains("北京市朝阳第一中学"));
        assertFalse(texts(search).contains("海淀"));
    }

    /** J-PK-RANK: opened without a season (the season page had none), the rank closes. */
    @Test
    public void rankWithoutSeasonCloses() {
        login("13800000001");
        Activity rank = start(com.sybelio.studycraft.activity.personpk.RankActivity.class, new Intent().putExtra("subject_id", "0"));
        assertTrue(rank.isFinishing());
    }

    /** J-PK-SEASON-LIST: the season list fragment (nothing hosts it) in the app's fragment host opens the season. */
    @Test
    public void seasonList() {
        login("13800000001");
        Activity host = start(com.sybelio.studycraft.activity.FragementContainerActivity.class,
                new Intent().putExtra("key_class_name", com.sybelio.studycraft.fragment.PKFragment.class));
        waitFor(() -> texts(host).contains("往期赛季"));
        assertTrue(texts(host).contains("竞技"));
        click(host, R.id.season_icon);
        Intent open = nextIntent(host);
        assertEquals(com.sybelio.studycraft.activity.personpk.PKFirstSelectActivtiy.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("key_season_id"));
        assertEquals("第三赛季", open.getStringExtra("key_season_title"));
    }
}
