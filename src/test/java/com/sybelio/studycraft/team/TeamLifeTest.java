/*
 * Tests of a team's daily features: chat, donating beans for team hit points, picking, viewing and
 * removing defence questions, and battle records and rank. Each test signs in through home with a
 * phone number, clicks home entries, takes the screen each click starts with next, and checks both
 * the stub server's stored team data and the texts the screens show. Chat messages are written
 * straight into the server's team list by say, so the app only sees them when it fetches again.
 */
package com.sybelio.studycraft.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.learningcommunity.DefendQuestionsActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyPracticOrErrorActivity;
import com.sybelio.studycraft.activity.study.webview.WrongQuestionsWebViewActivity;
import com.sybelio.studycraft.api.MessageListResponse;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stub.server.J;

/** J-TEAM-CHAT, J-TEAM-DONATE, J-TEAM-DEFENCE, J-TEAM-RECORD. */
public class TeamLifeTest extends TeamCase {

    @Test
    public void memberTalksInTheTeamChat() {
        Activity home = home("13800000003");
        click(home, R.id.study_group_talk_layout);
        Activity chat = next(home);
        // The sender behind this phone number is u3, which the server-side checks below expect as
        // the author.
        type(chat, R.id.faqs_publish_open_editText, "今晚一起刷题");
        click(chat, R.id.faqs_publish_open_send);
        idle(500);

        List<J> messages = team("tm1").list("messages");
        assertEquals("今晚一起刷题", messages.get(0).s("content"));
        assertEquals("u3", messages.get(0).s("user"));
        // The first argument of each assertTrue is its failure message, so a failing check prints
        // every text the screen shows.
        assertTrue(texts(chat), texts(chat).contains("今晚一起刷题"));
    }

    /** A new message after an older page was pulled in still arrives (the 10-message page starts after the newest). */
    @Test
    public void newMessageArrivesAfterAnOlderPage() {
        // Worked case: 25 messages are seeded. The first load shows 第16条 to 第25条, and the pull
        // below adds 第6条 to 第15条. 第1条 to 第5条 never load, so the list must start at 第6条 and end
        // with 第25条 followed by the new message.
        for (int i = 1; i <= 25; i++) say("第" + i + "条");
        // the captain: the app keeps each user's chat locally, and the member's is another test's
        Activity home = home("13800000002");
        click(home, R.id.study_group_talk_layout);
        Activity chat = next(home);
        idle(500);
        ((PullToRefrushFrameLayout) chat.findViewById(R.id.normal_pull_to_refresh_layout)).onRefresh(null, PullDirection.PULL_FROM_START);
        idle(500);
        say("新消息");
        // Posts event code 2006 with action New after the message is stored. The final check needs
        // the chat screen to fetch again in response to this event.
        EventNotificationManager.postEvent(new EventNotificationManager.Event(2006, EventNotificationManager.EventAction.New));
        idle(500);
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        String shown = "";
        // Only Message2 items are collected, so any other adapter rows are left out of the joined
        // text. Each content is followed by a space, which is why the expected text ends in a
        // space.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageListResponse.Message2) shown += ((MessageListResponse.Message2) item).getContent() + " ";
        }
        assertTrue(shown, shown.startsWith("第6条 ") && shown.endsWith("第25条 新消息 "));
    }

    private void say(String content) {
        // The one tick value serves as both the id suffix and the timestamp, so each seeded
        // message gets its own id that matches its ordering key.
        long ts = server.db.tick();
        team("tm1").<J>list("messages").add(J.of("msg_id", "m" + ts, "user", "u3", "content", content,
                "create_time", "2024-09-01 08:00:00", "timestamp", "" + ts, "read_by", new ArrayList<>()));
    }

    @Test
    public void memberDonatesBeansForTeamHp() {
        Activity home = home("13800000003");
        click(home, R.id.study_group_power_layout);
        Activity donate = next(home);
        // Starting state: team hit points 100, the user's beans 120.
        assertTrue(texts(donate), texts(donate).contains("学社生命值:100 | 1次 | 5次 | 10次 | 我的学豆:120"));

        // Worked numbers: the five-times button raises hit points from 100 to 150 and lowers beans
        // from 120 to 70, so each time costs 10 beans for 10 hit points.
        click(donate, R.id.learn_consolidate_five);
        assertTrue(dialogText().contains("是否要兑换学社生命值"));
        dialogOk();

        assertEquals(150, team("tm1").i("hp"));
        assertEquals(70, server.db.users.get("u3").i("integral"));
        assertTrue(texts(donate), texts(donate).contains("学社生命值:150 | 1次 | 5次 | 10次 | 我的学豆:70"));
        // The home screen opened earlier must also show the new bean count without being reopened.
        assertTrue(texts(home), texts(home).contains("学豆70"));
    }

    @Test
    public void captainSetsAWrongQuestionAsDefence() {
        // Seeds a wrong (right 0) self-study answer for q11 under k101 for the captain u2, so the
        // wrong-question list has something to offer.
        server.db.records.add(J.of("user_id", "u2", "question_id", "q11", "kp", "k101", "subject_id", "1", "right", 0,
                "source", "selfstudy", "time", System.currentTimeMillis(), "answers", List.of("x")));
        Activity home = home("13800000002");
        click(home, R.id.study_group_defend_layout);
        Activity mine = next(home);
        // The team starts with two defence questions, q4 and q8, as the later list check shows.
        assertTrue(texts(mine), texts(mine).contains("已配置防守题: 2/5"));

        click(mine, R.id.my_defend_question_from_wrong);
        // Only the intent is checked here. It must open the wrong-question list in guard-selection
        // mode.
        Intent wrongList = nextIntent(mine);
        assertEquals(SelfStudyPracticOrErrorActivity.class.getName(), wrongList.getComponent().getClassName());
        assertTrue(wrongList.getBooleanExtra("intent_select_guard", false));
        // the wrong question of that list's knowledge point, opened as the list's look button opens it
        Intent look = new Intent().putExtra("key_from_where", 0).putExtra("intent_select_from", 0)
                .putExtra("knowledge_point_id", "k101").putExtra("classify_name", "古诗词默写");
        Activity analysis = start(WrongQuestionsWebViewActivity.class, look);
        idle(500);
        click(analysis, R.id.self_study_question_defend);
        idle(300);

        // q11 is added after the existing two, and the defence screen already open updates its
        // count to 3/5.
        assertEquals(List.of("q4", "q8", "q11"), team("tm1").list("defence"));
        assertTrue(texts(mine), texts(mine).contains("已配置防守题: 3/5"));
    }

    @Test
    public void captainViewsAndRemovesDefenceQuestions() {
        Activity home = home("13800000002");
        click(home, R.id.study_group_defend_layout);
        Activity mine = next(home);
        idle(300);
        click(mine, R.id.my_defend_question_see);
        Activity pages = next(mine);
        idle(500);
        // The pager shows the first of the two defence questions.
        assertTrue(texts(pages), texts(pages).contains("有理数的加减法 | 1/2"));

        click(pages, R.id.self_study_question_defend);
        assertTrue(dialogText().contains("确定要删除防守题"));
        dialogOk();

        // Removing the question on show (q4) leaves q8, and both the pager and the defence screen
        // update their counts.
        assertEquals(List.of("q8"), team("tm1").list("defence"));
        assertTrue(texts(pages), texts(pages).contains("解一元一次方程 | 1/1"));
        assertTrue(texts(mine), texts(mine).contains("已配置防守题: 1/5"));
    }

    @Test
    public void captainRemovesADefenceQuestionInTheNativePager() {
        // Only signs the captain in; the home screen itself is not used.
        home("13800000002");
        // the pager nothing in the app opens, given the team's defence questions
        Activity pages = start(DefendQuestionsActivity.class, new Intent()
                .putStringArrayListExtra(DefendQuestionsActivity.questionsKeyExtra, new ArrayList<>(List.of("q4", "q8"))));
        // Polls for the position text instead of waiting a fixed time.
        waitFor(() -> texts(pages).contains("1/2"));
        assertTrue(texts(pages), texts(pages).contains("防守题") && texts(pages).contains("1/2"));

        click(pages, R.id.self_study_question_defend);
        assertTrue(dialogText().contains("确定要删除防守题"));
        dialogOk();
        waitFor(() -> texts(pages).contains("1/1"));

        assertEquals(List.of("q8"), team("tm1").list("defence"));
        assertTrue(texts(pages), texts(pages).contains("1/1"));
    }

    @Test
    public void teamRecordsAndRank() {
        // Seeds one won battle against 数学小分队, with totals that agree with that single record.
        team("tm1").<J>list("records").add(J.of("battle_id", "tb1", "foe_icon_url", "", "foe_name", "数学小分队",
                "finish_time", "1700000000000", "is_win", 1, "timestamp", "1700000000000"));
        team("tm1").with("battle_total", 1, "battle_win", 1);
        Activity home = home("13800000002");

        click(home, R.id.study_group_pk_history);
        Activity records = next(home);
        idle(300);
        assertTrue(texts(records), texts(records).contains("数学小分队"));

        click(home, R.id.study_group_rank);
        Activity rank = next(home);
        idle(300);
        assertTrue(texts(rank), texts(rank).contains("学霸联盟 | 1战1胜"));
        ListView ranks = (ListView) rank.findViewById(R.id.pk_activity_content_listview);
        // Two teams are ranked, and the second row is the foe from the seeded record.
        assertEquals(2, ranks.getAdapter().getCount());
        assertTrue(words(row(ranks, 1)).contains("数学小分队"));
    }

    /** A member the captain removed meanwhile opens the rank from the home still shown: the teams are listed. */
    @Test
    public void rankListsTheTeamsWithoutAnOwnTeamEntry() throws Exception {
        Activity home = home("13800000003");
        // While u3's home screen is still open, the captain removes u3 through a direct server
        // call; this call is why the test declares throws Exception.
        as("13800000002", "team/kick/", "user_id", "u3");

        click(home, R.id.study_group_rank);
        Activity rank = next(home);
        idle(300);
        ListView ranks = (ListView) rank.findViewById(R.id.pk_activity_content_listview);
        assertEquals(2, ranks.getAdapter().getCount());
        assertTrue(words(row(ranks, 0)).contains("学霸联盟"));
    }
}
