/*
 * Loads the word cards for a comma-separated list of word ids and shows one card per page in a
 * ViewPager of WordCardDetailFragment pages. onCreate starts a request of type 2. When that reply
 * or its failure comes back, a type-1 request for the same ids is sent, and cards are shown
 * through MyViewPagerAdapter, starting at the page given by KEY_INDEX. When the screen was opened
 * with a QuestionExtra, a next button closes it, and onDestroy marks the item advanced and posts
 * it as answered through EventCenter. A header listener and a settings popup handle the header's
 * buttons.
 */
package com.sybelio.studycraft.activity.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.api.WordIdsApiParameter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.WordCardDetailFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WordCardDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, DataCallback {

	private CommonHeaderView headerView;

	private MyViewPagerAdapter pagerAdapter;

	ViewPager viewPager;

	private ArticleRequestManager<WordIdsApiParameter, CardListResponseData> requestPresenter = new ArticleRequestManager<WordIdsApiParameter, CardListResponseData>();

	/**
	 * Comma-separated ids from KEY_WORD_IDS; both request types send this same string.
	 */
	String wordIds = "";

	/**
	 * Type of the request last sent, set by loadWords; the handlers check for 2 to decide whether
	 * to chain the type-1 request.
	 */
	private int requestType = 0;

	private int wordCount = 0;
	private int startPosition = 0;

	CustomErrorInfoView errorView;

	public static final String KEY_WORD_IDS = "key_word_ids";
	public static final String KEY_INDEX = "key_index";

	private View nextButtonLayout;

	public static final String KEY_EVENT_ITEM = "key_event_item";

	private WordTrainActivity.QuestionExtra eventItem;
	private View rootView;

	@Override
	public void onFailure(Object data) {
		handleWordsError((CardListResponseData) data);
	}

	@Override
	public void onSuccess(Object data) {
		handleWordsResult((CardListResponseData) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_card_detail_activity);
		wordIds = this.getIntent().getStringExtra(KEY_WORD_IDS);
		startPosition = this.getIntent().getIntExtra(KEY_INDEX, 0);
		Serializable item = this.getIntent().getSerializableExtra(KEY_EVENT_ITEM);
		// Any other type, or no extra at all, leaves eventItem null, so the next button stays
		// hidden and onDestroy posts nothing.
		if (item != null && item instanceof WordTrainActivity.QuestionExtra) {
			eventItem = (WordTrainActivity.QuestionExtra) item;
		}
		// initViews must come after eventItem is set, since it decides the next button's
		// visibility from it.
		initViews();
		errorView.setState(ViewState.LOADING);
		// The -1 limit keeps trailing empty parts: "a,b," counts 3 and "" counts 1.
		wordCount = wordIds.split("\\,", -1).length;
		loadWords(wordIds, 2);
	}

	/**
	 * requestType is overwritten on each call, so the handlers only ever see the latest request's
	 * type; this activity is the callback for both types.
	 */
	final void loadWords(String ids, int type) {
		requestType = type;
		requestPresenter.fetchAsync(new WordIdsApiParameter(ids), this, type);
	}

	private void initViews() {
		headerView = (CommonHeaderView) findViewById(R.id.word_card_detail_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setCenterTitle("单词卡");
		headerView.setRightIcon(R.drawable.self_subject_more);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new WordCardDetailHeaderListener(this));

		nextButtonLayout = findViewById(R.id.next_btn_layout);
		if (eventItem != null) {
			nextButtonLayout.setVisibility(View.VISIBLE);
			nextButtonLayout.setOnClickListener(this);
		}
		rootView = findViewById(R.id.root);
		errorView = (CustomErrorInfoView) findViewById(R.id.word_card_detail_error_view);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A 20-pixel gap separates pages, and one page is kept alive on each side of the current
		// one.
		viewPager.setPageMargin(20);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(eventItem != null){
			// Posted on every destroy while an item is present, whether the user tapped next or
			// went back.
			eventItem.advance = true;
			EventCenter.post(new EventCenter.Event(EventCodes.WORD_QUESTION_ANSWERED, eventItem));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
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

	public void handleWordsResult(CardListResponseData result) {
		if (isFinishing()) {
			return;
		}
		List<CardListResponseData.Card> cardList = result.getCards();

		// A type-2 reply first sends the type-1 request. With no cards shown yet, its own cards
		// are dropped and the loading state stays until the type-1 reply arrives.
		if (requestType == 2) {
			loadWords(wordIds, 1);
			if (pagerAdapter.getItems() == null || pagerAdapter.getItems().size() <= 0) {
				errorView.setState(ViewState.LOADING);
				return;
			}
		}
		
		errorView.setState(ViewState.SUCCESS);
		
		// A null or empty list leaves the pager as it was, with the error view already in its
		// success state.
		if (cardList == null || cardList.size() <= 0) {
			return;
		}

		pagerAdapter.setItems(cardList);
		pagerAdapter.notifyDataSetChanged();
		// Jumps without animation to the index from the intent, after the pages are rebuilt.
		viewPager.setCurrentItem(startPosition,false);
	}

	public void handleWordsError(CardListResponseData result) {
		if (isFinishing()) {
			return;
		}
		// A failed type-2 request is retried silently as type 1; only type-1 failures are
		// reported.
		if (requestType == 2) {
			loadWords(wordIds, 1);
			return;
		}

		int errorCode = result.getErrorCode();
		String errorMessage = result.getErrorMessage();
		String message = null;
		// A non-empty server message is used as is; otherwise codes 1003, 1001 and 2002 map to
		// string resources and any other code gives no message.
		if (StringUtils.isEmpty(errorMessage)) {
			if (errorCode == 1003) {
				message = getString(R.string.error_no_network);
			} else if (errorCode == 1001) {
				message = getString(R.string.error_network_connect);
			} else if (errorCode == 2002) {
				message = getString(R.string.error_data_parse);
			}
		} else {
			message = errorMessage;
		}

		if (!StringUtils.isEmpty(message))
			ToastUtil.showShortToast(message).show();
		// The error view and its tap-to-retry are used only when no cards are shown; the retry
		// sends a type-1 request again.
		if (pagerAdapter.getItems() == null || pagerAdapter.getItems().size() <= 0) {
			errorView.setState(ViewState.ERROR, message);
			errorView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorView.setState(ViewState.LOADING);
					loadWords(wordIds, 1);
				}
			});
		}

	}

	/**
	 * Pages come from items, the list passed to setItems, which is stored as given rather than
	 * copied.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		private List<CardListResponseData.Card> items = new ArrayList<CardListResponseData.Card>();

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setItems(List<CardListResponseData.Card> items) {
			this.items = items;
		}

		public List<CardListResponseData.Card> getItems() {
			return items;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new WordCardDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("key_word_card", items.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The state adapter can hand back a fragment it restored itself without calling
			// getItem, so the card is set again here for that page.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment instanceof WordCardDetailFragment) {
				((WordCardDetailFragment) fragment).setWordCard(items.get(position));
			}
			try {
				// Reads the superclass's private mSavedFragmentState and gives that bundle the
				// fragment's class loader, so the serializable cards saved in it can be read back.
				// Any reflection failure is printed and the fragment is still returned.
				Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (field != null) {
					field.setAccessible(true);
					Bundle saveState = (Bundle) field.get(fragment);
					if (saveState != null) {
						saveState.setClassLoader(fragment.getClass().getClassLoader());
					}
					field.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Out-of-range positions give "", others the card's position field as text.
		 */
		public String getTag(int position) {
			if (position < 0 || position >= items.size()) {
				return "";
			}
			return "" + items.get(position).position;
		}

		@Override
		public int getItemPosition(Object obj) {
			// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so new items
			// always show.
			return POSITION_NONE;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The root view is redrawn on every scroll step.
		if (rootView != null)
			rootView.invalidate();
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		// Only nextButtonLayout registers this listener, so a tap closes the screen and onDestroy
		// then posts the answered event.
		finish();
	}

	final void showMoreMenu() {
		WriteQuestionSettingPopup writeQuestionSettingPopup = new WriteQuestionSettingPopup(WordCardDetailActivity.this, false);
		// Anchored to the header's right button, with 4 dp offsets converted to pixels.
		writeQuestionSettingPopup.show(headerView.findViewById(R.id.common_header_right_button),
				StringUtils.dipToPx(WordCardDetailActivity.this, 4f),
				StringUtils.dipToPx(WordCardDetailActivity.this, 4f));
		writeQuestionSettingPopup.setSelectListener(new WordCardDetailSettingListener(this));
	}

}
