/*
 * Creates a new team or edits an existing one, depending on whether a team id arrives in the
 * intent. In edit mode the form is first filled from the local LearnTeamDataHelper copy, and the
 * team is then requested from the server with a TeamIdParameter that LearnCreateGroupInfoCallback
 * handles. Camera or gallery results from ImagePicker are cropped, and the crop path becomes
 * iconPath. submitTeam sends the name, description, join type, the optional icon file and a
 * signature as a multipart upload to either the create or the update endpoint.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.api.TeamIdParameter;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.StudyListItemDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.Arrays;
import java.util.List;

public class LearnCreateActivity extends BaseActivity implements View.OnClickListener {

	private AutoDownloadImgView avatarView;
	private ImageView editAvatarButton;
	private TextView deanInfoView;
	/**
	 * Package-private, like teamId, loadingDialog and team below, so same-package classes can use
	 * them.
	 */
	EditText nameEdit;
	private EditText detailEdit;

	private LinearLayout selectSettingLayout;
	private View dividerView;
	private ImageView everyIcon;
	private ImageView onlyIcon;

	private CommonHeaderView headerView;

	private RelativeLayout everyLayout;
	private RelativeLayout onlyLayout;

	TagLogger logger = new TagLogger("UserInfoActivity");

	String teamId;

	Dialog loadingDialog;
	Team team;

	/**
	 * Read from the display in initViews and passed as the last argument of every cropImage call.
	 */
	private int screenWidth;
	private String iconPath;

	/**
	 * Starts as joinTypeEvery; fillTeamFields replaces it with an edited team's stored value, and
	 * clicks change it. It is sent as join_type, and only 1 or 2 are assigned in this class.
	 */
	private int joinType = joinTypeEvery;

	public static final String teamIdExtra = "team_id";
	public static final int joinTypeEvery = 1;
	public static final int joinTypeOnly = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_create_view);
		Intent intent = getIntent();
		teamId = intent.getStringExtra(teamIdExtra);

		initViews();

		loadExistingTeam();
	}

	private void loadCachedTeam() {
		// Local read only; a missing team leaves the create-mode screen unchanged, because
		// fillTeamFields ignores null.
		team = LearnTeamDataHelper.getInstance(1).queryTeam(teamId).getTeam();

		fillTeamFields();
	}

	private void loadExistingTeam() {
		// A null or empty id means create mode: no local read and no server request.
		if (!StringUtils.isEmpty(teamId)) {
			loadCachedTeam();

			// Runs after the cached fill, so the screen shows local data while the server answer
			// is pending.
			fetchTeamInfo();
		}
	}

	private void initViews() {

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		avatarView = (AutoDownloadImgView) findViewById(R.id.learn_avatar_icon);
		editAvatarButton = (ImageView) findViewById(R.id.learn_eidt_avatar_icon);
		editAvatarButton.setOnClickListener(this);
		deanInfoView = (TextView) findViewById(R.id.learn_dean_info);

		// Bean count saved in preferences, or 0 if none is stored; it is used only for this label.
		int myBean = PreferenceUtils.getInt("shared_preferences_set", "login_user_integral", 0);

		deanInfoView.setText("创建学社需要消耗100学豆，你目前的学豆有" + myBean + "学豆");
		nameEdit = (EditText) findViewById(R.id.learn_community_name);
		detailEdit = (EditText) findViewById(R.id.learn_community_detail);

		selectSettingLayout = (LinearLayout) findViewById(R.id.learn_select_seting_layout);
		dividerView = findViewById(R.id.learn_create_line);
		everyIcon = (ImageView) findViewById(R.id.learn_add_user_every);
		onlyIcon = (ImageView) findViewById(R.id.learn_add_user_onley);
		everyLayout = (RelativeLayout) findViewById(R.id.learn_create_every_layout);
		onlyLayout = (RelativeLayout) findViewById(R.id.learn_create_only_layout);
		everyLayout.setOnClickListener(this);
		onlyLayout.setOnClickListener(this);

		headerView = (CommonHeaderView) findViewById(R.id.learn_create_header_title);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(0);
		headerView.setRightText(this.getResources().getString(R.string.normal_end));
		headerView.setCenterTitle("创建学社");
		headerView.setOnHeaderClickListener(new LearnCreateHeaderListener(this));

	}

	public void fillTeamFields() {
		// Switches the header, the title and the field styling to edit mode; with a null team
		// nothing changes.
		if (team != null) {
			headerView.setRightText(this.getResources().getString(R.string.normal_save));
			headerView.setCenterTitle("修改学社");
			deanInfoView.setVisibility(View.INVISIBLE);
			avatarView.loadImageWithPlaceholder(team.getIconUrl(), R.drawable.problem_detail_default_avatar);
			nameEdit.setSelected(true);
			detailEdit.setSelected(true);
			selectSettingLayout.setSelected(true);
			dividerView.setBackgroundColor(getResources().getColor(R.color.learn_dear_bg_color));
			nameEdit.setText(team.getName());
			detailEdit.setText(team.getDesc());
			// Keeps the field in step with the icons, so a later save sends the stored value back
			// unless the user changes it.
			joinType = team.getJoinType();
			updateJoinType(joinType);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learn_eidt_avatar_icon:
			List<String> items = Arrays.asList(LearnCreateActivity.this.getResources().getStringArray(
					R.array.publish_article_item));
			StudyListItemDialog dialog = new StudyListItemDialog(this, R.style.study_dialog_style, false);
			dialog.setItemListener(new LearnCreateImageSourceListener(this));
			dialog.setLayoutResId(R.layout.study_textbook_dialog_list);
			dialog.addItems(items);
			dialog.show();
			break;
		case R.id.learn_create_every_layout:
			joinType = joinTypeEvery;
			updateJoinType(joinType);
			break;
		case R.id.learn_create_only_layout:
			joinType = joinTypeOnly;
			updateJoinType(joinType);
			break;
		default:
			break;
		}
	}

	public void updateJoinType(int joinType) {
		// Any value other than joinTypeEvery, including an unexpected one from the server, shows
		// the restricted option.
		if (joinType == joinTypeEvery) {
			onlyIcon.setVisibility(View.INVISIBLE);
			everyIcon.setVisibility(View.VISIBLE);
		} else {
			onlyIcon.setVisibility(View.VISIBLE);
			everyIcon.setVisibility(View.INVISIBLE);
		}
	}

	// Camera (100) and gallery (101) results are cropped; the crop result (102) becomes the new icon
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so iconPath and the avatar keep their previous
		// values.
		if (resultCode == RESULT_OK) {
			if (requestCode == ImagePicker.REQUEST_CAMERA) {
				ImagePicker.getInstance().cropImage(this, ImagePicker.getInstance().getCameraUri(), screenWidth);
			} else if (requestCode == ImagePicker.REQUEST_ALBUM) {
				// A gallery result without data is dropped without cropping.
				if (data != null) {
					ImagePicker.getInstance().cropImage(this, data.getData(), screenWidth);
				}
			} else if (requestCode == ImagePicker.REQUEST_CROP) {
				// Only a successful crop sets iconPath, and iconPath decides whether submitTeam
				// attaches a file.
				iconPath = ImagePicker.getInstance().getCropPath();
				avatarView.loadImageWithPlaceholder(iconPath, R.drawable.problem_detail_default_avatar);
			}
		}
	}

	final void submitTeam() {

		// The dialog is handed to the save callback and is shown only after the upload has been
		// started.
		Dialog savingDialog = DialogUtil.showLoadingDialog(this, "正在保存.请稍等...");

		String url;

		// Same test as loadExistingTeam: no id selects the create endpoint, and any id selects the
		// update endpoint.
		if (StringUtils.isEmpty(teamId)) {
			url = AppConfig.BASE_URL + "team/create/";
		} else {
			url = AppConfig.BASE_URL + "team/update/";
		}

		// The session token for the base URL goes into the upload parameters.
		UploadResourceParams params = new UploadResourceParams(url, ApiHelper.getSessionToken(AppConfig.BASE_URL));

		if (!StringUtils.isEmpty(iconPath)) {
			params.addFilePair("icon_file", iconPath);
		}

		params.addStringPair("name", nameEdit.getText().toString());
		params.addStringPair("desc", detailEdit.getText().toString());
		params.addStringPair("join_type", "" + joinType);

		// The signed text repeats the three form values in a fixed order and then appends
		// ParamSigner's output for params. Example: name A, desc B and join type 2 give
		// "name=A&desc=B&join_type=2&" followed by that output.
		String signTemp = "";
		signTemp += "name=" + nameEdit.getText().toString() + "&";
		signTemp += "desc=" + detailEdit.getText().toString() + "&";
		signTemp += "join_type=" + joinType + "&";
		// ParamSigner.sign receives params after the form fields and the optional icon have been
		// added but before sig is added, so sig is not among the pairs it is given.
		signTemp += ParamSigner.sign(params);

		// The API key is appended before hashing, and the hash becomes the sig field.
		String sign = StringUtils.hash(signTemp + AppConfig.API_KEY);

		params.addStringPair("sig", sign);

		UploadResource.getInstance().getUploadResource(new LearnCreateSaveCallback(this, savingDialog), params);

		savingDialog.show();
	}

	private void fetchTeamInfo() {
		// Kept in the package-private loadingDialog field; this method does not call show()
		// itself.
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在获取社团信息...");

		ApiRequestHelper.sendRequest(new TeamIdParameter(teamId), new LearnCreateGroupInfoCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
