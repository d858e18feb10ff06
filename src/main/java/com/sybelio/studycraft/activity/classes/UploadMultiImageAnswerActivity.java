/*
 * Lets the user pick answer images for one homework item and submits them in a single signed
 * multipart upload. Its fields come from saved state when there is some and otherwise from the
 * launching intent's extras under the same keys, and onSaveInstanceState writes them back along
 * with the grid's chosen paths. submit checks that at least one image is chosen, shows a loading
 * dialog and calls uploadImages. That method compresses each file, builds the form fields and
 * signature, and hands the request to UploadResource with an UploadMultiImageObserver.
 * nextRequestCode opens O2OCardActivity for the same homework and index.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.UploadImageGridView;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadMultiImageAnswerActivity extends BaseActivity {

	public static final String KEY_HOMEWORK_ID = "key_upload_homework_id";
	public static final String KEY_INDEX = "key_upload_index";
	public static final String KEY_TITLE = "key_upload_title";
	public static final String KEY_MAX_IMAGE_COUNT = "key_upload_max_image_count";
	public static final String KEY_PRACTICE_TYPE = "key_practice_type";

	private CommonHeaderView headerView;

	private UploadImageGridView imageGridView;

	private String homeworkId;

	private int subIndex;

	/**
	 * Cap on how many images the grid accepts; 12 unless the bundle supplies another value.
	 */
	private int maxImageCount = 12;

	private String unitTitle;

	Activity activity;

	Dialog dialog;

	private String practiceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_upload_multi_answer_images);
		activity = this;
		imageGridView = (UploadImageGridView) findViewById(R.id.noScrollGridView);

		// Saved state and intent extras use the same KEY_ constants, so the block below reads
		// either source. If neither exists, no field is read and the header is left unset.
		if (null == savedInstanceState) {
			savedInstanceState = this.getIntent().getExtras();
		}

		if (null != savedInstanceState) {
			practiceType = savedInstanceState.getString(KEY_PRACTICE_TYPE);
			homeworkId = savedInstanceState.getString(KEY_HOMEWORK_ID);
			subIndex = savedInstanceState.getInt(KEY_INDEX, 0);
			unitTitle = savedInstanceState.getString(KEY_TITLE);
			maxImageCount = savedInstanceState.getInt(KEY_MAX_IMAGE_COUNT, 12);
			imageGridView.setMaxCount(maxImageCount);

			// A zero-colour drawable, so grid items show no selection highlight.
			imageGridView.setSelector(new ColorDrawable(0));

			// This key is not among the KEY_ constants; onSaveInstanceState writes it with the
			// same literal.
			imageGridView.setImagePaths(savedInstanceState.getStringArrayList("key_extra_images"));

			headerView = (CommonHeaderView) findViewById(R.id.class_upload_head);
			((TextView) headerView.findViewById(R.id.common_header_center_title)).setText("作业");
			((TextView) findViewById(R.id.homework_title)).setText(unitTitle);
			headerView.findViewById(R.id.common_header_right_button).setVisibility(View.INVISIBLE);
			((TextView) headerView.findViewById(R.id.common_header_left_button)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString(KEY_HOMEWORK_ID, homeworkId);
		savedInstanceState.putInt(KEY_INDEX, subIndex);
		savedInstanceState.putString(KEY_TITLE, unitTitle);
		savedInstanceState.putInt(KEY_MAX_IMAGE_COUNT, maxImageCount);
		savedInstanceState.putString(KEY_PRACTICE_TYPE, practiceType);
		// putStringArrayList takes an ArrayList, hence the cast of the grid's list.
		savedInstanceState.putStringArrayList("key_extra_images", (ArrayList<String>) imageGridView.getImagePaths());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Re-reads four of the fields onCreate already took from the same bundle; practiceType and
		// the image paths stay as onCreate set them.
		if (null != savedInstanceState) {
			homeworkId = savedInstanceState.getString(KEY_HOMEWORK_ID);
			subIndex = savedInstanceState.getInt(KEY_INDEX, 0);
			unitTitle = savedInstanceState.getString(KEY_TITLE);
			maxImageCount = savedInstanceState.getInt(KEY_MAX_IMAGE_COUNT, 12);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the picker the grid launched come back to the activity and are passed on to
		// the grid.
		imageGridView.handleActivityResult(requestCode, resultCode, data);
	}

	public void submit(View view) {
		List<String> imagePaths = imageGridView.getImagePaths();
		// Null and empty lists both stop here with a toast, before any dialog appears.
		if (null == imagePaths || imagePaths.size() == 0) {
			ToastUtil.showShortToast("请添加作业图片").show();
			return;
		}
		// Kept in a field so it outlives this method; the observer built in uploadImages receives
		// this activity.
		dialog = DialogFactory.showLoadingDialog(activity, "正在提交中...,请稍等");
		dialog.show();
		uploadImages(imagePaths);
	}

	private void uploadImages(List<String> imagePaths) {

		for (String path : imagePaths) {
			// Every chosen file is compressed before any file is attached.
			UploadImageGridView.compressImageFile(path);
		}

		UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "/mstudent/homeworkPaper/submitSyncPicture", ApiHelper.getSessionToken(AppConfig.BASE_URL));
		params.addStringPair("homework_id", homeworkId);
		params.addStringPair("index", "" + subIndex);
		params.addStringPair("practice_type", practiceType);

		// 算签名
		String sigString = "";
		// The signed string joins the three form fields in a fixed order, then the signer's output
		// for params, then AppConfig.API_KEY, and its hash is sent as sig. Example: homeworkId
		// "h1", subIndex 2 and practiceType "p" start it with
		// "homework_id=h1&index=2&practice_type=p&".
		sigString = sigString + "homework_id=" + homeworkId + "&";
		sigString = sigString + "index=" + subIndex + "&";
		sigString = sigString + "practice_type=" + practiceType + "&";

		sigString = sigString + ParamSigner.sign(params);
		sigString = sigString + AppConfig.API_KEY;
		params.addStringPair("sig", StringUtils.hash(sigString));
		// sys, ver and the files are added only after the signature string has been built.
		params.addStringPair("sys", "android");
		params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));

		for (int i = 0; i < imagePaths.size(); i++) {
			// Files go in list order as picture_files[0], picture_files[1] and so on.
			params.addFilePair("picture_files[" + i + "]", imagePaths.get(i));
		}

		UploadResource.getInstance().getUploadResource(new UploadMultiImageObserver(this), params);
	}

	final void nextRequestCode() {
		Intent intent = new Intent(activity, O2OCardActivity.class);
		// Passes this activity's homework id, item index and title to the card screen.
		intent.putExtra("homework_id", this.homeworkId);
		intent.putExtra("key_sub_index", this.subIndex);
		intent.putExtra("unit_name", "" + unitTitle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}
