/*
 * Tests of the rules team features depend on: the bean costs of creating a team and donating, the
 * five-defence-question minimum for a battle, joining by application, the wait after quitting,
 * refusing a challenge, and a finished battle's result. Each test sets server data, acts through
 * the screens and checks both the stored data and the toast or dialog shown.
 */
package com.sybelio.studycraft.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sybelio.studycraft.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.server.J;

/** The rules the team jobs rest on: gates on beans and defence questions, approval, freezing, refusals, results. */
public class TeamRulesTest extends TeamCase {

    /**
     * Opens the join screen, searches by keyword and taps the first result, so the keyword must
     * match at least one team.
     */
    Activity detailOf(Activity home, String keyword) {
        click(home, R.id.study_group_index_select_jion);
        Activity search = next(home);
        click(search, R.id.common_header_right_button);
        type(search, R.id.normal_pull_to_refresh_search_edit, keyword);
        click(search, R.id.normal_pull_to_refresh_search_button);
        idle(500);
        tapRow(listIn(search.findViewById(R.id.pull_to_refresh_listview)), 0);
        return next(search);
    }

    @Test
    public void aBattleNeedsFiveDefenceQuestions() {
        Activity home = home("13800000002");
        click(home, R.id.study_group_index_inner);
        // pick(0) takes the first choice offered after the click.
        pick(0);

        // The team starts with only two defence questions, so no battle is created.
        assertEquals("请至少设置5道防守题", toast().trim());
        assertTrue(server.db.teamBattles.isEmpty());
    }

    @Test
    public void aTeamThatApprovesGetsAnApplication() {
        Activity detail = detailOf(home("13800000001"), "学霸");
        click(detail, R.id.txt_study_group_add);
        idle(500);

        // The user becomes an applicant only: not a member, and with no team id.
        assertEquals(List.of("u1"), team("tm1").list("applicants"));
        assertEquals(List.of("u2", "u3"), team("tm1").list("members"));
        assertEquals("", server.db.users.get("u1").s("team_id"));
    }

    @Test
    public void aMemberWhoQuitCannotJoinRightAway() {
        Activity home = home("13800000003");
        click(home, R.id.study_group_division_corner);
        // u3 quits the team first; the join attempt right after leaves tm2 unchanged and the
        // detail screen open.
        dialogOk();
        Activity detail = detailOf(home, "数学");
        click(detail, R.id.txt_study_group_add);
        idle(500);

        assertEquals(List.of("u4"), team("tm2").list("members"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void creatingATeamNeedsItsBeans() {
        // 50 beans is below the 100 the toast names, so no screen is started.
        server.db.users.get("u1").put("integral", 50);
        Activity home = home("13800000001");
        click(home, R.id.study_group_index_select_create);

        assertEquals("创建学社需要消耗100学豆，你目前有50学豆", toast().trim());
        assertNull(nextIntent(home));
    }

    @Test
    public void donatingNeedsBeans() {
        server.db.users.get("u3").put("integral", 0);
        Activity home = home("13800000003");
        click(home, R.id.study_group_power_layout);

        assertEquals("您的学豆不够啦，赶快赚学豆吧", toast().trim());
        assertNull(nextIntent(home));
    }

    @Test
    public void theFoeRefusesAChallenge() {
        J challenge = J.of("challenge_id", "ch1", "from", "tm1", "to", "tm2", "start_time", System.currentTimeMillis(), "status", 0);
        server.db.challenges.put("ch1", challenge);
        // This phone number belongs to u4, a member of tm2, the team being challenged.
        Activity home = home("13800000004");
        click(home, R.id.study_group_pk_news_list);
        Activity challenges = next(home);
        idle(300);
        row(listIn(challenges.findViewById(R.id.community_list_pull_to_refresh)), 0).performClick();
        // The negative button refuses, which sets the challenge status from 0 to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_negative_button).performClick();
        idle(500);

        assertEquals(2, challenge.i("status"));
        assertTrue(server.db.teamBattles.isEmpty());
        assertEquals("已拒绝挑战", toast().trim());
    }

    @Test
    public void aFinishedBattleShowsItsResultAndRecord() {
        // Adding three to the two seeded questions gives five, which meets the battle minimum.
        team("tm1").<String>list("defence").addAll(List.of("q1", "q2", "q3"));
        Activity home = home("13800000002");
        click(home, R.id.study_group_index_inner);
        pick(0);
        idle(500);
        J battle = server.db.teamBattles.values().iterator().next();
        // Moves the start 25 hours back so the battle counts as over the next time the entry is
        // clicked.
        battle.put("start", System.currentTimeMillis() - 25 * 3600_000L);
        // Only tm1 gets a score, which sets up tm1 as the winner, with the win and loss counted on
        // each team.
        battle.o("scores").put("tm1", 20);

        click(home, R.id.study_group_index_inner);
        Activity result = next(home);
        assertTrue(texts(result), texts(result).contains("竞技结束"));
        assertTrue(texts(result), texts(result).contains("胜出"));
        assertEquals(1, team("tm1").i("battle_win"));
        assertEquals(1, team("tm2").i("battle_lost"));
        assertEquals("数学小分队", team("tm1").<J>list("records").get(0).s("foe_name"));
    }

    @Test
    public void noRecordsYet() {
        Activity home = home("13800000002");
        click(home, R.id.study_group_pk_history);
        Activity records = next(home);
        idle(300);

        assertTrue(texts(records), texts(records).contains("数据为空，请尝试重新加载"));
    }
}
