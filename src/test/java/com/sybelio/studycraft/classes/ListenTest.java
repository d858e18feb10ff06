/*
 * Tests the read-aloud listening part of homework h2 with a faked phone: mounted storage, a player
 * that reports a fixed length, and a microphone that yields a loud square wave. openPreview goes
 * from the homework through the practice list to the preview of the first group; readAloud records
 * one sentence until it is scored. The tests check the per-sentence scores the stub server keeps
 * under "u1|h2|2", the submit button on a one-sentence group, and the handling of too-short and
 * silent recordings. One test replaces the microphone source before any recording starts.
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.listening.ListenListActivity;
import com.sybelio.studycraft.activity.listening.ListenListOnlyReadActivity;
import com.sybelio.studycraft.activity.listening.ListenPracticeListActivity;
import com.sybelio.studycraft.activity.listening.ListenPracticeResultActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.J;

/** Read-aloud listening: the list, the preview, recording each sentence, the score. */
public class ListenTest extends ClassBase {

    @Before
    public void phone() {
        // a phone with an SD card, whose player plays each sentence for half a second, and a
        // student who reads aloud: the microphone hears a loud voice
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Writes 16-bit samples two bytes at a time and stops before a pair that would not
                // fit, so an odd trailing byte is left as it was.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // Sample number i/2 gives a square wave of period 20: bytes 0 to 19 hold
                    // +12000, bytes 20 to 39 hold -12000, and so on.
                    short s = (short) ((i / 2) % 20 < 10 ? 12000 : -12000);
                    // Low byte first, then high, as for little-endian PCM; 12000 is 0x2EE0,
                    // written as 0xE0 then 0x2E.
                    buffer[i] = (byte) s;
                    buffer[i + 1] = (byte) (s >> 8);
                }
                // Reports the whole request as read, so the recorder never sees a short read.
                return size;
            }
        });
    }

    /** The listening list of homework h2, then the preview of its first group, downloaded. */
    static ListenListOnlyReadActivity openPreview() {
        HomeWorkDetailActivity h2 = HomeworkTest.openHomework("Unit 1 单词与听力");
        ListView parts = list(h2.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        // Child 3 is part 2, the listening part, which openPart shows leads to the practice list.
        parts.performItemClick(parts.getChildAt(3), 3, 0);
        ListenPracticeListActivity listen = (ListenPracticeListActivity) next(h2);
        // The group row shows a sentence count of 3, which the scoring test relies on for its
        // three rounds.
        waitFor(() -> texts(listen).contains("Unit 1 Section A 跟读 | 3 句"));
        ListView items = listen.findViewById(R.id.listen_practice_listview);
        items.performItemClick(items.getChildAt(1), 1, 0);
        ListenListOnlyReadActivity preview = (ListenListOnlyReadActivity) next(listen);
        // The play button appears only once the preview is ready, so tests start from a downloaded
        // group.
        waitFor(() -> preview.findViewById(R.id.listen_bottom_play_btn).isShown());
        return preview;
    }

    /** Records the sentence on screen for two seconds and waits for its score. */
    static void readAloud(ListenListActivity practice) {
        click(practice, R.id.listen_record_begin);
        // the seconds counter starts again from 0 (it still shows the last sentence's at first)
        waitFor(() -> !texts(practice).contains("2'/30'"));
        // Waiting first for the old counter to go and then for it to reach 2 seconds ensures this
        // recording, not the previous one, lasted two seconds.
        waitFor(() -> texts(practice).contains("2'/30'"));
        click(practice, R.id.listen_record_complete_btn);
        // The recording label appears only after the score comes back.
        waitFor(() -> texts(practice).contains("我的录音"));
    }

    @Test
    public void readAloudAndScore() {
        ListenListOnlyReadActivity preview = openPreview();
        String shown = texts(preview);
        assertTrue(shown, shown.contains("预览") && shown.contains("Good morning, Helen!") && shown.contains("Nice to meet you."));
        click(preview, R.id.listen_record_practice);
        ListenListActivity practice = (ListenListActivity) next(preview);
        // One round per sentence; after the third, the next button leads to the result screen.
        for (int i = 0; i < 3; i++) {
            readAloud(practice);
            click(practice, R.id.listen_next_btn_layout);
        }
        ListenPracticeResultActivity result = (ListenPracticeResultActivity) next(practice);
        shown = texts(result);
        assertTrue(shown, shown.contains("100") && shown.contains("你已经完成了听说练习的Unit 1 Section A 跟读"));
        J l1 = server.db.hwStates.get("u1|h2|2").o("answers").o("l1");
        // Each of the three sentences is stored with a score of 100.
        assertEquals("[100,100,100]", J.write(l1.get("scores")));
    }

    @Test
    public void aOneSentenceGroupOffersSubmit() {
        // Cuts group l1 to one sentence before the preview loads it, so practice has a single
        // sentence.
        server.db.listening.get("l1").put("sentences", List.of("Good morning, Helen!"));
        ListenListOnlyReadActivity preview = openPreview();
        click(preview, R.id.listen_record_practice);
        ListenListActivity practice = (ListenListActivity) next(preview);
        readAloud(practice);
        String shown = texts(practice);
        // With a single sentence, submit replaces the next-sentence button.
        assertTrue(shown, shown.contains("提交") && !shown.contains("下一句"));
    }

    @Test
    public void tooShortARecordingIsNotScored() {
        ListenListOnlyReadActivity preview = openPreview();
        click(preview, R.id.listen_record_practice);
        ListenListActivity practice = (ListenListActivity) next(preview);
        click(practice, R.id.listen_record_begin);
        // Completing straight after starting, with no idle between, gives a recording below the
        // minimum length.
        click(practice, R.id.listen_record_complete_btn);
        assertEquals("说话时间过短", waitToast("说话时间过短"));
        // After the refusal the begin button is shown again for another try.
        assertTrue(texts(practice), practice.findViewById(R.id.listen_record_begin).isShown());
    }

    @Test
    public void aSilentRecordingStopsAfterThreeSeconds() {
        // the microphone hears nothing
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // All-zero samples make the microphone hear silence.
                Arrays.fill(buffer, offset, offset + size, (byte) 0);
                return size;
            }
        });
        ListenListOnlyReadActivity preview = openPreview();
        click(preview, R.id.listen_record_practice);
        ListenListActivity practice = (ListenListActivity) next(preview);
        click(practice, R.id.listen_record_begin);
        assertEquals("没有声音", waitToast("没有声音"));
        assertTrue(texts(practice), practice.findViewById(R.id.listen_record_begin).isShown());
    }
}
