/*
 * Shows the signed-in user's profile, read from the local user store, and lets the user edit
 * avatar, nickname, gender, school, class and signature, bind a phone, change the password or log
 * out. onCreate reads the loser flag and then builds the screen in nextRequestCode. Each row's
 * click either opens a dialog or starts another screen for a result, and onActivityResult handles
 * what comes back. Changes to avatar, school or signature end in uploadUserInfo, which sends the
 * screen's current field values to "user/update/" as one signed multipart request.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.constant.UserConstants;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.activity.personpk.UserSchoolInfoActivity;
import com.sybelio.studycraft.activity.register.RegisterPhoneActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.studycraft.view.ListSelectDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.AppContext;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.Arrays;
import java.util.List;

/**
 * 个人中心界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra read in onCreate; when true, the is_loser icon is shown, otherwise it is
	 * removed from layout.
	 */
	public static final String EXTRA_IS_LOSER = "is_loser"; //是否是输的人
	public static final String EXTRA_GET_SCHOOL = "get_school"; //获取的学校信息
	public static final String EXTRA_GET_SCHOOL_ID = "get_school_id"; //获取的学校Id
	public static final String EXTRA_GET_REGION_ID = "get_region_id"; //获取的区域Id信息
	
	/**
	 * The header, every row view and the listeners are bound only when the user record loads; if
	 * it is missing the activity finishes and these stay null.
	 */
	private CommonHeaderView headerView;
	private AutoDownloadImgView headIcon;
	TextView nickNameText;
	TextView sexText;
	private TextView signatureText;
	TextView gradeText;
	private TextView schoolText;
	private TextView phoneText;
	private TextView phoneTitleText;	
	private View lineView;
	private View modifyPasswordView;
	private ImageView isLoserIcon;
	/**
	 * Local path of the last cropped avatar; once set it is attached as avatar_file on every later
	 * upload from this screen, including school or signature changes.
	 */
	String avatarPath;
	/**
	 * Display width in pixels, passed to the cropper as its size argument.
	 */
	private int screenWidth;
	UserInfoResponseData.UserInfo userInfo;
	InputDialog inputDialog;
	TagLogger log = new TagLogger("UserInfoActivity");
	/**
	 * Chooses the result code sent back on exit: RESULT_FIRST_USER when set, RESULT_OK otherwise.
	 */
	boolean resultChanged = false;
	private boolean isLoser;
	/**
	 * Both start empty, so region_id and school_id are left out of uploads until the school screen
	 * (request 105) returns values.
	 */
	private String schoolId = "";
	private String regionId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_view);
		Intent intent = getIntent();
		if(intent != null){
			isLoser = intent.getBooleanExtra(EXTRA_IS_LOSER, false);
		}
		// Despite its name, builds the whole screen from the stored user record.
		nextRequestCode();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void nextRequestCode() {
		// The user id comes from shared preferences; an unset id falls back to "", which the DAO
		// lookup receives unchanged.
		String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		userInfo = UserInfoDao.getInstance(1).loadUserInfo(userId);
		// Without a record there is nothing to show, so the screen reports its result and closes
		// before any view is bound.
		if (userInfo == null) {
			ToastUtil.showShortToast("获取用户信息出错").show();
			setResult(resultChanged ? RESULT_FIRST_USER : RESULT_OK);
			finish();
		} else {
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			headerView = (CommonHeaderView) findViewById(R.id.user_info_activity_header_title);
			headerView.setLeftText(getResources().getString(R.string.normal_back));
			headerView.setButtonVisibility(0, View.INVISIBLE);
			headerView.setTitle("个人资料");
			headerView.setOnHeaderClickListener(new UserInfoHeaderListener(this));
			headIcon = (AutoDownloadImgView) findViewById(R.id.head_icon);
			nickNameText = (TextView) findViewById(R.id.user_info_activity_nick_name);
			sexText = (TextView) findViewById(R.id.user_info_activity_user_sex);
			schoolText = (TextView) findViewById(R.id.user_info_activity_user_school);
			gradeText = (TextView) findViewById(R.id.user_info_activity_user_grade);
			if (userInfo != null && userInfo.getLearnInfo() != null) {
				// The school row shows province, city and region names joined with no separator,
				// followed by the school name, and is set only when the school name is non-empty.
				String regionText = userInfo.getProvinceName() + userInfo.getCityName() + userInfo.getRegionName();
				String schoolNameText = userInfo.getLearnInfo().getSchoolName();
				if(!StringUtils.isEmpty(schoolNameText)){
					schoolText.setText(regionText + schoolNameText);
				}
				gradeText.setText(userInfo.getLearnInfo().getGradeName());
			}
			// Gender selects both the placeholder avatar used until the URL loads and the label in
			// the gender row.
			headIcon.loadImageWithPlaceholder(userInfo.getAvatarUrl(), UserConstants.getDefaultAvatar(userInfo.getGender()));
			nickNameText.setText(userInfo.getNickName());
			sexText.setText(UserConstants.getGenderName(userInfo.getGender()));
			findViewById(R.id.user_info_header_layout).setOnClickListener(this);
			
			isLoserIcon = (ImageView)findViewById(R.id.is_loser);
			if(isLoser){
				isLoserIcon.setVisibility(View.VISIBLE);
			}else{
				isLoserIcon.setVisibility(View.GONE);
			}
			
			phoneText = (TextView)findViewById(R.id.user_info_activity_user_phone);
			phoneTitleText = (TextView) findViewById(R.id.user_info_activity_user_phone_title);
			
			phoneText.setText(userInfo.getUserMobile());
			lineView = findViewById(R.id.line);
			modifyPasswordView = findViewById(R.id.user_info_activity_modify_password);
			// An empty mobile number puts the phone row in its "bind phone" state with the
			// password row and divider hidden; otherwise it shows the number and clears the row's
			// compound drawables.
			if(StringUtils.isEmpty(userInfo.getUserMobile())){
				//没有手机号
				modifyPasswordView.setVisibility(View.GONE);
				phoneTitleText.setText("绑定手机");
				lineView.setVisibility(View.GONE);
			}else{
				//有手机号
				lineView.setVisibility(View.VISIBLE);
				modifyPasswordView.setVisibility(View.VISIBLE);
				phoneTitleText.setText("手机号");
				phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			modifyPasswordView.setOnClickListener(this);			
			
			signatureText = (TextView)findViewById(R.id.user_info_activity_user_signature);
			signatureText.setText(userInfo.getSignature());

			findViewById(R.id.user_info_activity_nick_name_layout).setOnClickListener(this);
			findViewById(R.id.user_info_activity_user_sex_layout).setOnClickListener(this);
			findViewById(R.id.user_info_activity_user_school_layout).setOnClickListener(this);
			findViewById(R.id.user_info_activity_user_grade_layout).setOnClickListener(this);
			findViewById(R.id.user_info_activity_study_info).setOnClickListener(this);
			findViewById(R.id.user_info_activity_logout).setOnClickListener(this);
			findViewById(R.id.user_info_activity_user_phone_layout).setOnClickListener(this);
			findViewById(R.id.user_info_activity_user_signature_layout).setOnClickListener(this);
		}
	}
	
	@Override
	public void onBackPressed() {
	    // Back reports the same result code as the failed-load path, so the caller can tell from
	    // the code whether resultChanged was set.
	    setResult(resultChanged ? RESULT_FIRST_USER : RESULT_OK);
	    super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.user_info_header_layout:
			// The avatar chooser lists the entries of publish_article_item; the chosen entry is
			// handled by UserInfoAvatarPickerListener.
			List<String> dropdownList = Arrays.asList(getResources().getStringArray(R.array.publish_article_item));
			ListSelectDialog dialog = new ListSelectDialog(this, R.style.study_dialog_style, false);
			dialog.setOnItemSelectListener(new UserInfoAvatarPickerListener(this));
			dialog.setListLayout(R.layout.study_textbook_dialog_list);
			dialog.setItems(dropdownList);
			dialog.show();	
			break;
		case R.id.user_info_activity_nick_name_layout:
			// Each tap replaces inputDialog, so the field always holds the dialog opened last; the
			// nickname and class dialogs share it.
			inputDialog = new InputDialog(this, R.style.fillet_dialog_style, new UserInfoNicknameCallback(this));
			inputDialog.setTitleAndHint("修改昵称", "输入昵称");
			inputDialog.show();
			break;
		case R.id.user_info_activity_modify_password:
			Intent intent = new Intent(this, RegisterPhoneActivity.class);
			intent.putExtra("activity_type", "modify_forget");
			startActivity(intent);
			break;
		case R.id.user_info_activity_study_info://学习信息设置
			Intent infoIntent = new Intent(this, StudyInfoActivity.class);
			// Opens the study info screen with intent_is_first_seting set to true.
			infoIntent.putExtra("intent_is_first_seting", true);
			PreferenceUtils.getBoolean("shared_preferences_set", "study_info_is_seting", false);
			startActivity(infoIntent);
			break;
		case R.id.user_info_activity_user_sex_layout:
			List<String> sexList = Arrays.asList(getResources().getStringArray(R.array.private_user_sex));
			ListSelectDialog sexDialog = new ListSelectDialog(this,
					R.style.study_dialog_style, false);
			sexDialog.setOnItemSelectListener(new UserInfoGenderSelectListener(this));
			sexDialog.setListLayout(R.layout.study_textbook_dialog_list);
			sexDialog.setItems(sexList);
			sexDialog.show();
			break;
		case R.id.user_info_activity_user_school_layout:
			Intent schoolIntent = new Intent(this, UserSchoolInfoActivity.class);
			startActivityForResult(schoolIntent, 105);
			break;
		case R.id.user_info_activity_user_grade_layout:
			// The class entered here ends up in gradeText, whose text is sent as clazz_name on
			// upload.
			inputDialog = new InputDialog(this, R.style.fillet_dialog_style, new UserInfoFieldCallback(this));
			inputDialog.setTitleAndHint("添加班级", "班级");
			inputDialog.show();	
			break;
		case R.id.user_info_activity_user_signature_layout:
			Intent signatureIntent = new Intent(this, UserSignatureActivity.class);
			// The current signature is passed in so the editor opens prefilled; the edited text
			// returns under request code 107.
			signatureIntent.putExtra(UserSignatureActivity.EXTRA_SIGNATURE, signatureText.getText().toString());
			startActivityForResult(signatureIntent, 107);
			break;
		case R.id.user_info_activity_logout:
			// Logout clears the session, the login flag and the study-info preference, then opens
			// login in a new task with CLEAR_TOP, finishes, and dispatches USER_LOGGED_OUT last.
			ApiHelper.clearSession();
			MyApplication.getInstance().setLogin(false);
			PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
			setResult(RESULT_CANCELED);
			Intent login = new Intent(this, LoginActivity.class);
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			finish();
			EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_LOGGED_OUT));
			break;
		case R.id.user_info_activity_user_phone_layout:
			// The phone row only reacts while no number is shown; once bound, taps do nothing.
			if(StringUtils.isEmpty(phoneText.getText().toString())){
				Intent boundIntent = new Intent(this, UserBoundPhoneActivity.class);
				startActivityForResult(boundIntent, 106);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, including a cancelled picker or crop, are ignored.
		if(resultCode == RESULT_OK){
			// Camera and album results are cropped first; only the crop result updates the avatar
			// and uploads, so a photo reaches the server only after cropping finishes.
			if (requestCode == ImagePicker.REQUEST_CAMERA) {
				ImagePicker.getInstance().cropImage(this, ImagePicker.getInstance().getCameraUri(), screenWidth);
			} else if (requestCode == ImagePicker.REQUEST_ALBUM) {
				if (data != null) {
					ImagePicker.getInstance().cropImage(this, data.getData(), screenWidth);
				}
			} else if (requestCode == ImagePicker.REQUEST_CROP) {
				headerView.setRightEnabled(true);
				avatarPath = ImagePicker.getInstance().getCropPath();
				headIcon.loadImageWithPlaceholder(avatarPath, R.drawable.problem_detail_default_avatar);
				uploadUserInfo();
			}else if(requestCode == 105){
				//学校信息
				if (data != null) {
					String school = data.getStringExtra(EXTRA_GET_SCHOOL);
					schoolId = data.getStringExtra(EXTRA_GET_SCHOOL_ID);
					regionId = data.getStringExtra(EXTRA_GET_REGION_ID);
					schoolText.setText(school);
					uploadUserInfo();
				}
			}else if(requestCode == 106){
				if (data != null) {
					String phone = data.getStringExtra("refresh_mobile");
					//绑定手机成功，刷新手机号
					phoneText.setText(phone);
					phoneTitleText.setText("手机号");
					modifyPasswordView.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
					phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}else if(requestCode == 107){
				if (data != null) {
					//从个性签名界面返回信息
					String signat = data.getStringExtra(UserSignatureActivity.EXTRA_SIGNATURE);
					signatureText.setText(signat);
					uploadUserInfo();
				}
			}
	    }
	}
	
	/**
	 * Builds params and a parallel signature string in the same field order, with region and
	 * school under the same empty-regionId test so both stay in step.
	 */
	final void uploadUserInfo() {
		// The loading dialog is passed to the upload observer, which receives the request's
		// result.
		Dialog dialog = DialogFactory.showLoadingDialog(this, "正在保存.请稍等...");
		UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "user/update/", ApiHelper
				.getCommonParams(AppConfig.BASE_URL));
		if (!StringUtils.isEmpty(avatarPath)) {
			params.addFilePair("avatar_file", avatarPath);
		}
		// The "" + prefix turns the CharSequence into a String.
		params.addStringPair("nick_name", "" + nickNameText.getText());
		params.addStringPair("real_name", "");
		params.addStringPair("gender", userInfo.getGender());
		if(!StringUtils.isEmpty(regionId)){
			params.addStringPair("region_id", regionId);  //省市区
			params.addStringPair("school_id", schoolId);
		}
		params.addStringPair("clazz_name", gradeText.getText().toString());
		params.addStringPair("signature", signatureText.getText().toString());
		// Example without a school: nickname Tom, gender 1, class A, signature hi gives
		// "nick_name=Tom&real_name=&gender=1&clazz_name=A&signature=hi&", to which the output of
		// ParamSigner.sign is appended.
		String sign = "";
		sign += "nick_name=" + nickNameText.getText() + '&';
		sign += "real_name=&";
		sign += "gender=" + userInfo.getGender() + '&';
		
		if(!StringUtils.isEmpty(regionId)){
			sign += "region_id=" + regionId + '&';  //省市区
			sign += "school_id=" + schoolId + '&';
		}
		sign += "clazz_name=" + gradeText.getText().toString() + '&';
		sign += "signature=" + signatureText.getText().toString() + '&';
		
		sign += ParamSigner.sign(params);
		// sig is the hash of the signature string with API_KEY appended; sig, sys and ver are
		// added after signing, so none of them is part of what is signed.
		params.addStringPair("sig", StringUtils.hash(sign + AppConfig.API_KEY));
		params.addStringPair("sys", "android");
		params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));

		UploadResource.getInstance().getUploadResource(new UserInfoSaveObserver(this, dialog), params);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push session tracking are started in onResume and stopped in onPause as a
		// pair.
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
