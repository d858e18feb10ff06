/*
 * Covers the team home and the flows it leads to: quitting, joining, creating and editing a team,
 * the captain's requests, members and dissolve screens, starting a battle, and the competition
 * page's retry state. Each test logs in as one seeded account, acts on the screens, and checks the
 * stub server's teams, users and battles as well as the screens' texts. That way both the request
 * sent and the refresh after it are checked.
 */
package com.sybelio.studycraft.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.studygroup.StudyGroupActivity;
import com.sybelio.studycraft.activity.studygroup.StudyGroupBattleActivity;
import com.sybelio.studycraft.database.PkIntroDao;

import org.junit.Test;

import java.util.List;

import stub.server.J;

/** J-TEAM-HOME, J-TEAM-JOIN, J-TEAM-CREATE, J-TEAM-MANAGE. */
public class TeamHomeTest extends TeamCase {

    @Test
    public void competitionPageThatCannotLoadOffersARetry() {
        login("13800000003");
        // a first visit: no page kept from an earlier test, and no server
        PkIntroDao.getInstance(1).clearPkIntros();
        // With no stored page and the server stopped, the load can only fail, and the page must
        // then show its retry view.
        server.stop();
        Activity pk = start(StudyGroupActivity.class);
        assertTrue(texts(pk), waitFor(() -> texts(pk).contains("点击重试")) != null);
        assertTrue(pk.findViewById(R.id.pk_fragment_error).isShown());
    }

    @Test
    public void memberQuitsAndWaitsOutTheCountdown() {
        Activity home = home("13800000003");
        assertTrue(texts(home), texts(home).contains("学霸联盟 | 排名:1/2"));
        assertTrue(texts(home), texts(home).contains("2/5 | 学豆120"));

        // For a plain member the corner button asks about quitting; for a captain it opens the
        // manager.
        click(home, R.id.study_group_division_corner);
        assertTrue(dialogText().contains("是否要退出社团"));
        dialogOk();

        // Only u2 is left, which shows that the quitting account is u3.
        assertEquals(List.of("u2"), team("tm1").list("members"));
        // The home falls back to join and create, with a countdown matching 0:59:ss a few seconds
        // into an hour.
        assertTrue(texts(home), texts(home).matches(".*加入 \\| 创建 \\| 0:59:\\d\\d \\| .*"));
    }

    @Test
    public void captainStartsABattle() {
        team("tm1").<String>list("defence").addAll(List.of("q1", "q2", "q3"));
        Activity home = home("13800000002");

        click(home, R.id.study_group_index_inner);
        pick(0);
        idle(500);

        assertEquals(1, server.db.teamBattles.size());
        J battle = server.db.teamBattles.values().iterator().next();
        // The starting team comes first, then its opponent.
        assertEquals(List.of("tm1", "tm2"), battle.list("teams"));
        assertTrue(texts(home), texts(home).contains("进入竞技场"));
        click(home, R.id.study_group_index_inner);
        Activity fight = next(home);
        assertTrue(fight instanceof StudyGroupBattleActivity);
        // The battle screen gets the battle's id as its pk_id extra.
        assertEquals(battle.s("battle_id"), fight.getIntent().getStringExtra("pk_id"));
        assertTrue(texts(fight), texts(fight).contains("学霸联盟 | 数学小分队"));
    }

    @Test
    public void searchesAndJoinsATeam() {
        Activity home = home("13800000001");
        click(home, R.id.study_group_index_select_jion);
        Activity search = next(home);
        // The right header button shows the search box on the same screen.
        click(search, R.id.common_header_right_button);
        type(search, R.id.normal_pull_to_refresh_search_edit, "数学");
        click(search, R.id.normal_pull_to_refresh_search_button);
        idle(500);

        tapRow(listIn(search.findViewById(R.id.pull_to_refresh_listview)), 0);
        Activity detail = next(search);
        assertTrue(texts(detail), texts(detail).contains("数学小分队 | 0战0胜 | 10 | 专攻数学"));
        click(detail, R.id.txt_study_group_add);
        idle(500);

        // Joining puts u1 in tm2's members, sets u1's team_id and then closes the detail screen.
        assertTrue(team("tm2").list("members").contains("u1"));
        assertEquals("tm2", server.db.users.get("u1").s("team_id"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void createsAndEditsATeamForBeans() {
        Activity home = home("13800000001");
        click(home, R.id.study_group_index_select_create);
        Activity create = next(home);
        assertTrue(texts(create).contains("创建学社需要消耗100学豆，你目前的学豆有200学豆"));

        click(create, R.id.common_header_right_button);
        // An empty name is refused with a toast, and the team count stays at 2.
        assertEquals("请填写学社名字", toast().trim());
        assertEquals(2, server.db.teams.size());

        type(create, R.id.learn_community_name, "新队");
        type(create, R.id.learn_community_detail, "一起进步");
        // This click picks the join setting that later reads back as join_type 2.
        click(create, R.id.learn_create_only_layout);
        click(create, R.id.common_header_right_button);
        idle(800);
        // The new team's id is read from the user record because the server assigns it.
        J made = team(server.db.users.get("u1").s("team_id"));
        assertEquals("新队", made.s("name"));
        // The 100-bean cost is taken once: 200 - 100 = 100, and the later edit leaves it at 100.
        assertEquals(100, server.db.users.get("u1").i("integral"));
        assertTrue(create.isFinishing());
        assertTrue(texts(home), texts(home).contains("学社管理 | 新队"));

        click(home, R.id.study_group_division_corner);
        Activity manager = next(home);
        click(manager, R.id.learn_mangager_seting);
        Activity edit = next(manager);
        idle(300);
        assertTrue(texts(edit), texts(edit).contains("修改学社"));
        type(edit, R.id.learn_community_detail, "每天一题");
        click(edit, R.id.common_header_right_button);
        idle(800);
        assertEquals("每天一题", made.s("desc"));
        // the join setting is kept when it was not touched
        assertEquals(2, made.i("join_type"));
        assertEquals(100, server.db.users.get("u1").i("integral"));
    }

    @Test
    public void captainAcceptsKicksAndDissolves() {
        // u1 is queued as an applicant before the captain logs in.
        team("tm1").<String>list("applicants").add("u1");
        Activity home = home("13800000002");
        click(home, R.id.study_group_division_corner);
        Activity manager = next(home);

        click(manager, R.id.learn_mangager_request);
        Activity requests = next(manager);
        idle(300);
        find(requests, "同意").performClick();
        idle(800);
        // Accepting appends u1 after the existing members.
        assertEquals(List.of("u2", "u3", "u1"), team("tm1").list("members"));
        assertNotNull(find(requests, "已加入"));

        click(manager, R.id.learn_mangager_member);
        Activity members = next(manager);
        idle(300);
        assertTrue(texts(members), texts(members).contains("王芳 | 小明"));
        GridView grid = (GridView) members.findViewById(R.id.learn_member_layout);
        // The long-press listener is called directly on cell 0 to show the delete icons; the grid
        // lists 王芳 then 小明, the members besides the captain, so cell 0 is u3.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        idle(100);
        grid.getChildAt(0).findViewById(R.id.learn_member_delete_icon).performClick();
        dialogOk();
        // Removing u3 leaves the captain and u1.
        assertEquals(List.of("u2", "u1"), team("tm1").list("members"));
        assertFalse(texts(members).contains("王芳"));

        click(manager, R.id.learn_mangager_out);
        assertTrue(dialogText().contains("是否要解散社团"));
        dialogOk();
        // Dissolving deletes tm1, closes the manager and returns the home to join and create.
        assertFalse(server.db.teams.containsKey("tm1"));
        assertTrue(manager.isFinishing());
        assertTrue(texts(home), texts(home).contains("加入 | 创建"));
    }
}
