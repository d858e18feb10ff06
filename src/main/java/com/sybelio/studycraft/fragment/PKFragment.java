/*
 * Loads season and mall data for the PK screen and turns it into three tappable entries: a season
 * banner, a season footer line and a shop icon. initViews starts a load of type 2 through the
 * shared ArticleRequestManager, and results come back through onSuccess or onFailure. A failed
 * type-2 load is retried once as type 1, and a failed type-1 load shows an error. showSeasonInfo
 * stores each response object as the tag of its view, and onClick reads those tags back to choose
 * the screen and extras to launch. The PK_PAGE_REFRESH_PUSHED event triggers a type-1 reload while
 * the fragment is subscribed.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.my.ShopWebViewActivity;
import com.sybelio.studycraft.activity.personpk.PKFirstSelectActivtiy;
import com.sybelio.studycraft.activity.personpk.SoloRuleActivity;
import com.sybelio.studycraft.api.EmptyRequestParameterB;
import com.sybelio.studycraft.api.SeasonMallResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class PKFragment extends Fragment implements View.OnClickListener, EventCenter.EventSubscriber,
	DataCallback, PullRefreshListener{
	
	private AutoDownloadImgView seasonIcon;
	private AutoDownloadImgView shoppingIcon;
	
	private View line1;
	private View line2;
	
	private TextView seasonDesc;
	
	private CommonHeaderView headerView;
	
	public static final String pkTitle = "竞技";
	
	/**
	 * The empty request and the loader are created once per fragment and reused by every fetch,
	 * including retries and pushed refreshes.
	 */
	private EmptyRequestParameterB request = new EmptyRequestParameterB();
	private ArticleRequestManager<EmptyRequestParameterB, SeasonMallResponse> loader = new ArticleRequestManager<EmptyRequestParameterB, SeasonMallResponse>();
	
	CustomErrorInfoView errorView;
	/**
	 * Holds the load type of the latest fetch. showError reads it to choose between retrying and
	 * reporting, so onRefreshAction sets it before calling fetchAsync.
	 */
	private int loadType = 1;
	
	private void initViews(View aRootView){
		seasonIcon = (AutoDownloadImgView) aRootView.findViewById(R.id.season_icon);
		seasonIcon.setOnClickListener(this);
		
		line1 =  aRootView.findViewById(R.id.line1);
		line2 =  aRootView.findViewById(R.id.line2);
		
		shoppingIcon = (AutoDownloadImgView) aRootView.findViewById(R.id.shopping_icon);
		// Stays hidden until a response says the mall should be shown. INVISIBLE keeps its layout
		// space while loading.
		shoppingIcon.setVisibility(View.INVISIBLE);
		shoppingIcon.setOnClickListener(this);
		
		seasonDesc = (TextView) aRootView.findViewById(R.id.season_desc);
		seasonDesc.setOnClickListener(this);
		// The footer text is likewise hidden until the season has a non-empty bottom title.
		seasonDesc.setVisibility(View.INVISIBLE);
		
		headerView = (CommonHeaderView) aRootView.findViewById(R.id.pk_list_fragment_title);
		
		headerView.setLeftAndRightVisibility(View.GONE, View.GONE);
		headerView.setCenterTitle("竞技");
		
		errorView = (CustomErrorInfoView) aRootView.findViewById(R.id.error_layout);
		errorView.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		// Loading starts during onCreateView, before registerEvents, with load type 2. The
		// pageType argument is not used by onRefreshAction.
		onRefreshAction(1, 2);
		// Uses getActivity, so it must run while the fragment is attached, as it does inside
		// onCreateView.
		adjustImageHeights();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_pk_list_fragment, container,
				false);
		initViews(view);
		registerEvents();
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEvents();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	
	}
	
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.PK_PAGE_REFRESH_PUSHED,
				this);
	}
	
	private void unregisterEvents() {
		EventCenter.unsubscribe(
				EventCodes.PK_PAGE_REFRESH_PUSHED,
				this);
	}
	
	@Override
	public void onEvent(EventCenter.Event aEvent) {
		// A null event is ignored, and only the refresh code is acted on.
		if (aEvent != null) {
			switch (aEvent.code) {
			case EventCodes.PK_PAGE_REFRESH_PUSHED:
				onRefreshAction(1, 1);
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onFailure(Object aResponse) {
		// showError accepts a null response, and then only the error view is updated, with a null
		// message.
		showError((SeasonMallResponse) aResponse);
		
	}
	
	@Override
	public void onSuccess(Object aResponse) {
		showSeasonInfo((SeasonMallResponse) aResponse);
	}
	
	public void showSeasonInfo(SeasonMallResponse aResponse){
		// The result arrives asynchronously and may come after the fragment is detached, when its
		// views and resources must not be touched.
		if(!isAdded()){
			return;
		}
		
		errorView.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
		SeasonMallResponse.SeasonInfo seasonInfo =  aResponse.getSeason();
		// With no season data the banner gets no tag, so onClick ignores taps on it.
		if(seasonInfo != null){
			seasonIcon.loadImageWithPlaceholder(seasonInfo.iconUrl, R.drawable.week_default);
			seasonIcon.setTag(seasonInfo);
			
			SeasonMallResponse.SeasonBottom seasonBottom = aResponse.getSeason().bottom;
			// A footer needs both a bottom block and a non-empty title. Otherwise the footer and
			// divider line1 are set to GONE so they take no space.
			if( seasonBottom != null && !StringUtils.isEmpty(seasonBottom.title)) {
				seasonDesc.setVisibility(View.VISIBLE);
				seasonDesc.setText(seasonBottom.title);
				seasonDesc.setTag(seasonBottom);
			}else{
				seasonDesc.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
			}
		}
		
		SeasonMallResponse.MallInfo mallInfo = aResponse.getMall();
		// The shop icon is shown only when mall data exists, its icon URL is non-empty and its
		// display flag is true. Otherwise the icon and divider line2 are removed.
		if(mallInfo != null && !StringUtils.isEmpty(mallInfo.iconUrl) && mallInfo.display){
			shoppingIcon.setVisibility(View.VISIBLE);
			shoppingIcon.loadImage(mallInfo.iconUrl);
			shoppingIcon.setTag(mallInfo);
		}else{
			shoppingIcon.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
	}
	
	public void showError(SeasonMallResponse aResponse){
		if(isAdded()){
			// A failed type-2 load is not shown to the user. It is retried at once as type 1, and
			// that retry's failure reaches the else branch, so each type-2 load gets at most one
			// silent retry.
			if(loadType == 2){
				onRefreshAction(1, 1);
			}else{
                String errorMsg = null;
                // The server's message is used first. Otherwise codes 1003, 1001 and 2002 map to
                // string resources, and any other code leaves errorMsg null, so no toast appears
                // and the error view gets a null message.
                if (aResponse != null) {
                    if (!StringUtils.isEmpty(aResponse.getErrorMessage())) {
                        errorMsg = aResponse.getErrorMessage();
                    } else {
                        if (aResponse.getCode() == 1003) {
                            errorMsg = getString(R.string.error_no_network);
                        } else if (aResponse.getCode() == 1001) {
                            errorMsg = getString(R.string.error_network_connect);
                        } else if (aResponse.getCode() == 2002) {
                            errorMsg = getString(R.string.error_data_parse);
                        }
                    }
                }
				if(!StringUtils.isEmpty(errorMsg)){
				    ToastUtil.showShortToast(errorMsg).show();
				}
				errorView.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorMsg);
				// A new PKRetryClickListener bound to this fragment is attached after each failed
				// type-1 load.
				errorView.setOnClickListener(new PKRetryClickListener(this));
			}
		}
	}
	
	private void adjustImageHeights() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		android.view.ViewGroup.LayoutParams iconParams = seasonIcon
				.getLayoutParams();
		// The height follows a 476:1080 ratio to the screen width. Multiplying before dividing
		// keeps integer precision: a width of 720 gives 720 * 476 / 1080 = 317 pixels, and a width
		// of 1080 gives 476.
		iconParams.height = (width * 476 / 1080); // 图片的高宽比

		// The shop icon gets the same height as the season banner.
		iconParams = shoppingIcon.getLayoutParams();
		iconParams.height = (width * 476 / 1080);
	}

	@Override
	public void onRefreshAction(int pageType, int loadType) {
		// The type is stored before fetching so that the callbacks see the load type of this
		// request.
		this.loadType = loadType;
		loader.fetchAsync(request, this, loadType);
	}
	
	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Tags are set only by showSeasonInfo, so taps before any successful load do nothing.
		if(tag == null){
			return;
		}
		
		switch (view.getId()) {
		case R.id.season_icon:
			if(tag instanceof SeasonMallResponse.SeasonInfo){
				SeasonMallResponse.SeasonInfo seasonInfo = (SeasonMallResponse.SeasonInfo)tag;
				Intent intent = new Intent();
				// A statusId of 0 opens the rules page at descUrl. Any other status opens season
				// selection with that season's title and id.
				if(seasonInfo.statusId == 0){
					intent.setClass(getActivity(), SoloRuleActivity.class);
					intent.putExtra("url", seasonInfo.descUrl);
				}else{
					intent.setClass(getActivity(), PKFirstSelectActivtiy.class);
					intent.putExtra("key_season_title", seasonInfo.title);
					intent.putExtra("key_season_id", seasonInfo.season);
				}
				startActivity(intent);
			}
			
			break;
		case R.id.season_desc:
			if(tag instanceof SeasonMallResponse.SeasonBottom){
				SeasonMallResponse.SeasonBottom seasonBottom = (SeasonMallResponse.SeasonBottom)tag;
				Intent intent = new Intent();
				intent.setClass(getActivity(), PKFirstSelectActivtiy.class);
				intent.putExtra("key_season_title", seasonBottom.title);
				intent.putExtra("key_season_id", seasonBottom.season);
				startActivity(intent);
			}
			
			break;
		case R.id.shopping_icon:
			if(tag instanceof SeasonMallResponse.MallInfo){
				SeasonMallResponse.MallInfo mallInfo = (SeasonMallResponse.MallInfo)tag;
				Intent intent = new Intent();
				// Mall type 1 opens ShopWebViewActivity, and any other type opens
				// SoloRuleActivity. Neither screen receives extras from the MallInfo.
				if(mallInfo.type == 1){
					intent.setClass(getActivity(), ShopWebViewActivity.class);
				}else{
					intent.setClass(getActivity(), SoloRuleActivity.class);
				}
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
}
