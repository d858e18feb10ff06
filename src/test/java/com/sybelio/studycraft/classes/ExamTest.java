/*
 * Tests homework h1's online paper and its answer card, from opening to hand-in. openExam and
 * openCard open the homework by its title and click its second or third row. page moves the exam
 * pager and polls the fragment manager until that page is built. answer plays the question page's
 * part by calling the WebView client and the JsCallNativeInterface callbacks itself. Each test
 * then checks what reached server.db.hwStates, keyed user|homework|index (0 for the paper, 1 for
 * the card), and the result dialog or next screen.
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ExamSubmitActivity;
import com.sybelio.studycraft.activity.classes.ExamWorkActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.O2OCardActivity;
import com.sybelio.studycraft.activity.errorbook.SeeErrorActivity;
import com.sybelio.studycraft.fragment.classes.ExamAQuestionFragment;
import com.sybelio.studycraft.fragment.classes.ExamSubmitFragment;
import com.sybelio.studycraft.webkit.JsCallNativeInterface;

import com.sybelio.studycraft.activity.faqs.TakePhotosActivity;
import com.sybelio.studycraft.image.ExamImageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stub.server.J;

/** The online paper (ExamWorkActivity) and the answer card (O2OCardActivity). */
public class ExamTest extends ClassBase {

    static ExamWorkActivity openExam() {
        // Row 1 of the homework list opens the paper. "1/5" shows its first page is ready.
        HomeWorkDetailActivity h1 = HomeworkTest.openHomework("有理数 同步练习");
        ListView list = list(h1.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        list.performItemClick(list.getChildAt(1), 1, 0);
        ExamWorkActivity exam = (ExamWorkActivity) next(h1);
        waitFor(() -> texts(exam).contains("1/5"));
        return exam;
    }

    /** The page fragment of the exam pager at `page`, once the pager has built it. */
    static Fragment page(ExamWorkActivity exam, int page) {
        ((android.support.v4.view.ViewPager) exam.findViewById(R.id.write_wrong_question_viewpager)).setCurrentItem(page);
        // Gives the pager time to build the page before polling.
        idle(200);
        return waitFor(() -> {
            for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
                // A question page is matched by the page index in its arguments, and only once its
                // view exists.
                if (f instanceof ExamAQuestionFragment && f.getArguments().getInt("key_page_index") == page && f.getView() != null) return f;
                // The hand-in fragment is matched by position 5, the page after the five questions
                // 0 to 4.
                if (f instanceof ExamSubmitFragment && f.getView() != null && page == 5) return f;
            }
            return null;
        });
    }

    /** The question page loads and renders, then the student answers on it (what its script calls). */
    static void answer(ExamWorkActivity exam, int page, String questionId, String answers) {
        View view = page(exam, page).getView();
        WebView web = view.findViewById(R.id.self_study_question_web);
        // The last loaded URL must name the expected question, so a wrong page fails here.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("page/question?id=" + questionId));
        // Reports the page as loaded and rendered, in the order a real page would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        JsCallNativeInterface js = (JsCallNativeInterface) shadowOf(web).getJavascriptInterface("external");
        js.onFinishRender();
        // Hands in the answer as the JSON the handler reads: the question id, sc_index 0 and the
        // answer array.
        js.onHandlerJSData(6, "{\"question_id\":\"" + questionId + "\",\"sc_index\":0,\"answers\":" + answers + "}");
        // Gives the answer time to be saved before the next page is used.
        idle(500);
    }

    @Test
    public void answerSubmitAndSeeErrors() {
        ExamWorkActivity exam = openExam();
        answer(exam, 0, "q1", "[\"B\"]");
        // the first rendered page shows the how-to hint; tapping it starts the clock
        View hint = exam.findViewById(R.id.learn_layout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Tapping the hint starts the clock. After 2.2 s the header must read between 00:01 and
        // 00:09.
        hint.performClick();
        idle(2200);
        String clock = ((TextView) exam.findViewById(R.id.common_header_center_title)).getText().toString();
        assertTrue(clock, clock.matches("00:0[1-9]"));
        answer(exam, 1, "q2", "[\"A\"]");
        answer(exam, 2, "q3", "[\"A\",\"C\"]");
        answer(exam, 3, "q4", "[\"D\"]");
        answer(exam, 4, "q5", "[\"-5\"]");
        View submitPage = page(exam, 5).getView();
        submitPage.findViewById(R.id.exam_submit).performClick();
        // Waits until the state exists and is marked submitted; the waitFor lambda checks
        // containsKey first, so get never sees a missing key.
        waitFor(() -> server.db.hwStates.containsKey("u1|h1|0") && server.db.hwStates.get("u1|h1|0").i("submitted") == 1);
        J state = server.db.hwStates.get("u1|h1|0");
        assertEquals(1, state.i("submitted"));
        // Answers are stored as arrays. J.write turns them into text for comparison, for example
        // ["A","C"] for q3.
        assertEquals("[\"A\",\"C\"]", J.write(state.o("answers").get("q3")));
        assertEquals("[\"D\"]", J.write(state.o("answers").get("q4")));
        // the marks come back in the result dialog
        waitFor(() -> dialog() != null && dialog().isShowing());
        String result = texts(dialog());
        assertTrue(result, result.contains("80") && result.contains("改错题(1)"));
        // The dialog's left part opens the error view, whose page counter shows "4/5".
        clickDialog(R.id.left_layout);
        SeeErrorActivity errors = (SeeErrorActivity) next(exam);
        waitFor(() -> texts(errors).contains("4/5"));
        assertTrue(texts(errors), texts(errors).contains("4/5"));
    }

    @Test
    public void theResultShowsTheTimeSpent() throws Exception {
        // handed in on another phone after 65 seconds
        String answers = "[{\"question_id\":\"q1\",\"answer\":[[\"B\"]]}]";
        // Hands in with duration 65, which the dialog must show as 1分5秒: 65 s = 1 × 60 + 5.
        assertTrue(as("13800000001", "mstudent/homeworkPaper/submitSyncAnswer", "homework_id", "h1", "index", "0",
                "answers", answers, "duration", "65").contains("\"success\":true"));
        openExam();
        waitFor(() -> dialog() != null && dialog().isShowing());
        String result = texts(dialog());
        assertTrue(result, result.contains("共5题 1分5秒"));
    }

    /** The summary's question cells, "number:answered" (an answered cell's number is white). */
    static String cells(View root) {
        StringBuilder out = new StringBuilder();
        ListView rows = root.findViewById(R.id.exam_list_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.GridView grid = rows.getChildAt(i).findViewById(R.id.exam_result_item_grid_view);
            for (int j = 0; grid != null && j < grid.getAdapter().getCount(); j++) {
                TextView cell = grid.getAdapter().getView(j, null, grid).findViewById(R.id.self_study_finish_state);
                out.append(cell.getText()).append(cell.getCurrentTextColor() == 0xffffffff ? ":yes " : ":no ");
            }
        }
        // trim drops the space after the last cell.
        return out.toString().trim();
    }

    @Test
    public void answerCardSummaryShowsTheAnsweredAndSubmits() {
        ExamWorkActivity exam = openExam();
        answer(exam, 0, "q1", "[\"B\"]");
        // the answer-card icon of the header
        assertTrue(exam.findViewById(R.id.common_header_more).isShown());
        click(exam, R.id.common_header_more);
        ExamSubmitActivity summary = (ExamSubmitActivity) next(exam);
        // An empty summary yields null, so waitFor retries until the grid has cells.
        assertEquals("1:yes 2:no 3:no 4:no 5:no", waitFor(() -> cells(summary.getWindow().getDecorView()).isEmpty() ? null : cells(summary.getWindow().getDecorView())));
        click(summary, R.id.exam_submit);
        // With unanswered questions, hand-in asks for confirmation first. The positive button
        // sends the paper and closes the summary.
        assertTrue(texts(dialog()), texts(dialog()).contains("你还有题目没有做完"));
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertTrue(summary.isFinishing());
        waitFor(() -> server.db.hwStates.containsKey("u1|h1|0") && server.db.hwStates.get("u1|h1|0").i("submitted") == 1);
        J state = server.db.hwStates.get("u1|h1|0");
        assertEquals(1, state.i("submitted"));
        assertEquals("[\"B\"]", J.write(state.o("answers").get("q1")));
        // An unanswered question is stored as an empty array.
        assertEquals("[]", J.write(state.o("answers").get("q2")));
        waitFor(() -> dialog() != null && dialog().isShowing() && texts(dialog()).contains("改错题"));
        assertTrue(texts(dialog()), texts(dialog()).contains("改错题"));
    }

    @Test
    public void photoAnswer() throws Exception {
        ExamWorkActivity exam = openExam();
        View page = page(exam, 4).getView();
        View take = page.findViewById(R.id.take_photo);
        assertTrue(waitFor(take::isShown));
        take.performClick();
        // Reads the camera request the photo button started, so the reply can be sent back to it.
        Intent camera = shadowOf(exam).getNextStartedActivityForResult().intent;
        assertEquals(TakePhotosActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(exam.getCacheDir(), "answer.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        // Returns the saved file's path under image_path, as TakePhotosActivity's reply.
        shadowOf(exam).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo.getPath()));
        waitFor(() -> server.db.hwStates.containsKey("u1|h1|0") && !server.db.hwStates.get("u1|h1|0").list("pictures").isEmpty());
        // The stored picture is tied to q5, the question on page 4.
        J pic = server.db.hwStates.get("u1|h1|0").<J>list("pictures").get(0);
        assertEquals("q5", pic.s("question_id"));
        android.widget.AdapterView<?> strip = page.findViewById(R.id.h_listview);
        assertTrue(waitFor(() -> strip.getAdapter().getCount() == 1));
        // the photo full screen
        nextIntent(exam);
        // Uses a real touch rather than an item click, because the strip reads the touch's screen
        // coordinates.
        tap(strip, strip.getChildAt(0));
        ExamImageActivity image = (ExamImageActivity) next(exam);
        assertTrue(texts(image), texts(image).contains("1/1") && texts(image).contains("答案照片"));
    }

    @Test
    public void deletingTheLastOfTwoAnswerPhotos() throws Exception {
        ExamWorkActivity exam = openExam();
        View page = page(exam, 4).getView();
        View take = page.findViewById(R.id.take_photo);
        for (int n = 1; n <= 2; n++) {
            assertTrue(waitFor(take::isShown));
            take.performClick();
            Intent camera = shadowOf(exam).getNextStartedActivityForResult().intent;
            File photo = new File(exam.getCacheDir(), "answer" + n + ".jpg");
            // Byte n makes the two files differ.
            Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) n, 2, 3, (byte) 0xff, (byte) 0xd9});
            shadowOf(exam).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo.getPath()));
            // Copies n into a final variable for the lambda.
            final int count = n;
            waitFor(() -> server.db.hwStates.containsKey("u1|h1|0") && server.db.hwStates.get("u1|h1|0").list("pictures").size() == count);
        }
        android.widget.AdapterView<?> strip = page.findViewById(R.id.h_listview);
        assertTrue(waitFor(() -> strip.getAdapter().getCount() == 2));
        // the second photo full screen; its intent goes through a parcel, as the system sends it
        nextIntent(exam);
        tap(strip, strip.getChildAt(1));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writes the intent into a parcel and rewinds to position 0 before reading it back. The
        // screen is then started from the copy, so only extras that survive marshalling reach it.
        waitFor(() -> nextIntent(exam)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ExamImageActivity image = start(ExamImageActivity.class, Intent.CREATOR.createFromParcel(parcel));
        assertTrue(texts(image), texts(image).contains("2/2"));
        // deleted there, the first photo is left on screen
        click(image, R.id.common_header_right_button);
        // The delete reaches the server, which is left with one picture.
        waitFor(() -> server.db.hwStates.get("u1|h1|0").list("pictures").size() == 1);
        assertTrue(texts(image), waitFor(() -> texts(image).contains("1/1")));
    }

    @Test
    public void answersKeptOnThePhoneComeBackOnTheirPages() {
        ExamWorkActivity exam = openExam();
        answer(exam, 0, "q1", "[\"B\"]");
        answer(exam, 4, "q5", "[\"-5\"]");
        // Finishes the paper without handing it in, so the answers reopen from the phone's own
        // store.
        exam.finish();
        ExamWorkActivity again = openExam();
        for (int page : new int[] {0, 4}) {
            WebView web = page(again, page).getView().findViewById(R.id.self_study_question_web);
            String url = shadowOf(web).getLastLoadedUrl();
            // A kept answer comes back in the page URL's u_answers parameter, ["B"] on page 0 and
            // ["-5"] on page 4.
            assertTrue(url, url.contains(page == 0 ? "u_answers=[\"B\"]" : "u_answers=[\"-5\"]"));
        }
    }

    static O2OCardActivity openCard() {
        HomeWorkDetailActivity h1 = HomeworkTest.openHomework("有理数 同步练习");
        ListView list = list(h1.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        // Row 2 opens the card. Views with ids 1 to 3 are its question cells, so id 3 existing
        // means the card is built.
        list.performItemClick(list.getChildAt(2), 2, 0);
        O2OCardActivity card = (O2OCardActivity) next(h1);
        waitFor(() -> card.findViewById(3) != null);
        return card;
    }

    /** Taps option `letter` of the open option panel. */
    static void choose(O2OCardActivity card, String letter) {
        // The option label is found by its letter tag, and its parent row takes the click.
        View label = card.findViewById(R.id.self_study_options_group).findViewWithTag(letter);
        ((View) label.getParent()).performClick();
        idle(200);
    }

    @Test
    public void answerCardSavedLocallyThenSubmitted() {
        O2OCardActivity card = openCard();
        View tips = card.findViewById(R.id.o2o_tip_layout);
        // Closes the tips layer if it covers the card.
        if (tips.isShown()) tips.performClick();
        card.findViewById(1).performClick();
        idle(300);
        choose(card, "D");
        // Cell 1's text shows the chosen letter, as "1.D".
        assertEquals("1.D", ((TextView) card.findViewById(1)).getText().toString());
        card.findViewById(2).performClick();
        idle(300);
        android.widget.EditText blank = (android.widget.EditText) ((android.view.ViewGroup) card.findViewById(R.id.fill_blank_group)).getChildAt(0);
        blank.requestFocus();
        // The blank gets focus before its text is set, then cell 3 is clicked to move on.
        blank.setText("2");
        card.findViewById(3).performClick();
        idle(300);
        // leaving and coming back: the card shows what was saved on the phone
        card.finish();
        O2OCardActivity again = openCard();
        assertEquals("1.D", ((TextView) again.findViewById(1)).getText().toString());
        // Cell 2 is activated again after reopening, because its saved blank answer was restored.
        assertTrue(again.findViewById(2).isActivated());
        again.findViewById(3).performClick();
        idle(300);
        choose(again, "A");
        // Tapping the card body closes the open option panel before the hand-in.
        again.findViewById(R.id.o2o_card_body).performClick();
        idle(200);
        click(again, R.id.common_header_right_button);
        // The card's state is index 1, apart from the paper's index 0.
        waitFor(() -> server.db.hwStates.containsKey("u1|h1|1") && server.db.hwStates.get("u1|h1|1").i("submitted") == 1);
        J state = server.db.hwStates.get("u1|h1|1");
        assertEquals("[\"D\"]", J.write(state.o("answers").get("q6")));
        assertEquals("[\"2\"]", J.write(state.o("answers").get("q7")));
        assertEquals("[\"A\"]", J.write(state.o("answers").get("q8")));
        waitFor(() -> dialog() != null && dialog().isShowing());
        String result = texts(dialog());
        assertTrue(result, result.contains("试卷答题卡") && result.contains("改错题(1)"));
    }

    /** A finger's tap on `child` of `view`, in screen coordinates (the strip reads them). */
    static void tap(View view, View child) {
        // Both the event and its target need the same coordinates. The centre of child is taken in
        // screen coordinates; for example, a child at (100, 300), 80×80, gives (140, 340).
        int[] at = new int[2], origin = new int[2];
        child.getLocationOnScreen(at);
        view.getLocationOnScreen(origin);
        float x = at[0] + child.getWidth() / 2f, y = at[1] + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Both events share down time t and event time t + 50.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 50, action, x, y, 0);
            // offsetLocation moves only the view-relative x and y by the view's origin, leaving
            // the raw screen position for the strip. For example, with an origin of (0, 250), the
            // point (140, 340) becomes (140, 90).
            e.offsetLocation(-origin[0], -origin[1]);
            view.dispatchTouchEvent(e);
        }
        // Lets the tap's effects run before the caller checks them.
        idle(500);
    }

}
