package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserProfile;

/**
 * The answer bar of a question screen, switching between a closed layout and an open layout that
 * holds the text field, the camera button and the send button. The child views are public fields,
 * looked up after inflation, so callers can reach them directly. setOpenState switches between the
 * two layouts, and closeAll hides both. The content is read from and cleared on the text field.
 */
public class CommonPublishView extends LinearLayout  {

	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	public static final int TYPE_THIRD = 2;
	public static final int TYPE_FOURTH = 3;

	private int screenWidth;

	/**
	 * These fields are null until inflation has finished.
	 */
	public RelativeLayout closeLayout;
	public LinearLayout openLayout;

	public TextView meAnswerText;

	public ImageView cameraButton;
	public EditText contentEdit;
	public TextView sendButton;

	

	private UserProfile adapter;
	private String topic;
	private String hint;
	private String draft;

	

	public CommonPublishView(Context context) {
		super(context, null);
	}

	public CommonPublishView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		closeLayout = (RelativeLayout) findViewById(R.id.faqs_public_answer_close_layout);
		openLayout = (LinearLayout) findViewById(R.id.faqs_public_answer_open_layout);

		meAnswerText = (TextView) findViewById(R.id.faqs_public_me_answer);

		sendButton = (TextView) findViewById(R.id.faqs_publish_open_send);
		contentEdit = (EditText) findViewById(R.id.faqs_publish_open_editText);
		cameraButton = (ImageView) findViewById(R.id.faqs_publish_camera);

		// The context is cast to Activity to read the display width, so this view has to be
		// inflated inside an Activity.
		screenWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Exactly one of the two layouts is visible after this call: true shows the open input, and
	 * false shows the closed bar.
	 */
	public void setOpenState(boolean show) {
		if (show) {
			closeLayout.setVisibility(View.GONE);
			openLayout.setVisibility(View.VISIBLE);
		} else {
			closeLayout.setVisibility(View.VISIBLE);
			openLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setOpenState, this hides both layouts at once.
	 */
	public void closeAll(){
		closeLayout.setVisibility(View.GONE);
		openLayout.setVisibility(View.GONE);
	}
	
	public String getTopic() {
		return topic;
	}

	public String getContent() {
		return contentEdit.getText().toString();
	}

	public void clearContent() {
		contentEdit.setText("");
	}

	/**
	 * The same listener handles both the send and camera buttons, so it has to check the clicked
	 * view's id.
	 */
	public void setSendClickListener(OnClickListener listener) {
		sendButton.setOnClickListener(listener);
		cameraButton.setOnClickListener(listener);
	}

	public interface IndexCallback {
		public void onIndexSelected(int index);
	}

}
