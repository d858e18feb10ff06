/*
 * Form for the user's school and class. On create it loads the stored user by the saved user id
 * and pre-fills the school label with province, city and region names plus the school name, and
 * the class label with the class name. The school row starts UserSchoolInfoActivity for a result
 * whose extras set schoolId, regionId and the label, and the class row opens one InputDialog whose
 * callback is built with this activity. Submit posts region_id, school_id and an optional
 * clazz_name, plus a signature, through UploadResource, handing the progress dialog to an
 * observer.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;
import com.sybelio.studycraft.activity.personpk.UserSchoolInfoActivity;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.AppContext;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class TeachBookSchoolInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three EXTRA_ keys are the extras onActivityResult reads from the returned intent.
	 */
	public static final String EXTRA_SCHOOL = "get_school";
	public static final String EXTRA_SCHOOL_ID = "get_school_id";
	public static final String EXTRA_REGION_ID = "get_region_id";

	// log
	private TagLogger log = new TagLogger("TeachBookSchoolInfoActivity");

	private CommonHeaderView headerView;

	UserInfo userInfo;
	private TextView schoolView;
	TextView classView;
	/**
	 * Stays "" until a school result arrives, so a pre-filled school alone sends empty ids.
	 */
	private String schoolId = "";
	private String regionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_book_info_view);

		// Called after setContentView because it looks up the views.
		nextRequestCode();
	}

	private void nextRequestCode() {
		String myId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		userInfo = UserInfoDao.getInstance(1).loadUserInfo(myId);
		headerView = (CommonHeaderView) findViewById(R.id.user_info_activity_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setCenterTitle("学校信息填写");
		headerView.setOnHeaderClickListener(new TeachBookSchoolHeaderListener(this));

		schoolView = (TextView) findViewById(R.id.teach_book_school);
		classView = (TextView) findViewById(R.id.teach_book_class);
		// Pre-fill needs both a stored user and its learn info; without either, both labels keep
		// their layout text.
		if (userInfo != null && userInfo.getLearnInfo() != null) {
			// Province, city and region names are joined with no separator in front of the school
			// name.
			String regionName = userInfo.getProvinceName() + userInfo.getCityName() + userInfo.getRegionName();
			String schoolName = userInfo.getLearnInfo().getSchoolName();
			if (!StringUtils.isEmpty(schoolName)) {
				schoolView.setText(regionName + schoolName);
			}
			classView.setText(userInfo.getLearnInfo().getClazzName());
		}

		findViewById(R.id.teach_book_submit).setOnClickListener(this);
		findViewById(R.id.teach_book_school_layout).setOnClickListener(this);
		findViewById(R.id.teach_book_class_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teach_book_submit:
			// Submit is blocked only when both the id and the label are empty, so a pre-filled
			// label is enough to pass this check.
			if (StringUtils.isEmpty(schoolId) && StringUtils.isEmpty(schoolView.getText().toString())) {
				ToastUtil.showShortToast("请填写学校").show();
				return;
			}
			submitInfo();
			break;
		case R.id.teach_book_school_layout:
			Intent intent = new Intent(this, UserSchoolInfoActivity.class);
			// Request code 0; onActivityResult does not look at the code.
			startActivityForResult(intent, 0);
			break;
		case R.id.teach_book_class_layout:
			// The dialog is built on the first tap and reused on later taps.
			if (classDialog == null) {
				classDialog = new InputDialog(this, R.style.fillet_dialog_style, new TeachBookSchoolSaveCallback(this));
				classDialog.setTitleAndHint("设置班级", "班级");
			}
			classDialog.show();
			break;
		}
	}

	InputDialog classDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result overwrites both ids and the label, whatever the request code.
		if (resultCode == RESULT_OK) {
			String school = data.getStringExtra(EXTRA_SCHOOL);
			schoolId = data.getStringExtra(EXTRA_SCHOOL_ID);
			regionId = data.getStringExtra(EXTRA_REGION_ID);
			schoolView.setText(school);
		}
	}

	/**
	 * The signed text is "region_id=R&school_id=S&[clazz_name=C&]", then
	 * ParamSigner.sign(resourceParams), then AppConfig.API_KEY, hashed by StringUtils.hash.
	 * "sig", "sys" and "ver" are added after hashing, so they are not part of the signed text.
	 * Keep this order and the same optional clazz_name rule in both places.
	 */
	private void submitInfo() {
		// The class text is read at submit time; when it is empty, clazz_name is left out of both
		// the parameters and the signed text.
		String clzName = classView.getText().toString();
		Dialog progress = DialogUtil.showLoadingDialog(this, "正在保存.请稍等...");
		// Posts to the user/update/ path under BASE_URL with the session token for that base URL.
		UploadResourceParams resourceParams = new UploadResourceParams(AppConfig.BASE_URL + "user/update/", ApiHelper.getSessionToken(AppConfig.BASE_URL));
		resourceParams.addStringPair("region_id", regionId);
		resourceParams.addStringPair("school_id", schoolId);
		if (!StringUtils.isEmpty(clzName))
			resourceParams.addStringPair("clazz_name", clzName);

		final StringBuilder sb = new StringBuilder();
		// For region 5, school 7 and class "3" this builds
		// "region_id=5&school_id=7&clazz_name=3&".
		sb.append("region_id=" + regionId + "&");
		sb.append("school_id=" + schoolId + "&");
		if (!StringUtils.isEmpty(clzName))
			sb.append("clazz_name=" + clzName + "&");

		String tempSign = sb + ParamSigner.sign(resourceParams);
		String sig = StringUtils.hash(tempSign + AppConfig.API_KEY);

		resourceParams.addStringPair("sig", sig);
		resourceParams.addStringPair("sys", "android");
		resourceParams.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
		// The upload starts before the dialog is shown; the observer receives both this activity
		// and the dialog.
		UploadResource.getInstance().getUploadResource(new TeachBookSchoolResourceObserver(this, progress), resourceParams);
		progress.show();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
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
