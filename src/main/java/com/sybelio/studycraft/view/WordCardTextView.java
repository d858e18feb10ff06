/*
 * A card with a name, HTML-formatted content and an embedded audio player whose controls are
 * hidden. setCardData hides the card when both texts are empty. The audio methods simply pass
 * calls to the player found in onFinishInflate, so the card must be inflated from XML first.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class WordCardTextView extends RelativeLayout {

	private TextView nameText;
	private TextView contentText;
	private AudioPlayView audioView;

	public WordCardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordCardTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		nameText = (TextView) findViewById(R.id.item_name);
		contentText = (TextView) findViewById(R.id.item_content);
		audioView = (AudioPlayView) findViewById(R.id.audio_play_view);
		// The controls are hidden, so playback runs only through playAudio, pauseAudio and
		// stopAudio.
		audioView.setControlVisibility(View.GONE);
	}

	public void setCardData(String name, String content) {
		if (StringUtils.isEmpty(name) && StringUtils.isEmpty(content)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			nameText.setText(name);
			// The content is parsed as HTML, so tags in it show up as formatting rather than
			// literal text.
			contentText.setText(Html.fromHtml(content));
		}
	}
	
	public void setAudio (String url, String type) {
		// The two extra fields of the player are passed as empty strings; only url and type come
		// from the caller.
		audioView.setAudioData(url, type, "", "");
	}
	
	public void playAudio () {
		audioView.play();
	}

	public void pauseAudio () {
		audioView.pause();
	}
	
	public void stopAudio () {
		audioView.stop();
	}
}
