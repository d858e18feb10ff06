package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.DemoWordSelectionActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.WordCardDetailActivity;
import com.sybelio.studycraft.activity.classes.WordCardListActivity;
import com.sybelio.studycraft.activity.classes.WordTestActivity;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;

import stub.server.J;

import org.junit.Test;

/** The word cards of a homework, word practice and the word test. */
public class WordTest extends ClassBase {

    static WordCardListActivity openWords() {
        HomeWorkDetailActivity h2 = HomeworkTest.openHomework("Unit 1 单词与听力");
        ListView list = list(h2.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        list.performItemClick(list.getChildAt(1), 1, 0);
        WordCardListActivity words = (WordCardListActivity) next(h2);
        waitFor(() -> texts(words).contains("apple"));
        return words;
    }

    @Test
    public void wordCards() {
        WordCardListActivity words = openWords();
        assertTrue(texts(words), texts(words).contains("teacher | n. 老师"));
        clickRow(words.getWindow().getDecorView(), R.id.pull_to_refresh_listview, 0);
        WordCardDetailActivity card = (WordCardDetailActivity) next(words);
        waitFor(() -> texts(card).contains("I eat an apple every day."));
        String shown = texts(card);
        assertTrue(shown, shown.contains("1/4") && shown.contains("apple") && shown.contains("n. 苹果"));
    }

    /** With auto play off, neither the open card nor the page preloaded beside it plays its example. */
    @Test
    public void cardPagesPlayNoExampleUnasked() {
        WordCardListActivity words = openWords();
        String example = server.baseUrl() + "audio/word/w2.wav";
        AudioPlayManager.getInstance().stop(example);
        clickRow(words.getWindow().getDecorView(), R.id.pull_to_refresh_listview, 0);
        WordCardDetailActivity card = (WordCardDetailActivity) next(words);
        waitFor(() -> texts(card).contains("This is my English book."));
        assertEquals(AudioStatus.Null, AudioPlayManager.getInstance().getStatus(example));
    }

    /** Taps option row `row` of the word question on screen. */
    static void pick(android.app.Activity screen, int row) {
        ListView options = waitFor(() -> (ListView) screen.findViewById(R.id.fix_list_view));
        waitFor(() -> options.getChildCount() > row);
        options.performItemClick(options.getChildAt(row), row, 0);
        idle(1200);
    }

    @Test
    public void practiceMarksAnswersAndEndsWithResult() {
        WordCardListActivity words = openWords();
        click(words, R.id.rel_practice);
        WordTrainActivity train = (WordTrainActivity) next(words);
        waitFor(() -> texts(train).contains("apple"));
        pick(train, 0);
        assertTrue(texts(train), texts(train).contains("书"));
        pick(train, 0);
        pick(train, 2);
        pick(train, 3);
        waitFor(() -> texts(train).contains("你已经完成了"));
        assertTrue(texts(train), texts(train).contains("你已经完成了4个单词的练习，0个单词已掌握，答错1"));
        // the progress is kept on the phone: practising again opens on the result
        train.finish();
        click(words, R.id.rel_practice);
        WordTrainActivity again = (WordTrainActivity) next(words);
        assertTrue(waitFor(() -> texts(again).contains("你已经完成了4个单词的练习")));
    }

    @Test
    public void wordTestOnceThenCode703() {
        WordCardListActivity words = openWords();
        click(words, R.id.rel_homework);
        clickDialog(R.id.custom_alert_dialog_positive_button);
        WordTestActivity test = (WordTestActivity) next(words);
        waitFor(() -> texts(test).contains("apple"));
        ListView options = test.findViewById(R.id.fix_list_view);
        waitFor(() -> options.getChildCount() > 0);
        android.app.Dialog start = dialog();
        options.performItemClick(options.getChildAt(0), 0, 0);
        // the mark comes back while the clock stands (the next question follows 0.8 s later)
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (dialog() == start || dialog().isShowing())) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(1, server.db.hwStates.get("u1|h2|1").o("answers").size());
        // answered at once: the time spent is sent, not the 20 s still left on the clock
        assertTrue(server.db.hwStates.get("u1|h2|1").l("duration") < 10);
        // the countdown ends just after the answer went in: its empty answer is refused as a second submit
        test.onFinish();
        assertEquals("答案已提交!", waitToast("答案已提交"));
        waitFor(() -> texts(test).contains("25%"));
        pick(test, 1);
        android.widget.EditText spell = waitFor(() -> (android.widget.EditText) test.findViewById(R.id.edit_input));
        spell.setText("scool");
        click(test, R.id.check_bt);
        waitFor(() -> texts(test).contains("正确答案：school"));
        waitFor(() -> texts(test).contains("75%"));
        pick(test, 3);
        waitFor(() -> texts(test).contains("100%"));
        waitFor(() -> texts(test).contains("school"));
        String shown = texts(test);
        assertTrue(shown, shown.contains("答错的单词") && shown.contains("school | n. 学校"));
        J state = server.db.hwStates.get("u1|h2|1");
        assertEquals(1, state.i("submitted"));
        assertEquals(4, state.o("answers").size());
        // opened again, the finished test shows its result and takes no answers
        test.finish();
        click(words, R.id.rel_homework);
        WordTestActivity again = (WordTestActivity) next(words);
        assertTrue(waitFor(() -> texts(again).contains("school | n. 学校")));
    }

    /** The word selection demo, which nothing in the app starts. */
    @Test
    public void wordSelectionDemo() {
        DemoWordSelectionActivity demo = start(DemoWordSelectionActivity.class);
        android.view.ViewGroup words = demo.findViewById(R.id.items_container);
        assertTrue(waitFor(() -> words.getChildCount() == 13));
        click(demo, R.id.text2);
        words.getChildAt(4).performClick();
        assertEquals("ActivityManager: WARNING", ((android.widget.TextView) demo.findViewById(R.id.text2)).getText().toString());
        assertEquals("选项", ((android.widget.TextView) demo.findViewById(R.id.text1)).getText().toString());
        assertTrue(words.getChildAt(4).isSelected());
        // the selection list is told as a toast: answer box 1 holds word 4
        click(demo, R.id.clear_button);
        assertEquals("1->4, ", toast());
    }
}
