/*
 * Plays team challenges and team battles through the app's screens against the stub server, then
 * checks both the screens' texts and the records in server.db. A challenge goes from the captain's
 * home, through the foe picker or its search, to the foe's challenge list, where a confirm dialog
 * turns it into a battle. battleStarted has the tm1 captain start a battle, attack opens the
 * question screen from the battle's first member row, and fight finds a user's fight record, so
 * the attack tests call them in that order. The timeout tests either wait for the fight's finished
 * flag or backdate the fight's start on the server.
 */
package com.sybelio.studycraft.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.learningcommunity.PKAQuestionsActivity;
import com.sybelio.studycraft.activity.study.webview.PKAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.studygroup.StudyGroupActivity;

import com.yr.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.server.J;

/** J-TEAM-CHALLENGE, J-TEAM-BATTLE. */
public class TeamBattleTest extends TeamCase {

    /** The captain of tm1 starts a battle against tm2 from the home; returns the home. */
    Activity battleStarted() {
        team("tm1").<String>list("defence").addAll(List.of("q1", "q2", "q3"));
        Activity home = home("13800000002");
        click(home, R.id.study_group_index_inner);
        // Item 0 of the list dialog opened by the inner button starts the battle; item 1, used by
        // the challenge tests, opens the foe picker instead.
        pick(0);
        // The longer pause gives the start request and the home's reload time to finish before
        // callers tap the inner button again to enter the battle.
        idle(500);
        return home;
    }

    /** From the running battle's screen, the signed-in member's 进攻 opens the attack questions. */
    Activity attack(Activity battle) {
        // Row 0 is the signed-in member's own row: it reads 李华 for u2 and 王芳 for the 13800000003
        // account.
        ListView members = (ListView) battle.findViewById(R.id.member_list);
        // row() builds a fresh view from the adapter, so clicking its 进攻 label runs the listener
        // the adapter set on that label, not the list's item click.
        find(row(members, 0), "进攻").performClick();
        Activity questions = next(battle);
        // The pause lets the question screen load its question before callers read its texts.
        idle(300);
        return questions;
    }

    /**
     * Scans every fight record and returns the first whose user matches, or null when none does; a
     * record for u2 already exists once battleStarted returns, which the web-page tests rely on
     * before any attack.
     */
    J fight(String user) {
        for (J f : server.db.fights.values()) {
            if (f.s("user").equals(user)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void captainChallengesAndTheFoeAccepts() {
        team("tm1").<String>list("defence").addAll(List.of("q1", "q2", "q3"));
        Activity home = home("13800000002");
        click(home, R.id.study_group_index_inner);
        pick(1);
        Activity pickFoe = next(home);
        idle(300);
        // Row 0 of the picker's list is tm2, the only other team, and tapping it sends the
        // challenge and closes the picker.
        tapRow(listIn(pickFoe.getWindow().getDecorView()), 0);
        idle(300);
        // No challenge is seeded in this test, so the first stored one is the one just sent.
        J challenge = server.db.challenges.values().iterator().next();
        assertEquals("tm2", challenge.s("to"));
        assertTrue(pickFoe.isFinishing());
        assertTrue(texts(home), texts(home).contains("等待对方接受挑战..."));

        Activity foeHome = home("13800000004");
        // The foe's account opens its challenge list from the news entry on its own home.
        click(foeHome, R.id.study_group_pk_news_list);
        Activity challenges = next(foeHome);
        idle(300);
        // A challenge only seconds old shows 剩余23小时59分, which fits a 24-hour window with the
        // partial minute dropped.
        assertTrue(texts(challenges), texts(challenges).contains("剩余23小时59分"));
        // The row view is clicked directly, and that click opens the accept dialog.
        row(listIn(challenges.findViewById(R.id.community_list_pull_to_refresh)), 0).performClick();
        assertTrue(dialogText().contains("学霸联盟 向你的学社发起了挑战"));
        dialogOk();

        // Accepting leaves the challenge at status 1, creates exactly one team battle and sends
        // the foe to StudyGroupActivity, which is read from the next intent without starting it.
        assertEquals(1, challenge.i("status"));
        assertEquals(1, server.db.teamBattles.size());
        assertEquals(StudyGroupActivity.class.getName(), nextIntent(challenges).getComponent().getClassName());
    }

    @Test
    public void challengeListLoadsItsNextPageFromTheFooter() {
        for (int i = 0; i < 11; i++) {
            // start_time falls by i ms so all eleven challenges differ in time, and status 0 marks
            // each of them as not yet accepted.
            server.db.challenges.put("ch" + i, J.of("challenge_id", "ch" + i, "from", "tm1", "to", "tm2", "start_time", System.currentTimeMillis() - i, "status", 0));
        }
        Activity foeHome = home("13800000004");
        click(foeHome, R.id.study_group_pk_news_list);
        Activity challenges = next(foeHome);
        idle(300);
        ListView list = listIn(challenges.findViewById(R.id.community_list_pull_to_refresh));
        // The adapter's count includes header and footer rows, so they are subtracted: 10 of the
        // 11 challenges show on the first page.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The load-more label is found by its text and its parent view is clicked; after that
        // click the eleventh challenge joins the list.
        View more = find(challenges, "点击加载更多");
        assertTrue(more.isShown());
        ((View) more.getParent()).performClick();
        idle(300);
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void challengeListStopsRefreshingOnceLoaded() {
        server.db.challenges.put("ch0", J.of("challenge_id", "ch0", "from", "tm1", "to", "tm2", "start_time", System.currentTimeMillis(), "status", 0));
        Activity foeHome = home("13800000004");
        click(foeHome, R.id.study_group_pk_news_list);
        Activity challenges = next(foeHome);
        idle(300);
        PullToRefreshListView pull = challenges.findViewById(R.id.community_list_pull_to_refresh);
        // The inner ListView is the one whose rows are counted, while the outer view holds the
        // refreshing state.
        ListView list = pull.getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the list takes drags again: a pull is not swallowed by a refresh that never ends
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void captainSearchesAFoeToChallenge() {
        Activity home = home("13800000002");
        team("tm1").<String>list("defence").addAll(List.of("q1", "q2", "q3"));
        click(home, R.id.study_group_index_inner);
        pick(1);
        Activity pickFoe = next(home);
        // The picker's right header button opens its team search.
        click(pickFoe, R.id.common_header_right_button);
        Activity search = next(pickFoe);
        type(search, R.id.normal_pull_to_refresh_search_edit, "数学");
        click(search, R.id.normal_pull_to_refresh_search_button);
        idle(500);
        ListView found = listIn(search.findViewById(R.id.pull_to_refresh_listview));
        // Searching 数学 matches one team, and the stored challenge shows that it is tm2.
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        tapRow(found, 0);
        idle(300);

        assertEquals("tm2", server.db.challenges.values().iterator().next().s("to"));
    }

    @Test
    public void memberAttacksTheFoesDefenceQuestions() {
        Activity home = battleStarted();
        click(home, R.id.study_group_index_inner);
        Activity battle = next(home);
        // Before any attack, the signed-in member's row shows its points and the 进攻 action.
        assertTrue(texts(battle), texts(battle).contains("李华 | PK积分:1350 | 进攻"));

        Activity questions = attack(battle);
        assertTrue(questions instanceof PKAQuestionsActivity);
        assertTrue(texts(questions), texts(questions).contains("A | 2 | B | -2 | C | 4 | D | -4"));
        ((android.view.View) find(questions, "D").getParent()).performClick();
        // D is chosen by clicking its parent row, and the pause lets that answer reach the server.
        idle(500);
        assertTrue(dialogText(), dialogText().contains("挑战 李华 成功"));
        // The server stores the answer under q6 with right set to 1 and marks u2's fight finished.
        assertEquals(1, ((J) fight("u2").o("answers").get("q6")).i("right"));
        assertEquals(1, fight("u2").i("finished"));

        ShadowDialog.getLatestDialog().findViewById(R.id.text_next_aqs_dialog).performClick();
        idle(300);
        assertTrue(questions.isFinishing());
        assertTrue(texts(battle), texts(battle).contains("李华 | PK积分:1350 | 已进攻"));
        assertTrue(texts(battle), texts(battle).contains("10 | 0"));
    }

    @Test
    public void memberEntersTheRunningBattle() {
        battleStarted();
        Activity home = home("13800000003");
        assertTrue(texts(home), texts(home).contains("进入竞技场"));
        click(home, R.id.study_group_index_inner);
        Activity battle = next(home);
        // Another tm1 member sees the running battle from its own home, with a 进攻 action on its
        // own row.
        assertTrue(texts(battle), texts(battle).contains("王芳 | PK积分:1100 | 进攻"));
    }

    @Test
    public void attackTimesOutWhenTheCountdownEnds() {
        Activity home = battleStarted();
        click(home, R.id.study_group_index_inner);
        Activity questions = attack(next(home));
        // No answer is given; the test waits until the fight's finished flag turns 1 and the
        // timeout dialog shows.
        waitFor(() -> fight("u2").i("finished") == 1);

        assertEquals(1, fight("u2").i("finished"));
        assertTrue(dialogText(), dialogText().contains("答题超时"));
    }

    @Test
    public void answerAfterTheFightTimeIsRefusedWithCode3() {
        Activity home = battleStarted();
        click(home, R.id.study_group_index_inner);
        Activity questions = attack(next(home));
        // Backdating the fight's start by a minute puts it past its allowed time, so the server
        // refuses the answer: the fight ends finished with no answer stored.
        fight("u2").put("start", System.currentTimeMillis() - 60_000);
        ((android.view.View) find(questions, "D").getParent()).performClick();
        idle(500);

        assertTrue(dialogText(), dialogText().contains("答题超时"));
        assertEquals(1, fight("u2").i("finished"));
        assertTrue(fight("u2").o("answers").isEmpty());
    }

    @Test
    public void attackInTheWebPageVersion() {
        battleStarted();
        J mine = fight("u2");
        // The web-page screen is started straight from the fight record's ids, without going
        // through the battle list.
        PKAQuestionsWebViewActivity page = openWebPageAttack(mine);
        idle(300);
        assertTrue(texts(page), texts(page).contains("1/1"));
        // the loading view gives way to the question
        assertEquals(android.view.View.GONE, page.findViewById(R.id.self_study_wrong_error).getVisibility());

        // onStatus is called directly with 0 and option D, and the answer is stored as the list
        // [D] under q6 before the page finishes.
        page.onStatus(0, "D");
        idle(500);

        assertEquals(List.of("D"), ((J) mine.o("answers").get("q6")).list("answers"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageAttackTimesOutWhenTheCountdownEnds() {
        battleStarted();
        PKAQuestionsWebViewActivity page = openWebPageAttack(fight("u2"));
        // the header counts down the fight's time from the server
        assertTrue(texts(page), waitFor(() -> texts(page).contains("00:1")) != null);
        // Once the header shows the countdown, the test waits for the fight to finish without an
        // answer.
        waitFor(() -> fight("u2").i("finished") == 1);

        assertEquals(1, fight("u2").i("finished"));
        assertTrue(dialogText(), dialogText().contains("答题超时"));
    }

    private PKAQuestionsWebViewActivity openWebPageAttack(J mine) {
        // The page takes the battle id, the fight id and a fight name as extras, and the first two
        // come from the server's fight record.
        Intent intent = new Intent().putExtra(PKAQuestionsWebViewActivity.BATTLE_ID_KEY, mine.s("battle_id"))
                .putExtra(PKAQuestionsWebViewActivity.FIGHT_ID_KEY, mine.s("fight_id"))
                .putExtra(PKAQuestionsWebViewActivity.FIGHT_NAME_KEY, "李华");
        return start(PKAQuestionsWebViewActivity.class, intent);
    }
}
