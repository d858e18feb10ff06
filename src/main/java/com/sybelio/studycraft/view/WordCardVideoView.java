/*
 * A card with a name and an embedded video view. The video view starts hidden after inflation and
 * is shown only when setCardData gets a non-empty name or URL. Otherwise the whole card and the
 * video are hidden. The children are looked up in onFinishInflate, so the card must be inflated
 * from XML first.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class WordCardVideoView extends RelativeLayout {

	private TextView nameText;
	private AnalysisVideoView videoView;
	
	public WordCardVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordCardVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameText = (TextView) findViewById(R.id.item_name);
		videoView = (AnalysisVideoView) findViewById(R.id.item_video);
		videoView.setVisibility(View.GONE);
	}

	public void setCardData(String name, String url) {
		if (StringUtils.isEmpty(name) && StringUtils.isEmpty(url)) {
			setVisibility(View.GONE);
			// The video is hidden as well as the card so it stays hidden if the card is made
			// visible from elsewhere.
			videoView.setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			videoView.setVisibility(View.VISIBLE);
			nameText.setText(name);
			videoView.setVideoUrl(url);
		}
	}

}
