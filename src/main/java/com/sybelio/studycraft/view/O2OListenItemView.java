/*
 * Shows one listening question: an index label, a selectable answer cell and a play button whose
 * audio runs through the shared AudioPlayManager. bindItem fills the labels from the question's
 * single sub-content, and fills the play hint from the question's play count and limit.
 * registerListener must then be called so that status callbacks reach onSubmitSuccess. Each Play
 * status adds one to the question's ordinal, posts the question as a counted-play event and
 * redraws the hint. The hint disables the button once the limit is reached. Callbacks are matched
 * against this item's URL, so audio for other items is ignored.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.views.CustomAnimationList;

public class O2OListenItemView extends RelativeLayout implements View.OnClickListener, RecordSubmitListener {
	private TextView indexText;
	private TextView noticeText;
	private TextView selectText;
	private CustomAnimationList playSoundView;
	/**
	 * Last status reported for this item's URL. It is null until the first callback, so the first
	 * tap on the play button always starts playback.
	 */
	private AudioStatus playState;
	/**
	 * Empty until bindItem runs; startPlayback and stopPlayback skip the manager while it is
	 * empty.
	 */
	private String audioUrl = "";
	private QuestionPage.Question listenItem;

	public O2OListenItemView(Context context) {
		super(context);
	}

	public O2OListenItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		indexText = (TextView) findViewById(R.id.index);
		noticeText = (TextView) findViewById(R.id.notice);
		selectText = (TextView) findViewById(R.id.select);
		int padding = StringUtils.dipToPx(getContext(), 6.0f);
		selectText.setPadding(padding, StringUtils.dipToPx(getContext(), 4.0f), padding, StringUtils.dipToPx(getContext(), 4.0f));
		playSoundView = (CustomAnimationList) findViewById(R.id.play_sound);
		playSoundView.setOnClickListener(this);
	}

	public void bindItem(QuestionPage.Question item) {
		listenItem = item;
		// Only a question with exactly one sub-content is bound; any other shape leaves the labels
		// and listeners untouched.
		if (item.getSubContents() != null && item.getSubContents().size() == 1) {
			QuestionPage.SubContent subContent = item.getSubContents().get(0);
			if (subContent != null) {
				indexText.setText(subContent.getGlobalIndex() + "");
				selectText.setText(subContent.getGlobalIndex() + "");
				selectText.setTag(subContent);
				// The cell's id becomes the global index and its tag the sub-content, so a click
				// handler can tell which blank was chosen.
				selectText.setId(subContent.getGlobalIndex());
				audioUrl = item.getHearingAudioUrl();
				updatePlayHint(item.getOrdinal(), item.getHearingAudioRepeat());
				selectText.setOnClickListener(new O2OListenItemClickListener(this));
				// Brackets and quotes are stripped from the stored answer, so ["B"] becomes B; an
				// empty result marks the cell unanswered.
				String text = subContent.getUserAnswers().replace("[", "").replace("]", "").replace("\"", "");
				if (ParamSigner.isEmpty(text)) {
					selectText.setActivated(false);
				} else {
					// Sub-content type 4 keeps the bare index even when answered; other types show
					// index and answer, such as 3.B.
					if (subContent.getSubContentTypeId() != 4) {
						selectText.setText(subContent.getGlobalIndex() + "." + text);
					}
					selectText.setActivated(true);
				}

				// When the sub-content can no longer be answered, the first vacant status
				// overrides the answer-based state: -1 activates the cell and any other value
				// clears it.
				if (!subContent.isCanAnswer() && subContent.getVacantStatus() != null && subContent.getVacantStatus().size() > 0) {
					if (subContent.getVacantStatus().get(0) == -1) {
						selectText.setActivated(true);
					} else {
						selectText.setActivated(false);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_sound:
			// Taps are ignored while this item is playing.
			if (playState != AudioStatus.Play) {
				startPlayback();
			}
			break;
		}
	}

	/**
	 * Must be called after bindItem for the item to receive status callbacks; O2OListenView undoes
	 * it through unregisterListener in stopAllItems.
	 */
	public void registerListener() {
		AudioPlayManager.getInstance().addListener(this);
	}

	public void unregisterListener() {
		AudioPlayManager.getInstance().removeListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops this item's audio when the view leaves the window, so playback does not outlive
		// the screen.
		AudioPlayManager.getInstance().stop(audioUrl);
	}

	public void stopPlayback() {
		if (!StringUtils.isEmpty(audioUrl)) {
			AudioPlayManager.getInstance().stop(audioUrl);
		}
		playSoundView.stopAnim();
		playSoundView.setImageResource(R.drawable.circle_sound_play_bg);
	}

	public void startPlayback() {
		if (!StringUtils.isEmpty(audioUrl)) {
			AudioPlayManager.getInstance().stopLastAndPlay(audioUrl);
		}
	}

	@Override
	public void onSubmitSuccess(String url, AudioStatus status) {
		// Only callbacks for this item's own non-empty URL are handled.
		if (!StringUtils.isEmpty(url) && StringUtils.isEqual(url, audioUrl)) {
			playState = status;
			// The count is read before the switch. Complete, Stop and Pause therefore redraw the
			// hint with the ordinal that the Play branch already stored.
			int _sequence = listenItem.getOrdinal();
			int _of = listenItem.getHearingAudioRepeat();
			switch (status) {
			case Play:
				playSoundView.setActivated(true);
				playSoundView.setImageResource(R.anim.listen_item_audio_circle_playing);
				playSoundView.startAnim();
				// Each Play status adds one play to the question object itself, for example
				// ordinal 1 becomes 2, and the posted event carries that question.
				listenItem.setOrdinal(++_sequence);
				postPlayCount(_sequence);
				noticeText.setText("播放中...");
				break;
			case BufferError:
				ToastUtil.showShortToast("下载失败，请重试！").show();
				break;
			case PlayError:
				ToastUtil.showShortToast("播放失败，请重试！").show();
				break;
			case Complete:
			case Stop:
			case Pause:
				updatePlayHint(_sequence, _of);
				playSoundView.setActivated(false);
				playSoundView.stopAnim();
				playSoundView.setImageResource(R.drawable.circle_sound_play_bg);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onSubmitResult(String url, int percent, int absTime) {

	}

	@Override
	public void onSubmitProgress(String url, int percent) {

	}

	private void postPlayCount(int _sequence) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_LISTEN_AUDIO_PLAY_COUNTED, listenItem));
	}

	private void updatePlayHint(int _sequence, int _of) {
		// With ordinal 1 and repeat 3, the hint shows 2 plays left and the button stays enabled.
		// At ordinal 3 of 3, the limit text is shown and the button is disabled.
		if (_sequence < _of) {
			// a repeat limit of 10000 or more is shown as unlimited
			if (_of < 10000) {
				noticeText.setText("还可播 " + (_of - _sequence) + "次");
			} else {
				noticeText.setText("点击播放音频");
			}
			playSoundView.setEnabled(true);
		} else {
			noticeText.setText("已达播放次数上限");
			playSoundView.setEnabled(false);
		}
	}

}
