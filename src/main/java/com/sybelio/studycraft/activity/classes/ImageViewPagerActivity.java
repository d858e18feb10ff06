/*
 * Shows image files full screen in a swipeable pager, with a header that has back and delete
 * buttons and a page title. Paths come from the saved state, or from the launch intent on first
 * start; one ImageItem view is built per path and tagged with that path. A tap on an image hides
 * or shows the header, and a shown header hides itself after a delay. finish() always returns the
 * current path list to the caller as the result.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.image.ImageItem;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.views.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class ImageViewPagerActivity extends BaseActivity {
	ViewPager viewPager;
	ImagePagerAdapter adapter;
	ArrayList<String> imagePaths = new ArrayList<String>();
	List<ImageItem> items;
	/**
	 * Page to open; restored from the bundle and refreshed from the pager when state is saved.
	 */
	private int currentIndex = 0;
	private final View.OnClickListener itemClickListener = new ImageCloseClickListener(this);
	/**
	 * Header auto-hide delay in milliseconds (5 seconds).
	 */
	private static final int HIDE_DELAY_MS = 5000;
	private Context context;
	private View rootView;
	private CommonHeaderView headerView;
	private final Animation showAnimation = new AlphaAnimation(0f, 1f);
	private final Animation hideAnimation = new AlphaAnimation(1f, 0f);
	private final Runnable hideHeaderTask = new ImageHideTask(this);
	private TextView titleText;
	private TextView rightButton;
	private Rect globalVisibleRect;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity_view_pager);
		context = this;
		viewPager = (ViewPagerFixed) findViewById(R.id.view_pager);
		headerView = (CommonHeaderView) findViewById(R.id.class_upload_head);
		headerView.setTitleBackgroundColor(R.color.class_upload_images_head_bg_color);
		headerView.findViewById(R.id.common_header_line).setBackgroundColor(getResources().getColor(R.color.class_upload_images_head_bg_color));
		rootView = findViewById(R.id.root);
		nextRequestCode();

		if (savedInstanceState == null) {
			// Falls back to the launch extras, so the same keys are read whether the activity is
			// new or recreated.
			savedInstanceState = getIntent().getExtras();
		}

		if (savedInstanceState != null) {
			imagePaths = savedInstanceState.getStringArrayList("key_extra_images");
			currentIndex = savedInstanceState.getInt("key_extra_index");
			// The source rectangle is always read from the launching intent, even when the bundle
			// came from saved state.
			globalVisibleRect = (Rect) getIntent().getParcelableExtra("smblog.extra.globalvisiblerect");
			int size = imagePaths.size();
			items = new LinkedList<ImageItem>();
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

			for (int i = 0; i < size; i++) {
				ImageItem item = new ImageItem(context);
				item.setBackgroundColor(getResources().getColor(R.color.class_upload_image_item_page_bg_color));
				item.setSourceRect(globalVisibleRect, screenWidth, screenHeight);
				// Each view is tagged with its file path so listeners can tell which image a view
				// shows.
				item.setTag(imagePaths.get(i));
				item.setOnClickListener(itemClickListener);
				items.add(item);
			}
		}

		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		viewPager.setCurrentItem(currentIndex);
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			return addItemView(view, position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a change to
			// items and imagePaths shows up at once.
			return POSITION_NONE;
		}

		public View addItemView(ViewGroup view, int position) {
			ImageItem item = items.get(position);
			// The file is loaded again each time the pager creates the page; items and imagePaths
			// must share indices.
			item.loadFile(new File(imagePaths.get(position)), Boolean.valueOf(false));
			view.addView(item, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("key_extra_images", imagePaths);
		// Reads the live page so recreation reopens the page the user was on.
		currentIndex = viewPager.getCurrentItem();
		outState.putInt("key_extra_index", currentIndex);
		outState.putParcelable("smblog.extra.globalvisiblerect", globalVisibleRect);
	}

	private void nextRequestCode() {
		View leftButton = headerView.findViewById(R.id.common_header_left_button);
		leftButton.setOnClickListener(new ImageBackClickListener(this));
		titleText = (TextView) headerView.findViewById(R.id.common_header_center_title);
		rightButton = (TextView) headerView.findViewById(R.id.common_header_right_button);
		Drawable drawable = getResources().getDrawable(R.drawable.upload_delete);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rightButton.setCompoundDrawables(drawable, null, null, null);
		rightButton.setOnClickListener(new ImageDeleteClickListener(this));
	}

	final void setTitle(String title) {
		titleText.setText(title);
	}

	final void toggleHeader() {
		// Cancels any pending auto-hide first so a fresh tap is not undone by an older timer.
		rootView.removeCallbacks(hideHeaderTask);
		boolean show = getHeaderVisibility() != View.VISIBLE;
		if (show) {
			showHeader();
		} else {
			hideHeader();
		}
	}

	private void showHeader() {
		if (headerView != null) {
			headerView.startAnimation(showAnimation);
			setHeaderVisibility(View.VISIBLE);
			scheduleHide(HIDE_DELAY_MS);
		}
	}

	private void hideHeader() {
		if (headerView != null) {
			headerView.startAnimation(hideAnimation);
			setHeaderVisibility(View.GONE);
		}
	}

	private int getHeaderVisibility() {
		return (headerView != null) ? headerView.getVisibility() : View.GONE;
	}

	private void setHeaderVisibility(int visibility) {
		if (headerView != null) {
			headerView.setVisibility(visibility);
		}
	}

	private void scheduleHide(int delay) {
		rootView.removeCallbacks(hideHeaderTask);
		// Only a visible header gets a hide timer; any earlier timer is removed first, so at most
		// one is pending.
		if (headerView.getVisibility() == View.VISIBLE) {
			rootView.postDelayed(hideHeaderTask, delay);
		}
	}

	final String getPageTitle(int position) {
		// Converts the zero-based position to a one-based label: position 0 of 5 images gives
		// "1/5".
		return (position + 1) + "/" + adapter.getCount();
	}

	@Override
	public void finish() {
		// The result is set before super.finish(), so it is in place whether the back button or
		// system back closes the screen.
		setResultImages();
		super.finish();
	}

	private void setResultImages() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("key_extra_images", imagePaths);
		setResult(RESULT_OK, intent);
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
