/*
 * Shows a ranking screen. The top holds the current user's avatar, name, rank, total score and
 * rank change, and the ranking list below is drawn through CollegeRankAdapter. onCreate builds the
 * views, shows the loading state, and asks ArticleRequestManager for the current page, with this
 * activity as the DataCallback. onSuccess forwards to showRank and onFailure forwards to
 * showError. A failure replaces the screen with the error view only while the list is empty; once
 * the list holds entries, a failure with a message appears only as a toast.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CollegeRankAdapter;
import com.sybelio.studycraft.api.EmptyRequestParams;
import com.sybelio.studycraft.api.RankingResult;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

/**
 * 排行榜
 * 
 */
public class SelfStudyRankActivity extends BaseActivity implements
		DataCallback<RankingResult> {
	/**
	 * view related
	 */
	private CommonHeaderView headerView;
	private CollegeRankAdapter rankAdapter;
	private ListView listView;
	CustomErrorInfoView errorView = null;
	/**
	 * data related
	 */
	public static final int DEFAULT_PAGE = 1;

	/**
	 * The page starts at DEFAULT_PAGE and is passed with each fetch.
	 */
	private int page = DEFAULT_PAGE;
	private ArticleRequestManager<EmptyRequestParams, RankingResult> loader = new ArticleRequestManager<EmptyRequestParams, RankingResult>();
	private AutoDownloadImgView avatarView;
	private TextView nameText;
	private TextView totalText;
	private TextView changeText;
	private TextView collegeText;
	private TextView numberText;
	public static final String DEFAULT_TEXT = "";

	@Override
	public void onSuccess(RankingResult obj) {
		showRank(obj);
	}

	@Override
	public void onFailure(RankingResult obj) {
		showError(obj);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_college_rank_activity);
		// This must run first, because it assigns errorView, which the next line uses.
		nextRequestCode();
		errorView.setState(ViewState.LOADING);
		loadRank();
	}

	private void nextRequestCode() {
		errorView = (CustomErrorInfoView) this
				.findViewById(R.id.self_study_rank_error_view);
		errorView.setOnClickListener(new RankRetryClickListener(this));
		headerView = (CommonHeaderView) this
				.findViewById(R.id.self_study_rank_activity_title);
		headerView.setTitle(DEFAULT_TEXT);
		headerView.setButtonVisibility(0, View.GONE);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView
				.setOnHeaderClickListener(new RankHeaderListener(this));

		avatarView = (AutoDownloadImgView) this
				.findViewById(R.id.rank_my_user_image);
		nameText = (TextView) this.findViewById(R.id.rank_my_user_name);
		numberText = (TextView) this.findViewById(R.id.rank_my_user_number);
		changeText = (TextView) this.findViewById(R.id.rank_my_user_number_up);
		totalText = (TextView) this.findViewById(R.id.my_total_sorcer);
		collegeText = (TextView) this.findViewById(R.id.rank_my_college);
		
		rankAdapter = new CollegeRankAdapter(this);
		listView = (ListView) this
				.findViewById(R.id.self_study_activity_content_listview);
		listView.setAdapter(rankAdapter);
		listView.setVerticalScrollBarEnabled(true);

	}

	final void loadRank() {
		// Fetches the current page with empty request parameters. The outcome arrives through
		// onSuccess or onFailure on this activity.
		loader.fetchAsync(new EmptyRequestParams(), this, page);
	}

	/**
	 * datacallback
	 */
	public void showRank(RankingResult result) {
		// A null result returns early and leaves the loading state showing, as does a result that
		// arrives while the activity is finishing.
		if (this.isFinishing() || result == null) {
			return;
		}
		errorView.setState(ViewState.SUCCESS);
		// The result must carry a current user; the lines below read it without a null check.
		RankingResult.CurrentUser current = result.getCurrentUser();
		avatarView.loadImage(current.getAvatarUrl(), R.drawable.problem_detail_default_avatar);
		nameText.setText(current.getUserName());
		numberText.setText(result.getRank() + "");
		totalText.setText(result.getTotalScore()+ "");
		// The change is split into five ranges that together cover every long value. At 100 or
		// more and at -100 or less, fixed text is shown. From 1 to 99 the number itself is shown,
		// from -99 to -1 its absolute value is shown, and at 0 the text is hidden. For example,
		// -42 shows "42" with the down icon.
		long change = result.getRankChange();
		if (change >= 100) {
			changeText.setText("");
			changeText.setVisibility(View.VISIBLE);
		} else if (change > 0 && change < 100) {
			changeText.setText(change + "" + "");
			changeText.setVisibility(View.VISIBLE);
		} else if (change == 0) {
			changeText.setText("    --");
			changeText.setVisibility(View.GONE);
		} else if (change > -100 && change < 0) {
			changeText.setText(Math.abs(change) + "" + "");
			changeText.setVisibility(View.VISIBLE);
		} else if (change <= -100) {
			changeText.setText("");
			changeText.setVisibility(View.VISIBLE);
		}
		
		if(change > 0){
			Drawable drawable= getResources().getDrawable(R.drawable.self_study_rank_me_up);
			// setCompoundDrawables draws a drawable at its own bounds, so they are set to its
			// minimum size first; without bounds the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			changeText.setCompoundDrawables(drawable, null, null, null);
		}else if(change < 0){
			Drawable drawable= getResources().getDrawable(R.drawable.self_study_rank_me_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			changeText.setCompoundDrawables(drawable, null, null, null);
		}else if(change ==0){
			changeText.setCompoundDrawables(null, null, null, null);
		}
		
		// When the college name is empty, the school name is used instead. Either way the size of
		// the rank list is appended, so getRankList must not be null.
		if(StringUtils.isEmpty(result.getCollegeName())){
			collegeText.setText(result.getSchoolName() + ""
					+ result.getRankList().size());
		}else{
			collegeText.setText("" + result.getCollegeName() + ""
				+ result.getRankList().size());
		}

		rankAdapter.setRankList(result.getRankList());
		rankAdapter.notifyDataSetChanged();
	}

	/**
	 * The server message wins; otherwise codes 1003, 1001 and 2002 map to their strings, and
	 * anything else, including a null result, leaves the text null. While the adapter's list is
	 * empty, that text, which may be null, goes into the error view. Otherwise it is toasted, but
	 * only if it is non-empty. This relies on the adapter returning a list even before any result
	 * has arrived.
	 */
	public void showError(RankingResult result) {
		if (this.isFinishing()) {
			return;
		}
		String errorText = null;
		if (null != result) {
			if (StringUtils.isEmpty(result.getErrorMessage())) {
				if (result.getErrorCode() == 1003) {
					errorText = getString(R.string.error_no_network);
				} else if (result.getErrorCode() == 1001) {
					errorText = getString(R.string.error_network_connect);
				} else if (result.getErrorCode() == 2002) {
					errorText = getString(R.string.error_data_parse);
				}
			} else {
				errorText = result.getErrorMessage();
			}
		}
		if (rankAdapter.getRankList().size() == 0) {
			errorView.setBackgroundColor(getResources().getColor(
					R.color.self_study_home_color));
			errorView.setStateWithMessage(ViewState.ERROR,
					errorText);
		} else {
			if(!StringUtils.isEmpty(errorText)){
				ToastUtil.showShortToast(errorText).show();
			}
		}
	}

	/**
	 * Activity lifecycle
	 */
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

	/**
	 * Because super is not called, a recreated activity shows the loading state and fetches again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}
}
