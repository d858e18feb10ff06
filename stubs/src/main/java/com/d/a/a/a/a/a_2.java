// Stand-in for the speech evaluation SDK's recording session under its ProGuard name
// com.d.a.a.a.a.a_2 (thirdparty.md §10). No evaluation server can be had, so the session evaluates
// locally: it records 16 kHz mono 16-bit PCM from the microphone on its own thread and calls back in
// the SDK's order - each 100 ms chunk (no faster than real time), then its volume (0..100) - until
// a() stops it; then the final result: JSON {"lines":[{"score","usertext","words"}]} whose score is
// the share of 100 ms chunks that held sound, with the path of the saved recording. A microphone
// that cannot be opened or read gives an error g(-1001) or g(-1003) instead.
package com.d.a.a.a.a;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class a_2 {

    public interface b_2 {
        /** a chunk of recorded audio */
        void a(a_2 session, byte[] data, int offset, int length);

        /** raw volume */
        void a(a_2 session, int volume);

        /** volume of the last chunk, 0..100 */
        void b(a_2 session, int volume);

        void a(a_2 session, g error, c_2 result);

        /** final result; path is the saved recording */
        void a(a_2 session, String result, boolean verified, String path, a_3 record);
    }

    /** partial result handed with an error (none here) */
    public static class c_2 {
    }

    /** details of a finished recording (none here) */
    public static class a_3 {
    }

    private static final int RATE = 16000;
    private static final int CHUNK = RATE * 2 / 10;
    /** volume at or above which a chunk counts as sound */
    private static final int SOUND_VOLUME = 40;

    private final b_2 callback;
    private final File output;
    private volatile boolean stopped;

    a_2(Context context, b_2 callback) {
        this.callback = callback;
        this.output = new File(context.getCacheDir(), "ise_" + System.currentTimeMillis() + ".pcm");
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "ise-session").start();
    }

    /** stops recording; the final result follows */
    public void a() {
        stopped = true;
    }

    private void record() {
        AudioRecord recorder;
        try {
            int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK * 2));
        } catch (RuntimeException e) {
            recorder = null;
        }
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            callback.a(this, new g(-1001), null);
            return;
        }
        int frames = 0;
        int soundFrames = 0;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            recorder.startRecording();
            byte[] buffer = new byte[CHUNK];
            long start = System.nanoTime();
            while (!stopped) {
                // a chunk comes once it has been spoken (a microphone read blocks for that long)
                long ahead = (start + (frames + 1) * 100000000L - System.nanoTime()) / 1000000L;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
                int n = recorder.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    callback.a(this, new g(-1003), null);
                    return;
                }
                byte[] chunk = Arrays.copyOf(buffer, n);
                out.write(chunk);
                callback.a(this, chunk, 0, n);
                int volume = volume(chunk);
                frames++;
                if (volume >= SOUND_VOLUME) {
                    soundFrames++;
                }
                callback.b(this, volume);
            }
        } catch (IOException e) {
            callback.a(this, new g(-1003), null);
            return;
        } catch (InterruptedException e) {
            callback.a(this, new g(-1003), null);
            return;
        } finally {
            recorder.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        callback.a(this, result(frames == 0 ? 0 : soundFrames * 100 / frames), true, output.getAbsolutePath(),
                new a_3());
    }

    /** loudness of 16-bit little-endian samples in dB, scaled to 0..100 */
    private static int volume(byte[] pcm) {
        double sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        double db = rms < 1 ? 0 : 20 * Math.log10(rms);
        return (int) Math.min(100, db * 100 / 90);
    }

    private static String result(int score) {
        try {
            JSONObject line = new JSONObject();
            line.put("score", score);
            line.put("usertext", "");
            line.put("words", new JSONArray());
            return new JSONObject().put("lines", new JSONArray().put(line)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
