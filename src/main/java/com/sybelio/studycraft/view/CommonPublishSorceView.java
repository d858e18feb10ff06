package com.sybelio.studycraft.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.Arrays;
import java.util.List;

/**
 * The reply input used on detail screens: a text field with a send button, an optional cropped
 * picture, and a score picker built on a SeekBar. The score layout starts collapsed.
 * showScoreInput opens the bar, which runs from 0 to 10 with 5 as the midpoint, and every progress
 * change sets a signed offset and its absolute value. The picture flow is the same as elsewhere:
 * the camera or album result goes to cropping through ImagePicker, and the crop result shows the
 * detail picture and enables sending. Send starts disabled and is also watched through a
 * SourceTextWatcher attached to the text field. clearInput and the reset methods clear the stored
 * values after sending.
 */
public class CommonPublishSorceView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private RelativeLayout scoreLayout;
	private TextView scoreButton;
	private LinearLayout allScoreLayout;
	private TextView scoreText;
	private LinearLayout markLayout;
	private RelativeLayout infoLayout;

	private SeekBar scoreSeekBar;

	EditText infoEdit;
	TextView sendButton;
	private ImageView cameraButton;
	
	private RelativeLayout detailLayout;
	ImageView detailDeleteButton;
	AutoDownloadImgView detailImage;
	
	String detailImagePath;
	
	private int detailState;

	/**
	 * scoreOffset is progress minus DEFAULT_SCORE, so it lies between -5 and +5. absScore is its
	 * magnitude, from 0 to 5.
	 */
	private int scoreOffset = 0;
	private int absScore = 0;

	private static final int MAX_SCORE = 10;
	private static final int DEFAULT_SCORE = 5;

	public CommonPublishSorceView(Context context) {
		super(context, null);
	}

	public CommonPublishSorceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		scoreLayout = (RelativeLayout) findViewById(R.id.common_public_answer_score_layout);
		scoreButton = (TextView) findViewById(R.id.common_public_answer_score_text);
		scoreButton.setOnClickListener(this);

		allScoreLayout = (LinearLayout) findViewById(R.id.common_public_score_all_layout);

		scoreText = (TextView) findViewById(R.id.common_publish_score_text);

		markLayout = (LinearLayout) findViewById(R.id.common_public_mark_layout);
		scoreSeekBar = (SeekBar) findViewById(R.id.common_publish_score_seekBar);
		// The midpoint is set before the maximum. With the default maximum of 100, a progress of 5
		// is already valid and stays 5 after setMax(10).
		scoreSeekBar.setProgress(DEFAULT_SCORE);
		scoreSeekBar.setMax(MAX_SCORE);
		scoreSeekBar.setOnSeekBarChangeListener(this);

		infoLayout = (RelativeLayout) findViewById(R.id.common_public_info_layout);
		infoEdit = (EditText) findViewById(R.id.common_publish_info_editText);
		sendButton = (TextView) findViewById(R.id.common_publish_send);
		
		detailLayout = (RelativeLayout) findViewById(R.id.community_detail_publish_layout);
		// The picture area stays hidden until a crop result arrives in handleImageResult.
		detailLayout.setVisibility(GONE);

		cameraButton = (ImageView) findViewById(R.id.common_publish_camera);
		cameraButton.setOnClickListener(this);
		
		detailImage = (AutoDownloadImgView) findViewById(R.id.community_publish_detail_image);
		detailDeleteButton = (ImageView) findViewById(R.id.community_publish_detail_image_del);
		detailDeleteButton.setOnClickListener(this);

		// Send starts disabled. A successful crop enables it, and the text watcher built around
		// this view receives each text change.
		sendButton.setEnabled(false);
		infoEdit.addTextChangedListener(new SourceTextWatcher(this));
	}

	public void showScoreLayout() {
		scoreLayout.setVisibility(View.VISIBLE);
		allScoreLayout.setVisibility(View.GONE);
	}

	public void showScoreInput() {
		// Moving the bar back to the midpoint makes onProgressChanged report a score of 0, but
		// only if the bar was somewhere else, because setting the same progress again triggers no
		// callback.
		scoreSeekBar.setProgress(DEFAULT_SCORE);
		scoreLayout.setVisibility(View.GONE);
		allScoreLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
		markLayout.setVisibility(View.VISIBLE);
		if (MyApplication.getInstance().isLogin()) {
			String beans = ""
					+ PreferenceUtils.getInt("shared_preferences_set", "login_user_integral", 0);
		}
		scoreSeekBar.setOnSeekBarChangeListener(this);
	}

	public void focusInfoEdit() {
		infoEdit.setFocusable(true);
		infoEdit.setFocusableInTouchMode(true);
		infoEdit.requestFocus();
	}

	/**
	 * This shows the text input without the score bar, and showScoreLayout returns to the
	 * collapsed score button.
	 */
	public void showInfoLayout() {
		scoreLayout.setVisibility(View.GONE);
		allScoreLayout.setVisibility(View.VISIBLE);
		markLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
	}

	public void hideCameraButton() {
		cameraButton.setVisibility(GONE);
	}

	public void setSendClickListener(OnClickListener listener) {
		sendButton.setOnClickListener(listener);
	}

	public void setScoreFocusListener(OnFocusChangeListener listener) {
		scoreSeekBar.setOnFocusChangeListener(listener);
	}

	public String getInfoText() {
		return infoEdit.getText().toString();
	}

	public void setInfoText(String info) {
		infoEdit.setText(info);
	}

	/**
	 * Only the text and the two score fields are reset. The bar keeps its position until
	 * showScoreInput moves it back to the midpoint.
	 */
	public void resetScore() {
		infoEdit.setText("");
		absScore = 0;
		scoreOffset = 0;
	}

	public int getAbsScore() {
		return absScore;
	}

	public int getScoreOffset() {
		return scoreOffset;
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by id: the score text opens the score bar, the camera opens the
		// image-source dialog, and the detail delete icon asks for confirmation.
		switch (v.getId()) {
		case R.id.common_public_answer_score_text:
			showScoreInput();
			break;
		case R.id.common_publish_camera:
			List<String> datas = Arrays.asList(getResources().getStringArray(R.array.publish_article_item));
			ListDialog listDialog = new ListDialog(getContext(), R.style.normal_dialog_style, false);
			SourceSelectListener listener = new SourceSelectListener(this);
			listDialog.setItemSelectListener(listener);
			listDialog.addItems(datas);
			listDialog.show();
			break;
		case R.id.community_publish_detail_image_del:
			confirmDeleteDetailImage();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, progress 8 gives offset 3, absScore 3 and "3分", while progress 2 gives
		// offset -3, absScore 3 and "-3分".
		scoreOffset = progress - DEFAULT_SCORE;
		absScore = Math.abs(scoreOffset);
		scoreText.setText("" + scoreOffset + "分");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Same mapping as onProgressChanged.
	 */
	public int progressToScore(int progress) {
		return progress - DEFAULT_SCORE;
	}

	public void setDetailVisibility(int visibility){
		detailLayout.setVisibility(visibility);
	}
	
	public String getDetailImagePath(){
		return detailImagePath;
	}
	
	public void clearDetailImage(){
		// After clearing, getDetailImagePath returns an empty string. It returns null only before
		// any crop has set it.
		detailImagePath = "";
		detailLayout.setVisibility(GONE);
	}
	
	
	/**
	 * Non-OK results are ignored. Camera and album results are sent to cropping, and only the crop
	 * result stores the path, enables send and shows the picture. The context must be an Activity
	 * for the cast.
	 */
	public void handleImageResult(int requestCode, int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == ImagePicker.REQUEST_CAMERA){
				ImagePicker.getInstance().cropImage((Activity) getContext(), ImagePicker.getInstance().getCameraUri(), 0);
			}else if(requestCode == ImagePicker.REQUEST_ALBUM){
				if(data != null){
					ImagePicker.getInstance().cropImage((Activity) getContext(), data.getData(), 0);
				}
			}else if(requestCode == ImagePicker.REQUEST_CROP){
				detailImagePath = ImagePicker.getInstance().getCropPath();
				if(detailImagePath != null){
					sendButton.setEnabled(true);
					detailImage.loadImageWithPlaceholder(detailImagePath, R.drawable.community_camera);
					detailDeleteButton.setVisibility(View.VISIBLE);
					setDetailVisibility(VISIBLE);
				}
			}
		}
	}
	
	private void confirmDeleteDetailImage(){
		// Both confirm-dialog listeners are built around this view.
		Dialog dialog = DialogFactory.showConfirmDialog(getContext(), "", "是否删除图片", new SourceClearListener(this), new SourceEmptyListener(this), true);
		dialog.show();
	}
	

	// The names the topic and class-space detail screens call the methods above by.
	public String getContent() { return getInfoText(); }
	public void setContent(String info) { setInfoText(info); }
	public String getPicturePath() { return getDetailImagePath(); }
	public int getScore() { return getScoreOffset(); }
	public void focusInput() { focusInfoEdit(); }
	public void hidePictureButton() { hideCameraButton(); }
	public void showScoreView() { showScoreInput(); }
	/**
	 * hideScoreView shows the text input without the score bar, and resetScoreView collapses back
	 * to the score button.
	 */
	public void hideScoreView() { showInfoLayout(); }
	public void resetScoreView() { showScoreLayout(); }
	public void setOnSendClickListener(OnClickListener listener) { setSendClickListener(listener); }

	/** Empties the text, the score and the picked picture after a reply was sent. */
	public void clearInput() {
		// The text and scores are reset first, then the picture path is emptied and the picture
		// area is hidden. The seekbar position and the send button's enabled state are not touched
		// here.
		resetScore();
		clearDetailImage();
	}
}
