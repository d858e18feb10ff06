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

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.views.AutoDownloadImgView;

import java.util.Arrays;
import java.util.List;

/**
 * An input block for published content: a text field plus one optional picture with a delete
 * button. Tapping the picture opens a list dialog of image sources, and the choice is handed to a
 * ContentImageSourceListener built around this view. The camera or album result comes back through
 * handleImageResult, which the host activity has to forward from its own activity result. Camera
 * and album results are sent on to cropping, and only a crop result sets imagePath and shows the
 * picture. Tapping delete opens a confirm dialog whose two listeners also wrap this view.
 */
public class CommonPublishContentImageView extends LinearLayout implements View.OnClickListener {

	private EditText contentEdit;

	private int imageIndex;

	AutoDownloadImgView imageView;
	ImageView deleteButton;
	
	String imagePath;

	public CommonPublishContentImageView(Context context) {
		super(context, null);
	}

	public CommonPublishContentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		
		imageView = (AutoDownloadImgView) findViewById(R.id.community_publish_image);
		contentEdit = (EditText) findViewById(R.id.community_publish_content);
		deleteButton = (ImageView) findViewById(R.id.community_publish_image_del);
		// Clicks on both the picture and the delete icon are routed to onClick by view id.
		imageView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	public String getContent() {
		return contentEdit.getText().toString();
	}
	
	public void setContent(String content) {
		contentEdit.setText(content);
	}
	
	public void setHint(String hint) {
		contentEdit.setHint(hint);
	}
	
	public String getImagePath(){
		return imagePath;
	}

	@Override
	public void onClick(View v) {

		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.community_publish_image:
			// The dialog items come from the publish_article_item string array, and the order of
			// its entries is the order the listener receives choices in.
			List<String> datas = Arrays.asList(getResources().getStringArray(R.array.publish_article_item));
			ListDialog listDialog = new ListDialog(getContext(), R.style.normal_dialog_style, false);
			ContentImageSourceListener listener = new ContentImageSourceListener(this);
			listDialog.setItemSelectListener(listener);
			listDialog.addItems(datas);
			listDialog.show();
			break;
		case R.id.community_publish_image_del:
			showDeleteDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Results other than RESULT_OK are ignored. Camera and album results are passed to ImagePicker
	 * for cropping, so the host has to call this again with the crop result. The context is cast
	 * to Activity, so this view must live in an Activity. An album result without data is skipped.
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
				// imagePath takes the crop path even when it is null. In that case the old picture
				// and the delete button stay as they were.
				imagePath = ImagePicker.getInstance().getCropPath();
				if(imagePath != null){
					imageView.loadImageWithPlaceholder(imagePath, R.drawable.community_camera);
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Unlike the crop path, this shows the picture and delete button without checking the path for
	 * null.
	 */
	public void setImagePath(String path){
		this.imagePath = path;
		imageView.loadImageWithPlaceholder(imagePath, R.drawable.community_camera);
		deleteButton.setVisibility(View.VISIBLE);
	}
	
	private void showDeleteDialog() {
		Dialog dialog = DialogFactory.showConfirmDialog(getContext(),"", "是否删除图片", new ContentImageClearListener(this), new ContentImageEmptyListener(this), true);
		dialog.show();
	}
	
	public interface IndexCallback {
		public void onIndexSelected(int index);
	}


	// The names the question publish screen calls the methods above by.
	public void addImage(String path) { setImagePath(path); }
	/**
	 * These aliases forward unchanged to the methods above.
	 */
	public String getContentText() { return getContent(); }
	public void setContentText(String content) { setContent(content); }
	public void setHintText(String hint) { setHint(hint); }
	public String getImageFile() { return getImagePath(); }
	public void handleActivityResult(int requestCode, int resultCode, Intent data) { handleImageResult(requestCode, resultCode, data); }
}
