/*
 * Tests self-study screens that show server pages in a WebView: a topic page opened from the
 * tree's centre tab and then shared, and a live lesson opened from the home screen. Robolectric
 * does not actually load pages, so loaded replays the start and finish callbacks of the screen's
 * own WebViewClient on the last loaded address. That lets each screen leave its loading state.
 */
package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyPlayActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySeminarActivity;
import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;

import org.junit.Test;

import java.util.List;

/** Pages of the self-study room shown from their server addresses (J-SS-TOPIC, J-SS-PLAY). */
public class SelfStudyWebTest extends SelfStudyBase {

    /** The page finishes loading as a WebView reports it. */
    static void loaded(WebView web) {
        // The screen's own client receives the callbacks, so whatever it does on finish runs,
        // including dropping the loading text the topic test checks before and after.
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Idling lets work posted by the callbacks complete.
        idle(100);
    }

    @Test
    public void topicPageOpensAndIsShared() {
        Activity tree = subject(home("13800000001"), 1);
        // The centre tab moves the pager to page 1, the topic list.
        click(tree, R.id.tab_center_bt);
        assertEquals(1, ((ViewPager) tree.findViewById(R.id.pager_view)).getCurrentItem());
        // isShown limits the match to the tree list on the visible page.
        ListView topics = waitFor(() -> find(tree, ListView.class, l -> l.getAdapter() instanceof KnowledgeTreeAdapter && l.isShown() && l.getChildCount() > 0));
        tap(topics.getChildAt(0), R.id.knowledge_point_state_top);
        tap(topics.getChildAt(1), R.id.self_knowledge_practice_look);
        Activity topic = next(tree);
        assertEquals(SelfStudySeminarActivity.class, topic.getClass());
        WebView web = topic.findViewById(R.id.self_study_seminar_activity_web);
        // The address is the server base plus page/kp with the point id k2011 of the tapped row.
        assertEquals(server.baseUrl() + "page/kp?id=k2011", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(topic).contains("正在加载..."));
        loaded(web);
        // After loading, only the header text remains, so the loading message is gone.
        assertEquals("返回 | 正数和负数 | ", texts(topic));

        // The header's right button opens the share dialog.
        click(topic, R.id.common_header_right_button);
        assertTrue(texts(dialog().getWindow().getDecorView()).startsWith("将此专题分享到"));
        // sharing keeps the topic for the user
        assertTrue(waitFor(() -> ((List<?>) server.db.users.get("u1").list("favorites")).contains("k2011")));
    }

    @Test
    public void liveLessonPlays() {
        Activity main = home("13800000001");
        // The live banner on the home screen is found by its text.
        tapText(main.getWindow().getDecorView(), "正在直播:有理数 直播讲解");
        Activity play = next(main);
        assertEquals(SelfStudyPlayActivity.class, play.getClass());
        WebView web = play.findViewById(R.id.solo_rule_activity_web);
        // The same page path as the topic screen, for point k201, with play=1 added.
        assertEquals(server.baseUrl() + "page/kp?id=k201&play=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(play).contains("有理数 直播讲解"));
        loaded(web);
        assertTrue(texts(play), !texts(play).contains("正在加载"));
    }
}
