/*
 * Drives the app's private chat screens and another user's profile page end to end against the
 * stub server, checking both what the screens show and what the server stored. Messages are seeded
 * by posting requests as other users' phones before the viewing user logs in through the Me tab.
 * Each test then follows a screen's action, such as a row click, a pull, a send or a menu pick, to
 * the Intent it starts or to the server's records. The tests use these pairings: the phone ending
 * 01 is u1, shown as 小明; 02 is u2, 李华; 03 is u3, 王芳; 04 is u4.
 */
package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.activity.PersonTalkActivity;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.J;

/** Private chats and another user's page. */
public class SocialTest extends MeBase {

    /**
     * Gives the ListView inside a screen's pull-to-refresh container, so rows can be counted and
     * clicked directly.
     */
    static ListView list(Activity a) {
        return find(a.findViewById(R.id.pull_to_refresh_listview), ListView.class);
    }

    @Test
    public void chatListOpensAndDeletes() throws Exception {
        // u2 writes to u1 before u1 logs in, so the chat list already has one conversation when it
        // opens.
        as("13800000002", "chat/send", "other_id", "u1", "type", "text", "content", "周末一起自习吗？");
        Activity main = me("13800000001");
        Activity chats = menu(main, "消息");
        // Waits until some list under the chat screen shows the seeded text, then uses that list
        // for the rest of the test.
        ListView list = waitFor(() -> MyListsTest.listShowing(chats.getWindow().getDecorView(), "周末一起自习吗？"));
        String row = MyListsTest.row(list, 0);
        assertTrue(row, row.startsWith("李华 | 周末一起自习吗？"));
        // the row opens the chat with u2
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent talk = nextIntent(chats);
        assertTrue(talk.getComponent().getClassName().endsWith("PersonTalkActivity"));
        assertEquals("u2", talk.getStringExtra("key_user_id"));
        // its clear button deletes the conversation, for u1 only
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_clear).performClick();
        waitFor(() -> MyListsTest.rows(list) == 0);
        assertEquals(0, MyListsTest.rows(list));
        // The message stays on the server and only gains u1 in its hidden list, so u2's side of
        // the chat is kept.
        assertTrue(server.db.messages.get(0).list("hidden").contains("u1"));
    }

    @Test
    public void chatSendsTextAndPhoto() throws Exception {
        // Twelve messages are seeded so the thread needs more than its first page: 10 load at
        // first, and a pull adds the other 2.
        for (int i = 1; i <= 12; i++) {
            as("13800000002", "chat/send", "other_id", "u1", "type", "text", "content", "消息" + i);
        }
        Activity main = me("13800000001");
        Activity chats = menu(main, "消息");
        ListView rows = waitFor(() -> MyListsTest.listShowing(chats.getWindow().getDecorView(), "消息12"));
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
        Activity talk = next(chats);
        ListView thread = list(talk);
        waitFor(() -> texts(talk).contains("消息12"));
        assertTrue(texts(talk), texts(talk).startsWith("返回 | 李华"));
        assertEquals(10, MyListsTest.rows(thread));
        // pulled down, the older messages come in
        thread.setSelection(0);
        idle(100);
        pull(talk.findViewById(R.id.pull_to_refresh_listview));
        waitFor(() -> MyListsTest.rows(thread) == 12);
        // After the pull, row 0 is the oldest message; the trailing " |" keeps 消息1 from matching
        // 消息10 to 消息12.
        assertTrue(MyListsTest.row(thread, 0), MyListsTest.row(thread, 0).contains("消息1 |"));
        type(talk, R.id.faqs_publish_open_editText, "好的，周六见");
        click(talk, R.id.faqs_publish_open_send);
        assertEquals("发表成功!", waitToast("发表"));
        // The newest server record is the one just sent; its fields are joined into one string so
        // a single assert checks them all.
        J sent = server.db.messages.get(server.db.messages.size() - 1);
        assertEquals("u1 u2 text 好的，周六见", sent.s("from") + " " + sent.s("to") + " " + sent.s("type") + " " + sent.s("content"));
        assertTrue(MyListsTest.row(thread, MyListsTest.rows(thread) - 1), MyListsTest.row(thread, MyListsTest.rows(thread) - 1).contains("好的，周六见"));
        // a photo from the gallery
        click(talk, R.id.faqs_publish_camera);
        // Item 1 of the source dialog is the gallery, which starts an ACTION_PICK request.
        pickInDialog(1);
        Intent pick = shadowOf(talk).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = shadowOf(talk).getNextStartedActivityForResult().intent;
        // The crop request names an output Uri, and the test writes a small file there so the
        // photo upload has a file to send once the crop result arrives.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(talk).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> server.db.messages.get(server.db.messages.size() - 1).s("type").equals("image"));
        J photo = server.db.messages.get(server.db.messages.size() - 1);
        assertEquals("u1 image", photo.s("from") + " " + photo.s("type"));
        assertTrue(photo.s("picture_url"), photo.s("picture_url").contains("files/"));
        // 12 pulled rows, plus the text reply and the photo, give 14 rows.
        waitFor(() -> MyListsTest.rows(thread) == 14);
        assertEquals(14, MyListsTest.rows(thread));
    }

    /**
     * A message that arrives after older ones were pulled in still shows at the end (王芳 to 赵强:
     * the app keeps each chat locally, and the other tests' chats are other pairs).
     */
    @Test
    public void chatGetsANewMessageAfterAnOlderPage() throws Exception {
        // 王芳 (u3) writes twelve times to 赵强 (u4), a pair no other test uses, so this chat's
        // locally kept history holds only these messages.
        for (int i = 1; i <= 12; i++) {
            as("13800000003", "chat/send", "other_id", "u4", "type", "text", "content", "消息" + i);
        }
        login("13800000004");
        // The chat is opened directly with u3's id rather than through the chat list.
        Activity talk = start(PersonTalkActivity.class, new Intent().putExtra(PersonTalkActivity.EXTRA_USER_ID, "u3"));
        ListView thread = list(talk);
        waitFor(() -> texts(talk).contains("消息12"));
        thread.setSelection(0);
        idle(100);
        pull(talk.findViewById(R.id.pull_to_refresh_listview));
        waitFor(() -> MyListsTest.rows(thread) == 12);
        as("13800000003", "chat/send", "other_id", "u4", "type", "text", "content", "新消息");
        // This event tells the open chat that a private message arrived; the new message shows
        // only after it is posted.
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED, EventNotificationManager.EventAction.New));
        waitFor(() -> MyListsTest.rows(thread) == 13);
        assertEquals(13, MyListsTest.rows(thread));
        // Row 12 is the thirteenth row, so the new message lands after all the older ones.
        assertTrue(MyListsTest.row(thread, 12), MyListsTest.row(thread, 12).contains("新消息"));
    }

    @Test
    public void chatShowsOnlyItsOwnMessages() throws Exception {
        // a newly registered student (id u1...) and 小明 (u1) both write to 李华
        String phone = "13800000009";
        // Registering takes a verify code first, which the stub server hands back through
        // verifyCode.
        post("user/getVerifyCode", "none", "user_code", phone);
        // The returned session cookie lets the new student send without going through the app's
        // login.
        String cookie = post("user/register", null, "user_code", phone, "verify_code", server.verifyCode(phone), "passwd", "123456", "nick_name", "新同学");
        post("chat/send", cookie, "other_id", "u2", "type", "text", "content", "我是新来的");
        as("13800000001", "chat/send", "other_id", "u2", "type", "text", "content", "周末一起自习吗？");
        Activity main = me("13800000002");
        Activity chats = menu(main, "消息");
        ListView list = waitFor(() -> MyListsTest.listShowing(chats.getWindow().getDecorView(), "我是新来的"));
        // rowOf finds the data row by its text, since the order of the two conversations isn't
        // fixed.
        list.getAdapter().getView(list.getHeaderViewsCount() + MyListsTest.rowOf(list, "我是新来的"), null, list).performClick();
        Activity first = next(chats);
        waitFor(() -> texts(first).contains("我是新来的"));
        // Closing the first chat before opening the second keeps next() from returning a stale
        // screen.
        first.finish();
        // the chat with 小明 shows his message and none of the new student's
        list.getAdapter().getView(list.getHeaderViewsCount() + MyListsTest.rowOf(list, "周末一起自习吗？"), null, list).performClick();
        Activity talk = next(chats);
        waitFor(() -> texts(talk).contains("周末一起自习吗？"));
        assertTrue(texts(talk), texts(talk).startsWith("返回 | 小明"));
        // The new student's message must not leak into the chat with 小明.
        assertTrue(texts(talk), !texts(talk).contains("我是新来的"));
    }

    @Test
    public void otherUserFollowReportBlockChatChallenge() {
        Activity main = me("13800000001");
        Activity fans = open(main, R.id.txt_fans);
        ListView list = waitFor(() -> MyListsTest.listShowing(fans.getWindow().getDecorView(), "王芳"));
        // performItemClick takes a position counted with headers, so the header count is added to
        // the data row.
        list.performItemClick(null, MyListsTest.rowOf(list, "王芳") + list.getHeaderViewsCount(), 0);
        OtherUserInfoActivity other = (OtherUserInfoActivity) next(fans);
        waitFor(() -> texts(other).contains("王芳"));
        J u1 = server.db.users.get("u1");
        // follow
        assertTrue(texts(other), texts(other).contains("关注"));
        click(other, R.id.other_user_attention);
        // Following writes u3 into u1's follows list on the server.
        waitFor(() -> u1.list("follows").contains("u3"));
        assertTrue(u1.list("follows").contains("u3"));
        // 王芳 is already among u1's fans, so following her back makes the button show mutual
        // follow.
        waitFor(() -> texts(other).contains("相互关注"));
        // report, from the header's more menu
        click(other, R.id.common_header_right_button);
        // The more menu is a PopupWindow, fetched as the latest popup the shadow application
        // recorded.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(more.getContentView()), texts(more.getContentView()).startsWith("举报 | 屏蔽TA"));
        more.getContentView().findViewById(R.id.other_report_submit).performClick();
        assertEquals("成功举报该用户，口袋君会尽快审核", waitToast("举报"));
        // The report record holds the reporter, the reported id and the type user.
        assertEquals("u1 u3 user", server.db.reports.get(0).s("user_id") + " " + server.db.reports.get(0).s("id") + " " + server.db.reports.get(0).s("type"));
        // block, confirmed
        click(other, R.id.common_header_right_button);
        more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.other_black_user).performClick();
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertEquals("设置成功", waitToast("设置"));
        assertTrue(u1.list("blacks").contains("u3"));
        // Blocking also removes u3 from u1's follows.
        assertTrue(!u1.list("follows").contains("u3"));
        // chat and challenge
        click(other, R.id.other_chat);
        Intent talk = nextIntent(other);
        // replaceAll strips everything up to the last dot, so the short class name and the user id
        // are compared in one string.
        assertEquals("PersonTalkActivity u3", talk.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + talk.getStringExtra("key_user_id"));
        click(other, R.id.other_challenge);
        Intent challenge = nextIntent(other);
        assertEquals("PersonChallengeActivity u3", challenge.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + challenge.getStringExtra("key_user_id"));
    }
}
