/*
 * Singleton that creates an encoder object in startRecording and handles its callbacks. Data
 * chunks are appended to a timestamped .mp3 file in the cache directory and to pcmBuffer. The
 * result string is parsed as JSON for a score, and progress, volume, error and finish tasks are
 * posted to the UI thread. startRecording must run before any callback, since it creates pcmBuffer
 * and sets the context that each callback casts to Activity. playRecording reads a whole file and
 * streams it as 16 kHz mono 16-bit PCM to an AudioTrack on a PlaybackRunnable thread.
 */
package com.sybelio.studycraft.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import com.sybelio.download.CacheManager;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordManager implements com.d.a.a.a.a.a_2.b_2 {
	private Context context = null;
	AudioTrack audioTrack;
	private TagLogger log = new TagLogger("AudioRecordManager");
	/**
	 * PlaybackRunnable calls this without a null check, so it must be set before playRecording.
	 */
	RecordStateListener listener = null;

	private static AudioRecordManager instance = null;
	public static final int MAX_SECONDS = 30;
	final static boolean DEBUG = false;
	com.d.a.a.a.a.a_2 encoder;
	int tickCount;
	ByteArrayOutputStream pcmBuffer; // 回放pcm
	FileOutputStream fileOutput;
	double recordedSeconds = 0;
	double lastChunkSize = 0;
	// Time at which the current run of zero-volume reports began, or 0 when sound was last heard.
	long silenceStartTime;
	/**
	 * Total score rounded to a whole number by parseEvaluation.
	 */
	int score;
	String filePath;
	RecordStatus state = RecordStatus.RecordStart;

	public void setListener(RecordStateListener listener) {
		this.listener = listener;
	}

	private AudioRecordManager() {
	}

	public synchronized static AudioRecordManager getInstance() {
		if (instance == null) {
			instance = new AudioRecordManager();
		}
		return instance;
	}

	public void startRecording(Context context, String gradeId) {
		// Counters and state are reset so a new session starts from zero.
		recordedSeconds = 0;
		tickCount = 0;
		silenceStartTime = 0;
		state = RecordStatus.RecordStart;

		pcmBuffer = new ByteArrayOutputStream();
		this.context = context;

		com.d.a.a.a.a.f.a_2 iseConfig = new com.d.a.a.a.a.f.a_2(gradeId);
		iseConfig.c("YOUR_ACCOUNT_ID");
		encoder = com.d.a.a.a.a.f.a(this.context, iseConfig, this);

		// 如果存在SD卡
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Named by the current time in milliseconds, so each session writes a new file.
			filePath = CacheManager.getInstance().getCacheDirectory().getAbsolutePath()
					+ File.separator + new Date().getTime() + ".mp3";
			File file = new File(filePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 没有SD卡。

			if (listener != null) {
				listener.onRecordStateChanged("", RecordStatus.RecordNOSD);
			}
		}
	}

	/**
	 * Calls a() on the encoder and drops the reference, so a second call does nothing.
	 */
	public void stopRecording() {
		if (encoder != null) {
			encoder.a();
			encoder = null;
		}
	}

	/**
	 * If opening the file fails, bytestream stays null and nothing plays; a failure after it was
	 * created still plays whatever was read.
	 */
	public void playRecording(String fileName) {
		ByteArrayOutputStream bytestream = null; // 回放pcm
		try {
			FileInputStream fis = new FileInputStream(new File(fileName));
			bytestream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLength;
			while ((readLength = fis.read(buffer)) != -1) {
				bytestream.write(buffer, 0, readLength);
			}
			fis.close();
			bytestream.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShortToast("\u6ca1\u6709\u627e\u5230\u6587\u4ef6").show();
		}

		if (bytestream != null) {
			final byte[] data = bytestream.toByteArray();
			// Twice the minimum buffer size serves both as the track buffer and as the chunk size
			// PlaybackRunnable writes.
			final int bufSiz = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT)* 2;

			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSiz,
					AudioTrack.MODE_STREAM);
			track.setStereoVolume(1.0f, 1.0f);
			try {

				// 等待AudioTrack初始化完成
				while (track.getState() != AudioTrack.STATE_INITIALIZED) {
					// Polls every 100 ms; a track that reports uninitialized is released and
					// playback is abandoned.
					if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
						track.release();
						return;
					}
					Thread.sleep(100);
				}
			} catch (Exception ex) {
			}

			 // audioTrack keeps the track so stopPlayback and release can reach it after the
			 // writer thread starts.
			 new Thread(new PlaybackRunnable(this, track, data, bufSiz)).start();
			 audioTrack=track;
			if (audioTrack != null)
				audioTrack.play();
		}

	}

	public void stopPlayback() {
		if (audioTrack != null) {
			// Only a playing track is stopped and released; a paused or finished one is left as it
			// is.
			if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				audioTrack.stop();
				audioTrack.release();
			}
		}
	}

	/**
	 * Each chunk is appended to the file at filePath and to pcmBuffer. The file stream opens on
	 * the first chunk in append mode and closes in the result or error callback.
	 */
	@Override
	public void a(com.d.a.a.a.a.a_2 encoder, byte[] data, int offset, int length) {

		try {
			if (fileOutput == null && filePath != null) {
				File file = new File(filePath);

				fileOutput = new FileOutputStream(file, true);
			}
			lastChunkSize = data.length;

			((Activity) context).runOnUiThread(new RecordProgressTask(this));

			if (fileOutput != null) {
				fileOutput.write(data, offset, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
		}
		// Written outside the try, so the in-memory copy gets the chunk even when the file write
		// failed.
		pcmBuffer.write(data, offset, length); // 回放pcm

	}

	@Override
	public void a(com.d.a.a.a.a.a_2 encoder, int volume) {
		// 回调录音的音量

	}

	@Override
	public void a(com.d.a.a.a.a.a_2 encoder, com.d.a.a.a.a.g err, com.d.a.a.a.a.a_2.c_2 res) {
		// Clearing fileOutput lets the first chunk of the next session reopen the file.
		if (fileOutput != null) {
			try {
				fileOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileOutput = null;
		}
		((Activity) context).runOnUiThread(new RecordErrorTask(this, err));
	}

	public void release() {
		if (audioTrack != null) {
			audioTrack.release();
		}

		if (encoder != null) {
		}
	}

	@Override
	public void a(com.d.a.a.a.a.a_2 encoder, String result, boolean verifyed, String xml,
			com.d.a.a.a.a.a_2.a_3 rcd) {
		// score is set before RecordFinishTask is posted.
		parseEvaluation(result);
		if (fileOutput != null) {
			try {
				fileOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fileOutput = null;
		}

		((Activity) context).runOnUiThread(new RecordFinishTask(this, xml));
	}

	/**
	 * Reads score from the first element of the lines array and formats it with pattern 0, so 72.6
	 * becomes 73. The words array is only logged.
	 */
	private void parseEvaluation(String retmsg) {
		if (!StringUtils.isEmpty(retmsg)) {
			try {
				JSONObject json;
				log.error("\u603b\u5206\u6570:" + retmsg);
				json = new JSONObject(retmsg);
				JSONArray jsonArr = json.optJSONArray("lines");
				if (jsonArr != null) {
					json = new JSONObject(jsonArr.get(0).toString());

					// 获得总分数
					double scoreNum = json.optDouble("score");
					DecimalFormat df = new DecimalFormat("0");
					score = Integer.parseInt(df.format(scoreNum));
					log.error("\u603b\u5206\u6570:" + score);
					log.error("usertext:" + json.optString("usertext"));

					//  　获得朗读单词列表
					jsonArr = json.optJSONArray("words");
					for (int i = 0; i < jsonArr.length(); i++) {
						log.error("\u8bfb\u97f3\u5217\u8868" + i + ";" + jsonArr.get(i).toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void b(com.d.a.a.a.a.a_2 encoder, int time) {
		((Activity) context).runOnUiThread(new RecordVolumeTask(this, time));
	}

}
