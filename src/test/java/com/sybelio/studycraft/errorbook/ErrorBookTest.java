/*
 * Drives the app's error-book screens against the stub server. Each test seeds u1's "wrongbook"
 * list or a homework state in server.db, logs in, moves through the screens by clicking views, and
 * then checks shown texts, started intents and the server records that the actions change. The
 * helpers wrong and entry read and write wrongbook entries directly. errorBook and practise chain
 * to reach a question page, and page finds the WebView whose bridge the tests call in place of the
 * page's script. Ui.endProcess runs after every test.
 */
package com.sybelio.studycraft.errorbook;

import static com.sybelio.studycraft.faqs.Ui.bridge;
import static com.sybelio.studycraft.faqs.Ui.clickText;
import static com.sybelio.studycraft.faqs.Ui.find;
import static com.sybelio.studycraft.faqs.Ui.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.StudyInfoActivity;
import com.sybelio.studycraft.activity.classes.ExamWorkActivity;
import com.sybelio.studycraft.activity.errorbook.AddErrorBookActivity;
import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.errorbook.ErrorBookWebViewActivity;
import com.sybelio.studycraft.activity.errorbook.MarkErrorQuestionActivity;
import com.sybelio.studycraft.activity.errorbook.SeeErrorActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.adapter.ErrorSimilarAdapter;
import com.sybelio.studycraft.api.QuestionList;
import com.sybelio.studycraft.faqs.Photos;
import com.sybelio.studycraft.faqs.Ui;
import com.sybelio.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.J;

/** The error book (jobs.md §5.D): its tab, question pages, similar questions, notes and adding after an exam. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Photos.PictureCamera.class)
public class ErrorBookTest extends AppTest {

    @After
    public void endProcess() {
        // JUnit runs this after each test, whether the test passed or failed.
        Ui.endProcess();
    }

    /** Puts a question of homework h1's first part into u1's error book, as the server does on adding. */
    void wrong(String qid) {
        // Each entry belongs to homework h1, part index 0, and starts not noted and not solved.
        // The subject is copied from the question record, so qid must name a question that exists
        // in server.db.questions.
        server.db.users.get("u1").<J>list("wrongbook").add(J.of("question_id", qid, "homework_id", "h1", "index", 0,
                "subject_id", server.db.questions.get(qid).s("subject_id"), "noted", 0, "solved", 0, "time", 1L));
    }

    J entry(String qid) {
        // Scans the list in order and returns the first entry with this question id, or null when
        // the question was never added.
        for (J w : server.db.users.get("u1").<J>list("wrongbook")) if (w.s("question_id").equals(qid)) return w;
        return null;
    }

    /** Logs in u1 and opens the error-book tab. */
    Activity errorBook() {
        // The tests treat this phone number as u1, the user whose wrongbook the helpers edit.
        Activity main = login("13800000001");
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        // The textbook name heads the tree, so seeing it means the tab has loaded its data.
        waitFor(() -> texts(main).contains("人教版数学七年级上册"));
        return main;
    }

    /** From the tree: opens a root point, then the questions of one of its children. */
    Activity practise(Activity main, String root, String child) {
        // Clicking the root expands it, so the child rows become findable.
        clickText(main, root);
        View row = find(main.getWindow().getDecorView(), child);
        ((View) row.getParent()).findViewById(R.id.self_knowledge_practice_look).performClick();
        Activity web = next(main);
        // Returns only once a page view exists and has loaded a URL, so callers can read
        // getLastLoadedUrl without getting null.
        waitFor(() -> page(web) != null && shadowOf(page(web)).getLastLoadedUrl() != null);
        return web;
    }

    /** The web view of the first question page (the bridge the page's script calls). */
    static WebView page(Activity web) {
        View body = web.findViewById(R.id.self_study_question_body);
        // Returns null while the question body is not inflated yet; practise's wait depends on
        // this.
        return body == null ? null : (WebView) body.findViewById(R.id.self_study_question_web);
    }

    @Test
    public void homeIsGatedByStudyInfoAndShowsTheTreeWithCounts() {
        wrong("q1");
        wrong("q4");
        Activity main = login("13800000001");
        // With the study-info flag false, the tab sends the user to StudyInfoActivity instead of
        // showing the tree.
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        assertTrue(next(main) instanceof StudyInfoActivity);
        assertFalse(texts(main).contains("人教版数学七年级上册"));

        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        // solved | unsolved | without a note | book, then the roots of the math book's tree
        assertNotNull(waitFor(() -> texts(main).contains("数学 | 英语 | 0 | 2 | 2 | 人教版数学七年级上册 | 有理数 | 一元一次方程")));
        clickText(main, "有理数");
        // Expanded, 有理数 lists each child with a count of 1, and the two counts add up to the two
        // seeded questions.
        assertTrue(texts(main).contains("有理数 | 正数和负数 | 1道 | 有理数的加减法 | 1道 | 一元一次方程"));

        // filter by question type: both are single choice
        click(main, R.id.tab_group_2);
        assertTrue(texts(main).contains("单选题"));
        ((ListView) main.findViewById(R.id.error_book_list)).performItemClick(null, 0, 0);
        Intent byType = nextIntent(main);
        assertEquals(2, byType.getIntExtra("key_homework_type", 0));
        assertEquals("1", byType.getStringExtra("knowledge_point_id"));

        // another book of the subject: its tree has no wrong questions yet
        click(main, R.id.category_4);
        Dialog books = ShadowDialog.getLatestDialog();
        ListView list = books.findViewById(R.id.dialog_listview);
        list.performItemClick(null, 1, 1);
        assertNotNull(waitFor(() -> texts(main).contains("北师大版数学七年级上册")));
    }

    @Test
    public void reviewReportAndRemoveAFixedQuestion() throws Exception {
        wrong("q1");
        wrong("q2");
        // State keys take the form user|homework|part index. A submitted answer A for q1 is what
        // lets the page show "你的答案：A".
        server.db.hwStates.put("u1|h1|0", J.of("answers", J.of("q1", List.of("A")), "submitted", 1));
        Activity web = practise(errorBook(), "有理数", "正数和负数");
        assertTrue(web instanceof ErrorBookWebViewActivity);
        // the page shows the student's answer, the key and the analysis
        String url = shadowOf(page(web)).getLastLoadedUrl();
        // Only the start (question id) and the end (color) of the URL are pinned; the parameters
        // in between are not.
        assertTrue(url, url.startsWith(server.baseUrl() + "page/question?id=q1&") && url.endsWith("&color=default"));
        assertTrue(page(url), page(url).contains("你的答案：A</p><p>答案：B</p><p>解析：只有符号不同的两个数互为相反数"));
        // 1/2 means q1 is the first of the two wrong questions (q1, q2) under this point.
        assertTrue(texts(web), texts(web).contains("正数和负数 | 1/2"));

        // the page has rendered: the loading state goes
        bridge(page(web)).onFinishRender();
        idle(200);
        View root = page(web);
        while (!(root.getParent() instanceof android.support.v4.view.ViewPager)) root = (View) root.getParent();
        assertFalse(root.findViewById(R.id.self_study_wrong_error).isShown());

        // the page's comment link
        bridge(page(web)).onHandlerJSData(1, "{\"question_id\":\"q1\"}");
        Intent comments = waitFor(() -> nextIntent(web));
        assertEquals(SelfStudyCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("q1", comments.getStringExtra("key_question_id"));

        // report an error in the question
        click(web, R.id.common_header_more);
        menu().findViewById(R.id.self_study_setting_1).performClick();
        Activity report = next(web);
        assertTrue(report instanceof SelfStudyCommitErrorActivity);
        click(report, R.id.self_study_commit_error_type_2);
        click(report, R.id.common_header_right_button);
        // The chosen type's label is saved in the feedback record for q1.
        assertNotNull(waitFor(() -> server.db.feedback.stream().anyMatch(f -> f.s("question_id").equals("q1") && f.s("type").contains("答案有误"))));

        // remove the fixed question: the server marks it solved, the pages close up
        click(web, R.id.common_header_more);
        // The third menu item removes q1. The server sets q1 to solved, the counter drops from 1/2
        // to 1/1, and q2 stays unsolved.
        menu().findViewById(R.id.self_study_setting_3).performClick();
        assertNotNull(waitFor(() -> entry("q1").i("solved") == 1));
        assertNotNull(waitFor(() -> texts(web).contains("正数和负数 | 1/1")));
        assertEquals(0, entry("q2").i("solved"));
    }

    @Test
    public void similarQuestions() {
        wrong("q1");
        Activity web = practise(errorBook(), "有理数", "正数和负数");
        // Action 4 with a question id opens the similar-question list for q1.
        bridge(page(web)).onHandlerJSData(4, "{\"question_id\":\"q1\"}");
        Activity list = next(web);
        assertTrue(list instanceof ErrorBookSimilarListActivity);
        assertNotNull(waitFor(() -> texts(list).contains("1. 0 既不是正数也不是负数。 | 2 | 2. 下列各数中，是负数的有（  ）")));

        ListView rows = list.findViewById(R.id.class_study_to_refresh_layout).findViewById(android.R.id.list);
        // Position 1 opens the pager on its second page, shown as 2/2, and that page loads q3's
        // URL.
        rows.performItemClick(null, 1, 1);
        Activity one = next(list);
        waitFor(() -> texts(one).contains("2/2"));
        assertTrue(texts(one).contains("类题推荐"));
        assertEquals(server.baseUrl() + "page/question?id=q3&color=default",
                shadowOf((WebView) ((android.support.v4.view.ViewPager) one.findViewById(R.id.write_wrong_question_viewpager))
                        .getChildAt(1).findViewById(R.id.self_study_question_web)).getLastLoadedUrl());
    }

    @Test
    public void similarQuestionsLoadMoreFromTheNextQuestion() {
        wrong("q1");
        // twelve similar questions: a first page of ten, then two more
        for (int i = 1; i <= 10; i++) {
            // Ten copies of q2 under new ids and texts, added to the two existing similar
            // questions, make twelve. A first page therefore holds ten, and the next page holds
            // two.
            server.db.questions.put("qs" + i, new J().plus(server.db.questions.get("q2")).with("question_id", "qs" + i, "content", "类题" + i));
        }
        Activity web = practise(errorBook(), "有理数", "正数和负数");
        bridge(page(web)).onHandlerJSData(4, "{\"question_id\":\"q1\"}");
        Activity list = next(web);
        ListView rows = list.findViewById(R.id.class_study_to_refresh_layout).findViewById(android.R.id.list);
        // Unwrapping the HeaderViewListAdapter counts only question rows, not the header or the
        // footer.
        ErrorSimilarAdapter adapter = (ErrorSimilarAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertNotNull(waitFor(() -> adapter.getCount() == 10));

        // scrolled to the end, the footer loads the next page, which follows the tenth question
        rows.setSelection(rows.getAdapter().getCount() - 1);
        idle(200);
        // If scrolling alone did not load more, clicking the footer's view does, so the test
        // accepts either route.
        if (adapter.getCount() == 10) {
            rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        }
        waitFor(() -> adapter.getCount() > 10);
        List<String> shown = new ArrayList<>();
        // The next page's numbers continue at 11 and 12 instead of restarting at 1, so it follows
        // the tenth question.
        for (int i = 0; i < adapter.getCount(); i++) shown.add(((QuestionList.Question) adapter.getItem(i)).getIndex());
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), shown);
    }

    @Test
    public void noteWithTagsAndAPhotoIsSavedAndShownAgain() {
        wrong("q1");
        Activity web = practise(errorBook(), "有理数", "正数和负数");
        assertNotNull(waitFor(() -> texts(web).contains("改错")));
        click(web, R.id.take_photo);
        Activity mark = next(web);
        assertTrue(mark instanceof MarkErrorQuestionActivity);
        assertNotNull(waitFor(() -> texts(mark).contains("正数和负数 | 概念不清 | 计算错误 | 审题不清 | 粗心大意")));

        clickText(mark, "计算错误");
        type(mark, R.id.edit_note, "移项要变号");
        // a note needs its photo
        click(mark, R.id.common_header_right_button);
        assertEquals("请拍照上传改错图片!", toast());
        // Nothing has been saved: either no state exists for the part yet, or its notes are empty.
        assertTrue(server.db.hwStates.get("u1|h1|0") == null
                || server.db.hwStates.get("u1|h1|0").o("notes").isEmpty());

        // Camera, then crop: the results are handed back innermost first (crop to camera, then
        // camera to the mark screen), as the system would deliver them.
        click(mark, R.id.take_photo);
        Activity camera = next(mark);
        Activity crop = Photos.shoot(camera, Photos.picture(0));
        Photos.returnResult(camera, crop);
        Photos.returnResult(mark, camera);
        click(mark, R.id.common_header_right_button);
        assertNotNull(waitFor(mark::isFinishing));
        // Notes live in the part's homework state, keyed by question id. Saving one also sets the
        // wrongbook entry's noted flag to 1.
        J note = server.db.hwStates.get("u1|h1|0").o("notes").o("q1");
        assertEquals(List.of("计算错误"), note.strs("tags"));
        assertEquals("移项要变号", note.s("comment"));
        assertEquals(1, note.list("pictures").size());
        assertEquals(1, entry("q1").i("noted"));

        // Opening the mark screen again reloads the saved comment and the one saved picture.
        click(web, R.id.take_photo);
        Activity again = next(web);
        assertNotNull(waitFor(() -> texts(again).contains("移项要变号")));
        assertEquals(1, ((android.widget.AdapterView<?>) again.findViewById(R.id.h_listview)).getAdapter().getCount());
    }

    @Test
    public void afterAnExamAWrongQuestionIsAddedFromItsAnalysis() throws Exception {
        // h1's first part handed in, q1 answered wrong
        server.db.hwStates.put("u1|h1|0", J.of("answers", J.of("q1", List.of("A"), "q2", List.of("A"), "q3", List.of("A", "C"),
                "q4", List.of("C"), "q5", List.of("-5")), "submitted", 1, "duration", 60000L,
                "pictures", new ArrayList<>(), "notes", new J()));
        Activity main = login("13800000001");
        Intent open = new Intent();
        open.putExtra("homework_id", "h1");
        open.putExtra("key_sub_index", 0);
        open.putExtra("key_practice_type", "sync");
        // Opens the exam screen directly on h1's part 0. Its result dialog appears first.
        Activity exam = start(ExamWorkActivity.class, open);
        Dialog result = waitFor(ShadowDialog::getLatestDialog);
        waitFor(() -> Ui.texts(result).contains("改错题(1)"));
        // The left button leads from the result dialog to the wrong question's analysis.
        result.findViewById(R.id.left_layout).performClick();
        Activity see = next(exam);
        assertTrue(see instanceof SeeErrorActivity);
        // the wrong question's page shows the student's answer, the key and the analysis
        String url = waitFor(() -> shadowOf((WebView) see.findViewById(R.id.self_study_question_web)).getLastLoadedUrl());
        assertTrue(url, url.contains("page/question?id=q1&"));
        assertTrue(page(url), page(url).contains("你的答案：A</p><p>答案：B</p><p>解析：只有符号不同的两个数互为相反数"));

        click(see, R.id.common_header_right_button);
        View add = menu().findViewById(R.id.self_study_setting_3);
        assertEquals("收藏至错题本", ((android.widget.TextView) add).getText().toString());
        add.performClick();
        assertEquals("提交成功!", waitToast("提交"));
        assertNotNull(entry("q1"));

        click(main, R.id.main_activity_bottom_tab_selfstudy);
        // Solved 0, unsolved 1, without a note 1: the one question added from the analysis.
        assertNotNull(waitFor(() -> texts(main).contains("0 | 1 | 1 | 人教版数学七年级上册")));
        clickText(main, "有理数");
        assertTrue(texts(main).contains("正数和负数 | 1道"));
    }

    @Test
    public void addChosenQuestionsOfAPart() {
        login("13800000001");
        // Builds the payload the add screen expects: one section, 选择题, with one item for q6,
        // labelled "1".
        AddErrorBookActivity.ErrorBookQuestion q = new AddErrorBookActivity.ErrorBookQuestion();
        q.setQuestionId("q6");
        q.setText("1");
        q.setScIndexes(List.of("0"));
        AddErrorBookActivity.ErrorBookSection section = new AddErrorBookActivity.ErrorBookSection();
        section.setTitle("选择题");
        section.setItems(new ArrayList<>(List.of(q)));
        AddErrorBookActivity.ErrorBookPayload payload = new AddErrorBookActivity.ErrorBookPayload();
        payload.setSections(new ArrayList<>(List.of(section)));
        Intent open = new Intent();
        open.putExtra(AddErrorBookActivity.KEY_BOX_LIST_ITEM, payload);
        open.putExtra(AddErrorBookActivity.KEY_HOME_ID, "h1");
        // The part index is passed as the string "1". The started screen receives it as int 1, and
        // the server entry stores index 1.
        open.putExtra(AddErrorBookActivity.KEY_SUB_INDEX, "1");
        Activity add = start(AddErrorBookActivity.class, open);
        assertTrue(texts(add).contains("错题管理 | 选择题 | 1"));

        // Tapping the item labelled 1 selects it, which raises the button's count to (1).
        clickText(add, "1");
        assertTrue(texts(add).contains("选择题目加入到错题本(1)"));
        click(add, R.id.submit_btn_layout);
        Activity see = next(add);
        assertTrue(see instanceof SeeErrorActivity);
        assertEquals(1, see.getIntent().getIntExtra("key_sub_index", 0));
        J w = entry("q6");
        assertEquals("h1", w.s("homework_id"));
        assertEquals(1, w.i("index"));
    }

    @Test
    public void rules() {
        // a removed question counts as solved and leaves the lists; it is listed under 已解决
        wrong("q2");
        // q2 is marked solved and q8 noted, giving the counts checked below.
        entry("q2").put("solved", 1);
        wrong("q8");
        entry("q8").put("noted", 1);
        Activity main = errorBook();
        // Solved 1 (q2), unsolved 1 (q8), without a note 0, because q8 has a note and q2 has left
        // the unsolved lists.
        assertTrue(texts(main).contains("1 | 1 | 0 | 人教版数学七年级上册"));
        // The solved category's pager opens on q2.
        click(main, R.id.category_1);
        Activity solved = next(main);
        assertNotNull(waitFor(() -> page(solved) != null && shadowOf(page(solved)).getLastLoadedUrl() != null));
        assertTrue(shadowOf(page(solved)).getLastLoadedUrl().startsWith(server.baseUrl() + "page/question?id=q2&"));

        // an empty category says so with the server's message
        click(main, R.id.category_3);
        Activity none = next(main);
        assertNotNull(waitFor(() -> texts(none).contains("错题本里还没有这类题目")));
    }
}
