/*
 * Exercises the question-and-answer screens against the stub server. Each test logs in as a stub
 * user by phone number, reaches the Q&A home through the Discover tab, and then browses, asks,
 * answers, adopts, photo-searches or manages search history. The checks cover screen texts, toasts
 * and the server.db records for faqs, answers, replies, photo history and users' integral. Helpers
 * chain qaHome into questions, openQuestion and openAnswer. ask fills the publish screen, with
 * choose driving the grade and subject popup, and with fromGallery and pickAndCrop standing in for
 * the picker and cropper apps the screen starts for results.
 */
package com.sybelio.studycraft.faqs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.TeachBookSchoolInfoActivity;
import com.sybelio.studycraft.activity.faqs.AutoAnswerActivity;
import com.sybelio.studycraft.activity.faqs.CameraSeachResultActivity;
import com.sybelio.studycraft.activity.faqs.FAQAnswerSearchHistoryActivity;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailOtherActivity;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerDetailSelfActivity;
import com.sybelio.studycraft.activity.faqs.FAQsPublishActivity;
import com.sybelio.studycraft.activity.faqs.FAQsQuestionListActivity;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.views.AutoDownloadImgView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.J;

/** Questions and answers (jobs.md §5.G), from the Discover tab's 问答 entry. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Photos.PictureCamera.class)
public class QaTest extends AppTest {

    @After
    public void endProcess() {
        // JUnit runs this after each test, whether the test passed or failed.
        Ui.endProcess();
    }

    /** Logs in, then Discover tab -> 问答 (AnswerFragment in FragementContainerActivity). */
    Activity qaHome(String phone) {
        Activity main = login(phone);
        click(main, R.id.main_activity_bottom_tab_community);
        ListView list = main.findViewById(R.id.discovery_list);
        // Row 1 of the Discover list is the 问答 entry. Its child view is passed so the listener
        // receives a real view.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity home = next(main);
        // The home is ready once its 我要答题 entry text shows.
        waitFor(() -> texts(home).contains("我要答题"));
        return home;
    }

    /** Home -> 我要答题: the question list, loaded. */
    Activity questions(Activity home) {
        click(home, R.id.fqs_index_answer_questions);
        Activity qs = next(home);
        // Waits until the list holds more than two rows, that is, until the questions have loaded.
        waitFor(() -> list(qs, R.id.answer_pull_to_refresh_layout).getCount() > 2);
        return qs;
    }

    static ListView list(Activity a, int pullLayout) {
        // The pull-to-refresh layout wraps the actual ListView, which carries the platform's
        // android.R.id.list id.
        return a.findViewById(pullLayout).findViewById(android.R.id.list);
    }

    /** The questions the list shows, by their text. */
    static List<String> listed(Activity qs) {
        ListView lv = list(qs, R.id.answer_pull_to_refresh_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemAtPosition(i) instanceof QuestionListData.Question) out.add(((QuestionListData.Question) lv.getItemAtPosition(i)).getContent());
        return out;
    }

    /** Opens the listed question whose text starts so. */
    static Activity openQuestion(Activity qs, String text) {
        ListView lv = list(qs, R.id.answer_pull_to_refresh_layout);
        for (int i = 0; i < lv.getCount(); i++) {
            Object q = lv.getItemAtPosition(i);
            // Matches by prefix and takes the first match in list order.
            if (q instanceof QuestionListData.Question && ((QuestionListData.Question) q).getContent().startsWith(text)) {
                lv.performItemClick(null, i, i);
                Activity answers = next(qs);
                // The answers screen's heading ends in "的问题" once the question has loaded.
                waitFor(() -> texts(answers).contains("的问题"));
                return answers;
            }
        }
        // Fails the test, naming the text, when no listed question starts with it.
        throw new AssertionError("no question " + text);
    }

    /** Picks a picture in the gallery, then the cropper hands its file back, as those apps would. */
    static void pickAndCrop(Activity a, byte[] picture) throws Exception {
        // The screen must first start a pick for a result. Answering it with a media uri makes the
        // screen start the crop next, so the two results must come in this order.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropper would write its output to the file named in EXTRA_OUTPUT, so the picture
        // bytes are written there before the OK result comes back.
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            f.write(picture);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle(200);
    }

    /** Chooses 从相册选择 in the app's picture dialog. */
    static void fromGallery() {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 1, 1);
    }

    /** In the publish screen's or list's filter popup: a grade, then a subject, then 确定. */
    static void choose(int grade, int subject) {
        // Grade and subject are chosen by position in their grids, then confirmed. The idle gives
        // the popup time to close and the screen time to update.
        View pop = Ui.menu();
        ((GridView) pop.findViewById(R.id.modify_condition_grade)).performItemClick(null, grade, grade);
        ((GridView) pop.findViewById(R.id.modify_condition_subject)).performItemClick(null, subject, subject);
        pop.findViewById(R.id.modify_condition_commit).performClick();
        idle(200);
    }

    /** From the question list: asks with a gallery picture (none if null), the first grade's first subject and a reward. */
    static Activity ask(Activity qs, String text, byte[] picture, String reward) throws Exception {
        // Returns the publish screen either way: callers check its toast when the publish is
        // refused, or its finishing when it succeeds.
        click(qs, R.id.common_header_right_button);
        Activity ask = next(qs);
        type(ask, R.id.community_publish_content, text);
        click(ask, R.id.faqs_publish_screening);
        choose(1, 1);
        if (picture != null) {
            click(ask, R.id.community_publish_image);
            fromGallery();
            pickAndCrop(ask, picture);
        }
        // The reward is typed last, after the optional picture, and an empty string leaves it
        // blank.
        type(ask, R.id.faqs_publish_award_content, reward);
        click(ask, R.id.common_header_right_button);
        return ask;
    }

    J faq(String text) {
        // Returns the first stored question whose text starts so, or null if none does; this is
        // how the tests check whether a post reached the server.
        for (J q : server.db.faqs.values()) if (q.s("content").startsWith(text)) return q;
        return null;
    }

    @Test
    public void homeLoadsTheIndexAndTheZoneMenu() {
        Activity home = qaHome("13800000001");
        // the index gives the 全拼 zone: its entry shows
        assertNotNull(texts(home), waitFor(() -> texts(home).contains("问答 | 全拼 | 我要答题 | 提问")));
        // the index's menu version differs from the bundled menu's: the server's menu is fetched and kept
        assertNotNull(waitFor(() -> "1".equals(PreferenceUtils.getString("shared_preferences_set", "answer_index_menu_version", ""))));
        // After the fetch, the stored menu's common zone starts with the grade 全部.
        assertEquals("全部", com.sybelio.studycraft.database.AnswerMenuTable.getInstance(1).getAnswerMenu().getCommonZone().grades.get(0).gradeName);

        // the header's right button: the photo-search history
        click(home, R.id.common_header_right_button);
        assertTrue(next(home) instanceof FAQAnswerSearchHistoryActivity);

        // the top entry (提问): the question list
        click(home, R.id.fqs_index_top);
        Activity qs = next(home);
        assertTrue(qs instanceof FAQsQuestionListActivity);
        // The top entry opens the list with key_go_where 1, while 全拼 opens it with 2.
        assertEquals(1, qs.getIntent().getIntExtra("key_go_where", 0));
    }

    @Test
    public void browseBySubjectThenAnswersThenAnAnswer() {
        Activity qs = questions(qaHome("13800000001"));
        assertTrue(qs instanceof FAQsQuestionListActivity);
        // Before any filter, both seeded questions are listed, the English one first.
        assertEquals(List.of("一般现在时第三人称单数什么时候加 es？", "3x - 1 = 2x + 4 这个方程怎么解？"), listed(qs));

        // filter: 初一, 数学
        click(qs, R.id.common_header_center_title);
        choose(2, 2);
        assertNotNull(waitFor(() -> listed(qs).equals(List.of("3x - 1 = 2x + 4 这个方程怎么解？"))));
        assertTrue(texts(qs).contains("初一数学"));

        Activity answers = openQuestion(qs, "3x - 1");
        assertTrue(texts(answers), texts(answers).contains("李华的问题"));
        // The answer row shows the answerer's name followed by two spaces, then the answer's text.
        assertTrue(texts(answers).contains("王芳  ") && texts(answers).contains("把含 x 的项移到左边"));

        ListView al = list(answers, R.id.normal_pull_to_refresh_layout);
        // Position 1 is the first answer, as openAnswer also relies on.
        al.performItemClick(null, 1, 1);
        Activity answer = next(answers);
        assertTrue(answer instanceof FAQsAnswerDetailOtherActivity);
        assertNotNull(texts(answer), waitFor(() -> texts(answer).contains("王芳 | 把含 x 的项移到左边：3x - 2x = 4 + 1，所以 x = 5。")));
    }

    /** Opens the listed question whose text starts so, then its first answer. */
    static Activity openAnswer(Activity qs, String text) {
        Activity answers = openQuestion(qs, text);
        list(answers, R.id.normal_pull_to_refresh_layout).performItemClick(null, 1, 1);
        return next(answers);
    }

    @Test
    public void anAnswerKeptOnThePhoneShowsOnlyItsOwnQuestionsReplies() {
        // a second question whose id is the first one's with a digit more, answered by 赵强
        J first = faq("3x - 1");
        // The new id is the first id with "0" appended, so it starts with the first id. The new
        // thread's answer id and reply id are extended the same way.
        J second = new J().plus(first).with("question_id", first.s("question_id") + "0", "content", "3x + 1 = 7 怎么解？");
        server.db.faqs.put(second.s("question_id"), second);
        J reply = server.db.faqReplies.get(0);
        // The second question gets a copy of the answer thread of the seeded reply, re-pointed at
        // it and owned by u4.
        J thread = new J().plus(server.db.faqAnswers.get(reply.s("answer_id"))).with("answer_id", reply.s("answer_id") + "0",
                "question_id", second.s("question_id"), "creator", "u4");
        server.db.faqAnswers.put(thread.s("answer_id"), thread);
        server.db.faqReplies.add(new J().plus(reply).with("reply_id", reply.s("reply_id") + "0", "answer_id", thread.s("answer_id"),
                "creator", "u4", "content", "3x = 6，所以 x = 2。"));

        Activity qs = questions(qaHome("13800000001"));
        Activity answer = openAnswer(qs, "3x - 1");
        assertNotNull(texts(answer), waitFor(() -> texts(answer).contains("把含 x 的项移到左边")));
        // Opening the second question's answer makes the phone keep its replies too, beside the
        // first one's.
        Activity other = openAnswer(qs, "3x + 1");
        assertNotNull(texts(other), waitFor(() -> texts(other).contains("3x = 6，所以 x = 2。")));

        // opened again, the first answer starts from what the phone kept of it, and of it alone
        Activity again = openAnswer(qs, "3x - 1");
        assertNotNull(texts(again), waitFor(() -> texts(again).contains("把含 x 的项移到左边")));
        // The second thread's reply, whose ids extend the first thread's ids, must not appear in
        // the first thread.
        assertFalse(texts(again), texts(again).contains("3x = 6，所以 x = 2。"));
    }

    @Test
    public void askWithAPhotoAndASubjectFromTheMenu() throws Exception {
        Activity qs = questions(qaHome("13800000001"));
        // no reward: the screen asks for one
        Activity noReward = ask(qs, "有理数的乘法法则是什么？", Photos.picture(0), "");
        assertTrue(noReward instanceof FAQsPublishActivity);
        assertEquals("木有悬赏好可怜，快去设置悬赏吧", toast());
        assertNull(faq("有理数的乘法"));

        type(noReward, R.id.faqs_publish_award_content, "5");
        click(noReward, R.id.common_header_right_button);
        assertNotNull(waitFor(noReward::isFinishing));
        J q = faq("有理数的乘法");
        // the menu's first grade and subject: 初一, 数学
        assertEquals("7", q.s("grade"));
        assertEquals("2", q.s("subject"));
        assertEquals(5, q.i("reward"));
        assertEquals(1, q.list("picture_urls").size());
        // u1's balance is 195 after the 5-bean reward.
        assertEquals(195, server.db.users.get("u1").i("integral"));
        // the list reloads and shows it first
        assertNotNull(waitFor(() -> listed(qs).get(0).equals("有理数的乘法法则是什么？")));

        // text only, no photo: posted without one, and listed
        assertNotNull(waitFor(ask(qs, "负数乘负数为什么得正数？", null, "5")::isFinishing));
        assertTrue(faq("负数乘负数").list("picture_urls").isEmpty());
        assertNotNull(waitFor(() -> listed(qs).get(0).equals("负数乘负数为什么得正数？")));
    }

    @Test
    public void theMenuOpenedAgainKeepsTheChosenSubject() throws Exception {
        Activity qs = questions(qaHome("13800000001"));
        click(qs, R.id.common_header_right_button);
        Activity ask = next(qs);
        type(ask, R.id.community_publish_content, "小数怎么比大小？");
        // 小学, 数学; then the menu opened again and confirmed as it stands
        click(ask, R.id.faqs_publish_screening);
        // Position 0 gives 小学 (stored as grade "90"). Reopening the menu and confirming unchanged
        // must keep both choices.
        choose(0, 1);
        click(ask, R.id.faqs_publish_screening);
        Ui.menu().findViewById(R.id.modify_condition_commit).performClick();
        idle(200);
        type(ask, R.id.faqs_publish_award_content, "5");
        click(ask, R.id.common_header_right_button);
        assertNotNull(waitFor(ask::isFinishing));
        J q = faq("小数怎么比大小");
        assertEquals("90", q.s("grade"));
        assertEquals("2", q.s("subject"));
    }

    @Test
    public void answerWithTextAndAPhoto() throws Exception {
        Activity answers = openQuestion(questions(qaHome("13800000001")), "一般现在时");
        // This layout opens the student's own answer screen for the question.
        click(answers, R.id.faqs_public_answer_close_layout);
        Activity mine = next(answers);
        assertTrue(mine instanceof FAQsAnswerDetailSelfActivity);
        waitFor(() -> texts(mine).contains("王芳的问题"));

        // an empty reply is refused
        click(mine, R.id.faqs_publish_open_send);
        assertEquals("内容不能为空", toast());

        type(mine, R.id.faqs_publish_open_editText, "以 s、x、ch、sh 结尾的动词加 es");
        click(mine, R.id.faqs_publish_open_send);
        assertEquals("发布成功", waitToast("发布"));
        click(mine, R.id.faqs_publish_camera);
        fromGallery();
        pickAndCrop(mine, Photos.picture(1));
        // Three replies: the seeded one, the text reply and the photo reply. The new ones are at
        // indexes 1 and 2.
        waitFor(() -> server.db.faqReplies.size() == 3);
        J text = server.db.faqReplies.get(1), photo = server.db.faqReplies.get(2);
        assertEquals("u1", text.s("creator"));
        assertEquals("以 s、x、ch、sh 结尾的动词加 es", text.s("content"));
        // The photo joins the same answer thread as the text, and that thread belongs to the
        // question answered.
        assertEquals(text.s("answer_id"), photo.s("answer_id"));
        assertTrue(photo.s("picture_url").endsWith(".jpg"));
        assertEquals(faq("一般现在时").s("question_id"), server.db.faqAnswers.get(text.s("answer_id")).s("question_id"));
    }

    @Test
    public void followUpMyQuestionAndAdoptTheAnswer() {
        // Phone 13800000002 is the asker of the 3x - 1 question, so the thread shows an adopt
        // button.
        Activity answers = openQuestion(questions(qaHome("13800000002")), "3x - 1");
        ListView al = list(answers, R.id.normal_pull_to_refresh_layout);
        al.performItemClick(null, 1, 1);
        Activity thread = next(answers);
        assertTrue(thread instanceof FAQsAnswerDetailSelfActivity);
        assertNotNull(waitFor(() -> texts(thread).contains("返回 | 采纳 | 李华的问题")));

        type(thread, R.id.faqs_publish_open_editText, "为什么要把 -1 移到右边？");
        click(thread, R.id.faqs_publish_open_send);
        assertEquals("发布成功", waitToast("发布"));
        // The follow-up is the newest reply, posted by u2.
        J followUp = server.db.faqReplies.get(server.db.faqReplies.size() - 1);
        assertEquals("u2", followUp.s("creator"));

        click(thread, R.id.common_header_right_button);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog()).contains("是否采纳该答案？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        assertEquals("问题已解决！", waitToast("已解决"));
        J q = faq("3x - 1");
        // Adopting records the thread's answer id as accepted and raises u3's integral to 125. The
        // adopt button then disappears.
        assertEquals(followUp.s("answer_id"), q.s("accepted"));
        assertEquals(125, server.db.users.get("u3").i("integral"));
        assertFalse(texts(thread).contains("采纳"));
    }

    @Test
    public void schoolAndClassBeforeTheFullList() {
        // u4 without a school and not certified
        server.db.users.get("u4").put("school_id", "");
        server.db.users.get("u4").o("pk").put("certified", 0);
        Activity home = qaHome("13800000004");
        // 全拼, shown once the index gives its zone
        assertNotNull(waitFor(() -> texts(home).contains("全拼")));
        click(home, R.id.fqs_index_bottom_quanpin);
        Activity info = next(home);
        assertTrue(info.toString(), info instanceof TeachBookSchoolInfoActivity);

        // no school yet
        click(info, R.id.teach_book_submit);
        assertEquals("请填写学校", toast());

        click(info, R.id.teach_book_school_layout);
        Activity school = next(info);
        ListView places = school.findViewById(R.id.dialog_listview);
        // Four taps choose province, city, district and school. 北京市 appears twice because the
        // province and the city share that name. Each level is waited for before it is tapped.
        for (String place : new String[] {"北京市", "北京市", "海淀区", "北京市海淀实验中学"}) {
            waitFor(() -> texts(school).contains(place));
            places.performItemClick(null, position(places, place), 0);
            idle(100);
        }
        // The school picker's result is handed back to the form, as the system would do.
        Photos.returnResult(info, school);
        click(info, R.id.teach_book_class_layout);
        android.app.Dialog classDialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) classDialog.findViewById(R.id.poaching_error_edit_text)).setText("初一(3)班");
        classDialog.findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        click(info, R.id.teach_book_submit);
        Activity full = next(info);
        assertTrue(full instanceof FAQsQuestionListActivity);
        // With the form submitted, the full list opens with key_go_where 2, and the server stores
        // school id "1" and the typed class name.
        assertEquals(2, full.getIntent().getIntExtra("key_go_where", 0));
        J u4 = server.db.users.get("u4");
        assertEquals("1", u4.s("school_id"));
        assertEquals("初一(3)班", u4.s("clazz_name"));
    }

    static int position(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built through the adapter, so rows not currently laid out are found too. A
            // row matches if it contains the text or is itself a TextView with exactly that text.
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.find(row, text) != null || (row instanceof android.widget.TextView && ((android.widget.TextView) row).getText().toString().equals(text))) return i;
        }
        // Fails the test, naming the text, when no row shows it.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void photoSearchFindsTheQuestionOrSaysNotFound() throws Exception {
        Activity home = qaHome("13800000001");
        Activity qs = questions(home);
        // Posts a question with picture 0, so a later photo of the same picture has a match.
        waitFor(ask(qs, "这道题怎么做？", Photos.picture(0), "5")::isFinishing);

        // the camera: the same page, photographed again
        click(home, R.id.fqs_index_camera);
        Activity camera = next(home);
        // Shooting the same picture finds one similar question. The new history record links to
        // that question's faq page.
        Activity crop = Photos.shoot(camera, Photos.picture(0));
        Activity found = next(crop);
        assertTrue(found instanceof CameraSeachResultActivity);
        assertNotNull(waitFor(() -> texts(found).contains("共1道相似题，左右滑动查看")));
        J h = server.db.photoHistory.get(0);
        assertEquals(List.of(server.baseUrl() + "page/faq?id=" + faq("这道题怎么做").s("question_id")), h.list("question_urls"));
        // the small picture is shown
        assertNotEquals(h.s("picture_url"), h.s("picture_small_url"));
        assertEquals(h.s("picture_small_url"), ((AutoDownloadImgView) found.findViewById(R.id.faqs_camera_search_picture)).getUrl());

        // the gallery: another picture
        click(home, R.id.fqs_index_camera);
        Activity camera2 = next(home);
        // The gallery button starts a pick. The Gallery provider answers with the file's path,
        // then the crop is confirmed and the result screen opens.
        click(camera2, R.id.ImageButton_pic);
        Intent pick = shadowOf(camera2).getNextStartedActivityForResult().intent;
        File file = new File(camera2.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Photos.picture(1));
        }
        shadowOf(camera2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(file.getAbsolutePath())));
        Activity notFound = next(Photos.confirm(next(camera2)));
        assertNotNull(waitFor(() -> texts(notFound).contains("没有搜到，重搜试试吧")));
        // The second search is newest, at index 0, and found nothing.
        assertEquals(2, server.db.photoHistory.size());
        assertTrue(server.db.photoHistory.get(0).list("question_urls").isEmpty());
    }

    @Test
    public void searchHistoryListDeleteOneClear() {
        Activity home = qaHome("13800000001");
        // empty at first
        click(home, R.id.common_header_right_button);
        Activity empty = next(home);
        // With no history, the screen shows its empty message.
        assertNotNull(waitFor(() -> texts(empty).contains("暂无搜索历史")));

        // two earlier searches, the newest first (as photoQuestion/search/ keeps them)
        for (String id : new String[] {"ph2", "ph1"})
            server.db.photoHistory.add(J.of("id", id, "user_id", "u1", "picture_url", server.baseUrl() + "files/" + id + ".jpg",
                    "picture_small_url", server.baseUrl() + "files/" + id + "-small.jpg", "create_time", 1L, "question_urls", List.of()));
        assertEquals(2, server.db.photoHistory.size());
        click(home, R.id.common_header_right_button);
        Activity history = next(home);
        ListView rows = list(history, R.id.fag_history_pull_to_refresh_layout);
        // Waits until both rows are shown and the second row's item is present.
        assertNotNull(waitFor(() -> rows.getAdapter().getCount() >= 2 && rows.getItemAtPosition(1) != null));

        // open the newest
        rows.performItemClick(null, 0, 0);
        Activity result = next(history);
        // Opening from history passes is_history and shows that record's small picture.
        assertTrue(result.getIntent().getBooleanExtra("is_history", false));
        assertEquals(server.db.photoHistory.get(0).s("picture_small_url"),
                ((AutoDownloadImgView) result.findViewById(R.id.faqs_camera_search_picture)).getUrl());

        // long press the older one, confirm: deleted
        String older = server.db.photoHistory.get(1).s("id");
        // handled, so the row's click (opening the result) does not follow
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        assertEquals("删除记录成功", waitToast("删除"));
        assertEquals(1, server.db.photoHistory.size());
        // After deletion only one record is left, and it is not the older one.
        assertNotEquals(older, server.db.photoHistory.get(0).s("id"));

        // clear
        click(history, R.id.common_header_right_button);
        // Clearing after confirmation empties the server's history, and the empty message shows
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        assertEquals("清空历史记录成功", waitToast("清空"));
        assertTrue(server.db.photoHistory.isEmpty());
        assertTrue(texts(history).contains("暂无搜索历史"));
    }

    @Test
    public void partTimerAutoAnswer() {
        // Phone 13800000003 is u3, who has a thread on this question and the auto-answer menu.
        Activity qs = questions(qaHome("13800000003"));
        Activity answers = openQuestion(qs, "3x - 1");
        // the part-timer's own thread on this question
        click(answers, R.id.faqs_public_answer_close_layout);
        Activity thread = next(answers);
        assertNotNull(waitFor(() -> texts(thread).contains("李华的问题")));
        click(thread, R.id.common_header_more);
        Ui.menu().findViewById(R.id.auto_answer_setting_1).performClick();
        Activity auto = next(thread);
        assertTrue(auto instanceof AutoAnswerActivity);
        assertTrue(texts(auto), texts(auto).contains("请把题目拍清楚一些，我马上为你解答 | 这道题请先看课本上的例题"));

        // nothing chosen yet
        click(auto, R.id.common_header_right_button);
        // Saving with no type chosen is refused with a toast.
        assertEquals("请选择一种类型！", toast());

        ListView types = auto.findViewById(R.id.faqs_auto_answer_list);
        // Position 1 picks the second canned reply. Saving posts it as u3's newest reply and
        // closes the screen.
        types.performItemClick(types.getChildAt(1), 1, 1);
        click(auto, R.id.common_header_right_button);
        assertNotNull(waitFor(auto::isFinishing));
        J last = server.db.faqReplies.get(server.db.faqReplies.size() - 1);
        assertEquals("u3", last.s("creator"));
        assertEquals("这道题请先看课本上的例题", last.s("content"));
        // the thread reloads with it
        assertNotNull(waitFor(() -> texts(thread).contains("这道题请先看课本上的例题")));
    }

    @Test
    public void rules() throws Exception {
        Activity home = qaHome("13800000001");
        // a certified student's 全拼 goes straight to the textbook zone's list
        home.findViewById(R.id.fqs_index_bottom_quanpin).performClick();
        Intent full = nextIntent(home);
        assertEquals(FAQsQuestionListActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(2, full.getIntExtra("key_go_where", 0));

        Activity qs = questions(home);
        // more beans than the app knows of: refused on the phone
        Activity ask = ask(qs, "比较 -3 和 -5 的大小", Photos.picture(0), "500");
        assertEquals("学豆不足，先去签到答题赚学豆吧", toast());
        // the server knows better (the beans were spent elsewhere): refused with its message
        server.db.users.get("u1").put("integral", 3);
        type(ask, R.id.faqs_publish_award_content, "5");
        click(ask, R.id.common_header_right_button);
        assertEquals("发布失败:学豆不足", waitToast("发布失败"));
        assertFalse(ask.isFinishing());
        assertNull(faq("比较 -3"));
    }
}
