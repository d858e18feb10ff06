/*
 * Builds and submits a new question for one zone. onCreate restores any draft text and reads the
 * user's point balance from preferences. initData then loads the question menu, and initViews uses
 * it to work out the grade and subject ids from indices saved in preferences. The header and
 * screening listeners call back into showScreeningPopup and uploadQuestion. uploadQuestion sends
 * the grade, subject, reward, content and zone fields, plus a hash signature and an optional
 * picture, to the "question/add/" endpoint, and the result goes to PublishResultObserver.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.sybelio.studycraft.api.ZoneInfo;
import com.sybelio.studycraft.database.AnswerMenuTable;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.AlphaAnimationView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishContentImageView;
import com.sybelio.studycraft.view.PublishConditionPopup;
import com.sybelio.util.AppContext;
import com.sybelio.util.IoUtils;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.io.IOException;

public class FAQsPublishActivity extends BaseActivity {

	/**
	 * Intent extra holding an image path; initViews attaches that image to the content view.
	 */
	public static final String imgPathKey = "key_img_path";
	/**
	 * Bundle key under which the typed question text is kept across recreation.
	 */
	private static final String saveTextKey = "key_save_text";

	private AlphaAnimationView alphaView;
	private CommonHeaderView headerView;
	/**
	 * User point balance, shown as "我的学豆"; defaults to 0 when the preference is missing.
	 */
	private int integral;
	private View screeningView;
	private TextView awardNumView;
	private TextView awardHintView;
	private TagLogger log = new TagLogger("FAQsPublishActivity");
	String grade;
	String subject;
	// 悬赏数目
	EditText awardContent;
	/**
	 * Sent as the "reward" field; starts as "0", and nothing in this class changes it.
	 */
	String reward = "0";
	// 内容
	CommonPublishContentImageView contentImageView;

	// 进度 dialog
	Dialog dialog;
	// 筛选
	TextView screeningTitle;
	String selectedName;
	ZoneInfo.Zone menuData;
	/**
	 * 2 selects the textbook zone and the "_1"-suffixed preference keys; any other value uses the
	 * common zone and the plain keys.
	 */
	private int goWhere = 1;
	private String savedText = "";
	private String imgPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_publish_activity);
		if (savedInstanceState != null) {
			// Only the text is kept in the bundle; after recreation the image comes back because
			// the intent still carries imgPathKey.
			savedText = savedInstanceState.getString(saveTextKey);
		}
		integral = PreferenceUtils.getInt("shared_preferences_set",
		        "login_user_integral", 0);
		// initData must run first, because initViews reads menuData and goWhere.
		initData();
		initViews();
	}

	private void initData() {
		goWhere = getIntent().getIntExtra("key_go_where", 1);
		imgPath = getIntent().getStringExtra(imgPathKey);
		// Uses the stored menu if there is one, otherwise falls back to the bundled asset; if both
		// fail, menuData stays null and initViews uses PublishConditionPopup's index tables.
		ZoneInfo data = AnswerMenuTable.getInstance(1).getAnswerMenu();
		if (data == null) {
			try {
				data = ZoneInfo.parseRawData(IoUtils.readString(getAssets().open("question_menu.txt"),
				        "utf-8"));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (data != null) {
			if (goWhere == 2) {
				menuData = data.getTextbookZone();
			} else {
				menuData = data.getCommonZone();
			}
		}
	}

	private void initViews() {
		contentImageView = (CommonPublishContentImageView) findViewById(R.id.faqs_publish_content);
		contentImageView.setHintText("口袋君掐指一算，发现一次只拍一道题，学霸才会快速认真答。");
		contentImageView.setContentText(savedText);
		if (!StringUtils.isEmpty(imgPath)) {
			contentImageView.addImage(imgPath);
		}
		awardNumView = (TextView) findViewById(R.id.faqs_publish_award_num);
		awardNumView.setText("我的学豆: " + integral);
		awardHintView = (TextView) findViewById(R.id.faqs_publish_award_hint);
		String hint = PreferenceUtils.getString("shared_preferences_set", "ask_tip", "");
		if (!StringUtils.isEmpty(hint)) {
			awardHintView.setText(hint);
		}
		awardContent = (EditText) findViewById(R.id.faqs_publish_award_content);
		alphaView = (AlphaAnimationView) findViewById(R.id.alpha_animation);
		headerView = (CommonHeaderView) findViewById(R.id.faqs_publish_title);
		headerView.setTitleText("我要提问");
		headerView.setLeftImage(R.drawable.cancle);
		headerView.setRightImage(R.drawable.publish_done);
		headerView.setButtonVisibility(0, 0);
		headerView.setOnHeaderClickListener(new PublishHeaderListener(this));
		screeningView = findViewById(R.id.faqs_publish_screening);
		screeningTitle = (TextView) findViewById(R.id.faqs_publish_screening_title);
		int savedGrade = 0;
		int savedSubject = 0;
		try {
			if (menuData != null) {
				if (goWhere == 1) {
					selectedName = PreferenceUtils.getString("shared_preferences_set",
					        "public_question_selected_name", "");
					savedGrade = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_grade", 0);
					savedSubject = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_subject", 0);
				} else {
					selectedName = PreferenceUtils.getString("shared_preferences_set",
					        "public_question_selected_name_1", "");
					savedGrade = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_grade_1", 0);
					savedSubject = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_subject_1", 0);
				}
				// 列表首项不是具体的年级/科目，故下标加一
				boolean isOverflow = (savedGrade >= menuData.grades.size() - 1)
				        || (savedSubject >= menuData.grades.get(savedGrade + 1).subjects.size() - 1);
				if (isOverflow) {
					savedGrade = 0;
					savedSubject = 0;
					// Clearing the name keeps the screening title on its layout default, which
					// matches the reset first choice.
					selectedName = "";
				}
				grade = menuData.grades.get(savedGrade + 1).gradeId;
				subject = menuData.grades.get(savedGrade + 1).subjects.get(savedSubject + 1).subjectId;
			} else {
				if (goWhere == 1) {
					savedGrade = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_grade", 0);
					savedSubject = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_subject", 0);
				} else {
					savedGrade = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_grade_1", 0);
					savedSubject = PreferenceUtils.getInt("shared_preferences_set",
					        "public_question_subject_1", 0);
				}
				grade = PublishConditionPopup.getGradeValue(savedGrade);
				subject = PublishConditionPopup.getSubjectValue(savedSubject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(selectedName)) {
			screeningTitle.setText(selectedName);
		}
		screeningView.setOnClickListener(new PublishClickListener(this));
	}

	/**
	 * 弹出筛选
	 */
	final void showScreeningPopup() {
		screeningTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
		        .getDrawable(R.drawable.rank_arrow_up), null);
		PublishConditionPopup countriesPopup = new PublishConditionPopup(this, screeningView.getWidth()
		        - StringUtils.dipToPx(this, 4.0F), menuData, goWhere);
		countriesPopup.setAlphaView(alphaView);
		countriesPopup.show(screeningView, StringUtils.dipToPx(this, 2.0F), 0);
		countriesPopup.setOnSelectedListener(new CategorySelectedListener(this));
		countriesPopup.setOnPopupDismissListener(new PublishDismissListener(this, countriesPopup));
	}

	/**
	 * 上传问题
	 */
	final void uploadQuestion() {
		UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "question/add/",
		        ApiHelper.getSessionToken(AppConfig.BASE_URL));
		// 年级
		params.addStringPair("grade", grade);
		// `string` repeats each signed field as "name=value&" in the same order as it is added to
		// params. Example: grade 7, subject 2, reward "0", content "abc", zone 1 gives
		// "grade=7&subject=2&reward=0&content=abc&zone=1&", followed by ParamSigner's output.
		String string = "grade=" + grade + "&";
		// 科目
		params.addStringPair("subject", subject);
		string = string + "subject=" + subject + "&";
		// 悬赏
		params.addStringPair("reward", reward);
		string = string + "reward=" + reward + "&";
		// 题目
		params.addStringPair("content", contentImageView.getContentText());
		string = string + "content=" + contentImageView.getContentText() + "&";
		// 分区
		params.addStringPair("zone", goWhere + "");
		string = string + "zone=" + goWhere + "&";
		// 参数签名
		string = string + ParamSigner.sign(params);
		// The signature is the hash of that string with API_KEY appended. "sys", "ver" and the
		// picture are added afterwards, so they are not part of it.
		params.addStringPair("sig", StringUtils.hash(string + AppConfig.API_KEY));
		// 系统
		params.addStringPair("sys", "android");
		// 版本号
		params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
		params.addFilePair("picture_files[0]", contentImageView.getImageFile());
		UploadResource.getInstance().getUploadResource(new PublishResultObserver(this), params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All activity results go to the content view, which handles the image-picking results it
		// started.
		contentImageView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(saveTextKey, contentImageView.getContentText());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng analytics and JPush session tracking for this page; onPause ends it.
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
