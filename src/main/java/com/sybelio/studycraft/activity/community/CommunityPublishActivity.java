/*
 * Lets the user write a post of text plus an optional image for a group or a class, and sends it
 * as a signed multipart upload. onCreate restores any text saved across recreation and reads the
 * target id and two flags from the Intent. nextRequestCode then fills the content view with that
 * text and wires the header to a CommunityPublishBackListener built with this activity. uploadPost
 * builds the request from the same fields and hands the result to a
 * CommunityPublishResourcesObserver. onSaveInstanceState writes the current text under
 * KEY_SAVE_CONTENT so the next onCreate can put it back.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishContentImageView;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

/**
 * 新社区帖子发送界面
 */
public class CommunityPublishActivity extends BaseActivity {

	/**
	 * GROUP_ID
	 */
	public static final String KEY_GROUP_ID = "community_publish_group_id";

	/**
	 * 当前组是否是爱秀班系列
	 */
	public static final String KEY_IS_LOVE_SHOW = "community_publish_is_love_show";

	/**
	 * 接口返回数据传递到上个页面的KEY
	 */
	public static final String KEY_BACK_DATA = "community_publish_back_data";

	public static final String KEY_SAVE_CONTENT = "save_content";

	/**
	 * 是否是班级说说
	 */
	public static final String KEY_CLASS_IS_PUBLISH = "class_is_pubulish";

	/**
	 * 标题
	 */
	private CommonHeaderView headerView;

	/**
	 * 内容填写
	 */
	CommonPublishContentImageView contentImageView;

	Dialog dialog;

	TagLogger logger = new TagLogger("CommunityPublishActivity");

	/** Arguments **/

	/**
	 * 所在组id
	 */
	private String groupId = "";

	/**
	 * 当前组是否是爱秀班系列
	 */
	boolean isLoveShow;

	/**
	 * 是否是班级说说
	 */
	boolean isClassPublish;

	/**
	 * 保存内容
	 */
	private String savedContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Bundle.getString returns null when the key is absent, so savedContent can become
			// null here and is passed as is to setContent.
			savedContent = savedInstanceState.getString(KEY_SAVE_CONTENT);
		}
		setContentView(R.layout.community_publish_view);
		groupId = getIntent().getStringExtra(KEY_GROUP_ID);
		isLoveShow = getIntent().getBooleanExtra(KEY_IS_LOVE_SHOW, false);
		isClassPublish = getIntent().getBooleanExtra(KEY_CLASS_IS_PUBLISH, false);
		// Runs after setContentView, because it looks up views, and after savedContent is
		// restored, so the restored text is what appears.
		nextRequestCode();
	}

	private void nextRequestCode() {
		// 内容填写
		contentImageView = (CommonPublishContentImageView) findViewById(R.id.community_publish_image_content);
		contentImageView.setContent(savedContent);

		headerView = (CommonHeaderView) findViewById(R.id.community_publish_title);
		headerView.setCenterTitle("发布话题");
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightButton(R.drawable.common_title_right_btn_white, "发布");
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		// 返回listener
		headerView.setOnHeaderClickListener(new CommunityPublishBackListener(
				this));
	}

	/**
	 * 发布帖子
	 */
	final void uploadPost() {
		UploadResourceParams params;
		// Class posts go to mClazzZone/add/ and group posts go to topic/add/. Both carry the
		// session token for BASE_URL.
		if (isClassPublish){
			params = new UploadResourceParams(AppConfig.BASE_URL + "mClazzZone/add/",
					ApiHelper.getSessionToken(AppConfig.BASE_URL));
		}else {
			params = new UploadResourceParams(AppConfig.BASE_URL + "topic/add/",
					ApiHelper.getSessionToken(AppConfig.BASE_URL));
		}
		// The id field is named after the same flag: clazz_id for a class and group_id for a
		// group.
		if (isClassPublish){
			params.addStringPair("clazz_id", groupId);
		}else {
			params.addStringPair("group_id", groupId);
		}
		params.addStringPair("content", contentImageView.getContent());

		// The signature text repeats the two pairs just added, in the same order. With groupId
		// "42" and content "hi" it starts as "group_id=42&content=hi&", then gets ParamSigner's
		// output and API_KEY appended before hashing into sig.
		String sgin = "";
		if (isClassPublish){
			sgin = "clazz_id=" + groupId + "&";
		}else {
			sgin = "group_id=" + groupId + "&";
		}
		sgin = sgin + "content=" + contentImageView.getContent() + "&";

		// sign is called before sys, ver and the picture are added, so at this point params holds
		// only the id and content pairs.
		sgin += ParamSigner.sign(params);
		params.addStringPair("sig",
				StringUtils.hash(sgin + AppConfig.API_KEY));
		params.addStringPair("sys", "android");
		params.addStringPair("ver",
				StringUtils.getVersionName(AppContext.getContext()));
		// Love-show groups always attach picture_files[0], even when the path is empty. Other
		// groups attach it only when the path is non-empty.
		if (isLoveShow) {
			params.addFilePair("picture_files[0]", contentImageView.getImagePath());
		} else if (!StringUtils.isEmpty(contentImageView.getImagePath())) {
			params.addFilePair("picture_files[0]", contentImageView.getImagePath());
		} 
		// The request goes through the shared UploadResource instance, and its outcome is
		// delivered to the observer built with this activity.
		UploadResource.getInstance().getUploadResource(
				new CommunityPublishResourcesObserver(this), params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every result is forwarded whatever its requestCode, so the content view must pick out
		// its own image-picking results.
		contentImageView.handleImageResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_SAVE_CONTENT, contentImageView.getContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics and push sessions are opened here and closed in onPause, so the two
		// overrides must stay paired.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

}
