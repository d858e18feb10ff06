/*
 * Row for one pinned post in a community list. It shows an essence icon when flagged, the post
 * text and a separator line. bindItem fills the icon and the text, and callers control the line
 * and the row's own visibility through small pass-through setters.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

/**
 * 社区帖子置顶item
 * 
 */
public class CommunityTopViewItem extends LinearLayout {

	private ImageView topIcon;
	private ImageView essenceIcon;

	private TextView contentText;
	private View lineView;

	public CommunityTopViewItem(Context context) {
		super(context, null);
	}

	public CommunityTopViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topIcon = (ImageView) findViewById(R.id.community_image_top);
		essenceIcon = (ImageView) findViewById(R.id.community_image_essence);
		contentText = (TextView) findViewById(R.id.community_top_content);
		lineView = findViewById(R.id.commnuity_line);
	}

	/**
	 * The listener goes on the whole row, so a tap anywhere in it triggers the listener.
	 */
	public void setItemClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	public void bindItem(boolean essence, String content) {
		if (essence) {
			essenceIcon.setVisibility(View.VISIBLE);
		} else {
			essenceIcon.setVisibility(View.GONE);
		}

		// Null or empty content shows the fixed label "图片" instead of an empty row.
		if(StringUtils.isEmpty(content)){
			contentText.setText("图片");
		}else{
			contentText.setText(content);
		}
		
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE, passed straight to the separator line.
	 */
	public void setLineVisibility(int visibility){
		lineView.setVisibility(visibility);
	}
	
	/**
	 * Same values as above, applied to the row itself.
	 */
	public void setItemVisibility(int visibility){
		setVisibility(visibility);
	}

}
