/*
 * Checks the refusals in class search, joining a class, opening homework, handing in a paper, and
 * class-space replies and reports. Most tests log in a seeded phone number and drive the screens
 * with the AppTest helpers. Some steps call the server directly through as() to make the state
 * another phone would have made. Assertions read both the screen (texts, toasts, dialogs) and
 * server.db, so a refused action is proved both by its message and by nothing new being stored.
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.AddClassActivity;
import com.sybelio.studycraft.activity.classes.ClassSpaceDetailActivity;
import com.sybelio.studycraft.activity.classes.ExamWorkActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.SearchClassActivity;

import org.junit.Test;

/** The checks and refusals the class and homework jobs rest on. */
public class ClassRulesTest extends ClassBase {

    @Test
    public void searchNeedsAKeywordAndTellsWhenNothingIsFound() {
        Activity main = login("13800000004");
        click(main, R.id.class_add_calss_btn);
        SearchClassActivity search = (SearchClassActivity) next(main);
        // An empty keyword comes first; the search refuses it with a toast.
        type(search, R.id.student_search_edit, "");
        click(search, R.id.student_search_button);
        assertEquals("请输入关键字", toast());
        // A partial keyword finds the full class name.
        type(search, R.id.student_search_edit, "初一(5)");
        click(search, R.id.student_search_button);
        assertTrue(waitFor(() -> texts(search).contains("初一(5)班")));
        type(search, R.id.student_search_edit, "火星班");
        click(search, R.id.student_search_button);
        assertTrue(waitFor(() -> texts(search).contains("没有找到“火星班’’相关结果")));
        // the classes found for the earlier keyword are gone
        waitFor(() -> !texts(search).contains("初一(5)班"));
        assertFalse(texts(search), texts(search).contains("初一(5)班"));
    }

    @Test
    public void joiningNeedsARealNameInChineseAndOnlyOnce() {
        Activity main = login("13800000001");
        // The real-name extra is empty, so the form starts blank. c1 is a class the user already
        // belongs to.
        Intent intent = new Intent().putExtra(AddClassActivity.EXTRA_CLASS_ID, "c1")
                .putExtra(AddClassActivity.EXTRA_REAL_NAME, "").putExtra(AddClassActivity.EXTRA_REAL_CLASS_NAME, "初一(3)班")
                .putExtra(AddClassActivity.EXTRA_REAL_SCHOOL_NAME, "北京市海淀实验中学");
        AddClassActivity add = start(AddClassActivity.class, intent);
        click(add, R.id.add_btn);
        assertEquals("请输入真实姓名.", toast());
        // A name starting with a Latin letter is refused, as the first toast shows.
        type(add, R.id.real_name_edit, "Tom");
        click(add, R.id.add_btn);
        assertEquals("真实姓名第一个字符必须为汉字", toast());
        type(add, R.id.real_name_edit, "小明");
        click(add, R.id.add_btn);
        // Confirms the dialog, so the server is asked and refuses the repeated join.
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertEquals("你已经是这个班级的学生了", waitToast("班级"));
        // c1 still has its 3 students, so the refused join stored no one.
        assertEquals(3, server.db.classes.get("c1").list("students").size());
    }

    @Test
    public void anotherClassesHomeworkIsRefused() {
        login("13800000001");
        // h3 is opened directly by id. The refusal text appears on the detail screen itself.
        HomeWorkDetailActivity detail = start(HomeWorkDetailActivity.class, new Intent().putExtra("homework_id", "h3"));
        assertTrue(waitFor(() -> texts(detail).contains("加入班级才能查看作业")));
    }

    @Test
    public void aPaperIsHandedInOnceAndThenOpensOnItsResult() throws Exception {
        // handed in on another phone first: one answer, right
        String answers = "[{\"question_id\":\"q1\",\"answer\":[[\"B\"]]}]";
        // The first hand-in for homework h1, index 0 succeeds. The same call again is refused, so
        // a paper is taken once.
        assertTrue(as("13800000001", "mstudent/homeworkPaper/submitSyncAnswer", "homework_id", "h1", "index", "0", "answers", answers)
                .contains("\"success\":true"));
        String again = as("13800000001", "mstudent/homeworkPaper/submitSyncAnswer", "homework_id", "h1", "index", "0", "answers", answers);
        assertTrue(again, again.contains("作业已经提交过了"));
        // After the hand-in, opening the paper goes straight to a result dialog instead of the
        // questions.
        ExamWorkActivity exam = ExamTest.openExam();
        waitFor(() -> dialog() != null && dialog().isShowing());
        String result = ExamTest.texts(dialog());
        assertTrue(result, result.contains("20") && result.contains("共5题"));
    }

    @Test
    public void anEmptyReplyIsNotSentAndAReportIsTakenOnce() {
        Activity main = login("13800000001");
        click(main, R.id.tab_right_bt);
        waitFor(() -> texts(main).contains("本周五下午开家长会"));
        clickRow(main.findViewById(R.id.class_space_refresh_layout), R.id.pull_to_refresh_listview, 0);
        ClassSpaceDetailActivity detail = (ClassSpaceDetailActivity) next(main);
        waitFor(() -> texts(detail).contains("收到"));
        // Counts posts first, so the empty send can be shown to store nothing.
        int posts = server.db.posts.size();
        click(detail, R.id.common_publish_send);
        assertEquals("没有发送的信息啊", toast());
        assertEquals(posts, server.db.posts.size());
        // Reports the same topic twice from the more menu, waiting each time for the request's
        // dialog to close.
        for (int i = 0; i < 2; i++) {
            click(detail, R.id.common_header_right_button);
            org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.community_report_submit).performClick();
            waitFor(() -> !dialog().isShowing());
        }
        // The second report is refused. Only one report is stored, and the detail screen stays
        // open.
        assertEquals("举报帖子失败你已经举报过了", waitToast("失败"));
        assertEquals(1, server.db.reports.size());
        assertFalse(detail.isFinishing());
    }
}
