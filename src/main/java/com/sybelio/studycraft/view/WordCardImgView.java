/*
 * A card with a name label and a downloaded image; setCardData hides the whole card when both name
 * and URL are empty. The children are looked up in onFinishInflate, so the card must come from XML
 * with those ids before setCardData is called.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class WordCardImgView extends RelativeLayout {

	private TextView nameText;
	private AutoDownloadImgView imageView;

	public WordCardImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordCardImgView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameText = (TextView) findViewById(R.id.item_name);
		imageView = (AutoDownloadImgView) findViewById(R.id.item_img);
	}

	public void setCardData(String name, String url) {
		if (StringUtils.isEmpty(name) && StringUtils.isEmpty(url)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			nameText.setText(name);
			// The placeholder drawable is shown while the image at url is being downloaded.
			imageView.loadImageWithPlaceholder(url, R.drawable.default_photo_img);
		}
	}

}
