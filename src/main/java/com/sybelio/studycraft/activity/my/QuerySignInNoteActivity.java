/*
 * Shows the user's sign-in history as a month calendar, together with the current streak, a
 * message and an image. onCreate binds the views and sends one request. onSuccess stores the
 * returned per-month records, fills in the streak, message and image, and calls updateMonthTitle.
 * That method sets year and month to today, and refreshCalendar then picks out that month's signed
 * days for the calendar view. The header arrows step one month at a time, and monthOffset limits
 * browsing to the current month and the two before it.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NoParamsRequest;
import com.sybelio.studycraft.api.SignInResponse;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.MyCalendarView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class QuerySignInNoteActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
	private TextView titleView;
	private MyCalendarView calendarView;
	/**
	 * year and month hold the month on screen; month is zero-based as in Calendar.MONTH (0 to 11),
	 * so every title adds 1.
	 */
	private int year;
	private int month;
	private List<Integer> signedDays = new ArrayList<>();
	/**
	 * How many months before the current month the calendar shows: 0 is the current month and 2 is
	 * the furthest back, because onClick hides the left arrow there.
	 */
	private int monthOffset = 0;
	private TextView signInNumView;
	private AutoDownloadImgView imageSayView;
	private TextView signInSayView;
	/**
	 * Replaced by each successful response; every entry carries a year, a month and that month's
	 * days, and refreshCalendar filters it again on each month change.
	 */
	private List<SignInResponse.SignedDay> signInRecords = new ArrayList<>();
	private TextView leftButton;
	private TextView rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_signin_note_activity);
		nextRequestCode();
	}

	/**
	 * Must run after setContentView because it looks up the views it binds; it ends by starting
	 * the load.
	 */
	private void nextRequestCode() {
		//初始化View
		CommonHeaderView headerView = (CommonHeaderView) this.findViewById(R.id.header_title);
		headerView.setLeftText(getString(R.string.back_button_text));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setCenterTitle("签到详情");
		headerView.setOnHeaderClickListener(new QuerySignInNoteHeaderListener(this));

		errorView = (CustomErrorInfoView) this.findViewById(R.id.error_view);
		signInNumView = (TextView) this.findViewById(R.id.sign_in_num);
		signInSayView = (TextView) this.findViewById(R.id.sign_in_say);
		imageSayView = (AutoDownloadImgView) this.findViewById(R.id.image_say);
		// With adjustViewBounds on and the screen width as the maximum, a wide image is scaled
		// down to the screen while keeping its aspect ratio.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		imageSayView.setAdjustViewBounds(true);
		imageSayView.setMaxWidth(screenWidth);
		rightButton = (TextView) this.findViewById(R.id.sign_in_header_right_button);
		rightButton.setOnClickListener(this);
		// Hidden at first because the first month shown is the current one, so there is no later
		// month to move to.
		rightButton.setVisibility(View.GONE);
		leftButton = (TextView) this.findViewById(R.id.sign_in_header_left_button);
		leftButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.sign_in_header_center_title);
		calendarView = (MyCalendarView) this.findViewById(R.id.calendaer_view);
		//加载签到信息
		loadSignInNotes();
	}

	private void loadSignInNotes() {
		// The loading state stays until onSuccess or onFailure calls showState.
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		ApiRequestHelper.sendRequest(new NoParamsRequest(), this);
	}

	/**
	 * Reads today's year and month from a China-locale Calendar, so once data arrives the calendar
	 * opens on the current month.
	 */
	private void updateMonthTitle() {
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		titleView.setText(year + "年" + (month + 1) + "月");
		refreshCalendar();
	}


	CustomErrorInfoView errorView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	/**
	 * On success the click listener is removed, so taps on the view do nothing; on failure a retry
	 * listener holding this activity is set.
	 */
	private void showState(boolean isSucc, String errorMsg) {
		if (isSucc) {
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorView.setOnClickListener(null);
		} else {
			errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
			errorView.setOnClickListener(new QuerySignInNoteRetryClickListener(this));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_header_left_button:
			// The left arrow moves one month back and raises the offset; from month 0 it wraps to
			// month 11 of the year before, so year Y month 0 becomes year Y-1 month 11.
			monthOffset++;
			month--;
			if(month < 0) {
				year--;
				month = 11;
			}
			break;
		case R.id.sign_in_header_right_button:
			// The right arrow mirrors the left: it moves one month forward, lowers the offset, and
			// wraps from month 11 to month 0 of the next year.
			monthOffset--;
			month++;
			if(month > 11) {
				year++;
				month = 0;
			}
			break;
		}
		//判断当前月是否为加载月
		if(monthOffset == 2) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		if(monthOffset == 0) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		titleView.setText(year + "年" + (month + 1) + "月");
		refreshCalendar();
	}


	/**
	 * Colors only the number. For count 12 the text is 已连续签到12天 and the prefix is 5 characters
	 * long, so the span covers indices 5 to 7, the digits 12, while 天 keeps the default color.
	 */
	private void showContinuousDays(int count) {
		String template = "已连续签到" + count + "天";
		SpannableStringBuilder sb = new SpannableStringBuilder(template);
		ForegroundColorSpan reSpan = new ForegroundColorSpan(0xff22a86c);
		sb.setSpan(reSpan, "已连续签到".length(), ("已连续签到" + count).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		signInNumView.setText(sb);
	}

	/**
	 * Collects the days of every record whose year and month equal the shown ones, so a record's
	 * month must use the same zero-based numbering. With no match the list is empty and the
	 * calendar shows no signed days.
	 */
	private void refreshCalendar() {
		signedDays.clear();
		for (int i = 0; i < signInRecords.size(); i++) {
			if (signInRecords.get(i).getYear() == year && signInRecords.get(i).getMonth() == month) {
				signedDays.addAll(signInRecords.get(i).getDays());
			}
		}
		calendarView.showMonth(year, month, signedDays);
	}

	@Override
	public void onSuccess(Response response) {
		// Responses that arrive after the activity has started finishing, or that are not a
		// SignInResponse, are dropped.
		if (isFinishing() || !(response instanceof SignInResponse)) {
			return;
		}
		int countSignDays = ((SignInResponse) response).getCount();
		String sayMessage = ((SignInResponse) response).getDescription();
		String picurl = ((SignInResponse) response).getPicUrl();
		signInRecords = ((SignInResponse) response).getSigned();
		boolean isSuccess = true;
		// Only a null record list counts as failure; an empty list still shows the success state,
		// with no signed days.
		if(signInRecords != null) {
			showState(isSuccess, "");
			showContinuousDays(countSignDays);
			signInSayView.setText(sayMessage);
			// Must come after signInRecords is assigned, because it ends in refreshCalendar, which
			// filters those records.
			updateMonthTitle();
			imageSayView.setVisibility(View.VISIBLE);
			imageSayView.loadImage(picurl);
		} else {
			String message = "数据为空！";
			showState(false, message);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		if (isFinishing()) {
			return;
		}
		// When no message is given, a default text is shown.
		if (StringUtils.isEmpty(errorMsg)) {
			errorMsg = "获取数据失败 ";
		}
		// The message appears both as a short toast and in the error view, which then carries the
		// retry listener.
		ToastUtil.showShortToast(errorMsg).show();
		showState(false, errorMsg);
	}

}
