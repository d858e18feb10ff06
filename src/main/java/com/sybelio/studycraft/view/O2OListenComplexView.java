/*
 * Card for one listening question. bind reads the question's audio URL, play count and repeat
 * limit, shows a hint with the remaining plays, and fills the grid with one cell per sub-content.
 * Tapping the play button asks the shared AudioPlayManager to play the URL. Once registerListener
 * has been called, status callbacks reach onSubmitSuccess, which animates the button, counts each
 * Play into the question's ordinal, and posts a counting event. Detaching from the window stops
 * this URL.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.api.QuestionPage.SubContent;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.views.CustomAnimationList;

import java.util.ArrayList;
import java.util.List;

public class O2OListenComplexView extends RelativeLayout implements View.OnClickListener, RecordSubmitListener {
	private TextView notice;
	private CustomAnimationList playButton;
	/**
	 * Stays empty until bind, and stopAudio and playAudio do nothing with the manager while it is
	 * empty.
	 */
	private String audioUrl = "";
	private FixGridView gridView;
	private OptionAdapter adapter;
	private Question item;
	/**
	 * The last status reported for this URL; the play button ignores taps while it is Play.
	 */
	private AudioStatus playState;

	public O2OListenComplexView(Context context) {
		super(context);
	}

	public O2OListenComplexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		notice = (TextView) findViewById(R.id.notice);
		playButton = (CustomAnimationList) findViewById(R.id.play_sound);
		// This is the only click target wired to this view's onClick; grid cells get their own
		// listener in getView.
		playButton.setOnClickListener(this);
		gridView = (FixGridView) findViewById(R.id.grid_view);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window ends playback even if the owner never called stopAudio.
		AudioPlayManager.getInstance().stop(audioUrl);
	}

	/**
	 * Requires inflation to have run first and a non-null question, since the hint and the grid
	 * are set straight away.
	 */
	public void bind(Question item) {
		this.item = item;
		audioUrl = item.getHearingAudioUrl();
		// The question's ordinal serves as the number of plays so far.
		updatePlayHint(item.getOrdinal(), item.getHearingAudioRepeat());
		adapter = new OptionAdapter(item.getSubContents());
		gridView.setAdapter(adapter);
	}

	class OptionAdapter extends BaseAdapter {

		private List<SubContent> options = new ArrayList<SubContent>();

		public OptionAdapter(List<SubContent> options) {
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		public SubContent getOption(int position) {
			if (position >= 0 && position < getCount()) {
				return options.get(position);
			}
			return null;
		}

		@Override
		public Object getItem(int position) {
			return getOption(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.blank_text_view, null, false);
				view.setBackgroundResource(R.drawable.o2o_card_option_bg);
				view.setPadding(StringUtils.dipToPx(getContext(), 4.0F), StringUtils.dipToPx(getContext(), 4.0F),
						StringUtils.dipToPx(getContext(), 4.0F), StringUtils.dipToPx(getContext(), 4.0F));
				// Each new cell gets its own O2OListenComplexClickListener built with this
				// adapter, rather than this view's onClick.
				view.setOnClickListener(new O2OListenComplexClickListener(this));
			}
			SubContent option = getOption(position);
			if (option == null || !(view instanceof TextView)) {
				return view;
			}
			view.setTag(option);
			// Cells use the global index as both id and label, so the number matches what the
			// other answer cards use as an id.
			view.setId(option.getGlobalIndex());
			((TextView) view).setText(option.getGlobalIndex() + "");
			// Strips brackets and quotes, so ["B"] becomes B.
			String answer = option.getUserAnswers().replace("[", "").replace("]", "").replace("\"", "");
			if (!ParamSigner.isEmpty(answer)) {
				// Sub-content type 4 is marked activated but keeps showing only its number.
				if (option.getSubContentTypeId() != 4) {
					((TextView) view).setText(option.getGlobalIndex() + "." + answer);
				}
				((TextView) view).setActivated(true);
			} else {
				((TextView) view).setActivated(false);
			}
			// For items that can no longer be answered, a first vacant status of -1 forces the
			// activated look and any other value clears it.
			if (!option.isCanAnswer() && option.getVacantStatus() != null && option.getVacantStatus().size() > 0) {
				if (option.getVacantStatus().get(0) == -1) {
					((TextView) view).setActivated(true);
				} else {
					((TextView) view).setActivated(false);
				}
			}
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_sound:
			// Repeated taps during playback are ignored; after a Stop, Complete, Pause or error
			// status, taps play again.
			if (playState == AudioStatus.Play) {
				return;
			}
			playAudio();
			break;
		default:
			break;
		}
	}

	public void registerListener() {
		AudioPlayManager.getInstance().addListener(this);
	}

	public void unregisterListener() {
		AudioPlayManager.getInstance().removeListener(this);
	}

	public void stopAudio() {
		if (!StringUtils.isEmpty(audioUrl)) {
			AudioPlayManager.getInstance().stop(audioUrl);
		}
		playButton.stop();
		playButton.setImageResource(R.drawable.circle_sound_play_bg);
	}

	public void playAudio() {
		if (!StringUtils.isEmpty(audioUrl)) {
			AudioPlayManager.getInstance().stopLastAndPlay(audioUrl);
		}
	}

	@Override
	public void onSubmitSuccess(String audioId, AudioStatus status) {
		// The manager reports on every audio it handles, so statuses for other URLs are dropped
		// here.
		if (StringUtils.isEmpty(audioId) || !StringUtils.isEqual(audioId, audioUrl)) {
			return;
		}
		playState = status;
		// Read before the switch so that Play increments the stored count and the stop cases show
		// the hint from it.
		int count = item.getOrdinal();
		int limit = item.getHearingAudioRepeat();
		switch (status) {
		case Play:
			playButton.setImageResource(R.anim.listen_item_audio_circle_playing);
			playButton.start();
			// With ordinal 1 and limit 3, a Play makes it 2, and the following Complete shows 1
			// play remaining.
			count++;
			item.setOrdinal(count);
			// The posted event carries the question itself, whose ordinal was just updated.
			reportPlay(count);
			notice.setText("播放中...");
			break;
		case Stop:
		case Complete:
		case Pause:
			// All three end states redraw the hint with the current count and reset the button
			// image and animation.
			updatePlayHint(count, limit);
			playButton.stop();
			playButton.setImageResource(R.drawable.circle_sound_play_bg);
			break;
		// Error statuses only show a message; playState still records them, so the play button
		// accepts taps again.
		case BufferError:
			ToastUtil.showShortToast("下载失败，请重试！").show();
			break;
		case PlayError:
			ToastUtil.showShortToast("播放失败，请重试！").show();
			break;
		default:
			break;
		}
	}

	private void reportPlay(int count) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_LISTEN_AUDIO_PLAY_COUNTED, item));
	}

	@Override
	public void onSubmitProgress(String audioId, int progress) {
	}

	@Override
	public void onSubmitResult(String audioId, int progress, int status) {
	}

	private void updatePlayHint(int count, int limit) {
		// With limit 3 and count 1 the hint shows 2 remaining; a limit of 10000 or more is treated
		// as unlimited and shows a plain tap-to-play prompt instead.
		if (count < limit) {
			if (limit < 10000) {
				notice.setText("还可播 " + (limit - count) + "次");
			} else {
				notice.setText("点击播放音频");
			}
			playButton.setEnabled(true);
		} else {
			// Once the count reaches the limit, the button is disabled, so onClick no longer
			// starts playback.
			notice.setText("已达播放次数上限");
			playButton.setEnabled(false);
		}
	}
}
