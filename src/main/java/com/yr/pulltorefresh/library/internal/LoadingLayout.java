/*
 * A FrameLayout holding one content row: a 24 dp icon slot where the image and a hidden
 * indeterminate ProgressBar overlap, plus a title and an optional subtitle. PullToRefreshBase
 * drives the public final methods in the order of a pull. Each one sets the title text and, where
 * a release drawable exists, swaps the icon, then calls the matching abstract hook. setHeight
 * makes the whole layout taller than its content, while getContentSize reports only the row. That
 * row height is the pull threshold.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yr.pulltorefresh.library.PullToRefreshBase;
import com.yr.pulltorefresh.library.R;

/**
 * 下拉刷新的头部（或尾部）加载布局：箭头图片、刷新进度圈、状态文字和上次更新时间。
 * 子类按动画风格实现 onPullStart（回到"下拉刷新"）、onPull（下拉比例）、onRefresh（到了"松开刷新"）、
 * onRelease（开始刷新）和 onReset（复位）。
 */
public abstract class LoadingLayout extends FrameLayout {

	/**
	 * A progress type of 2 makes the icon a DiamondProgressView; when the attribute is absent the
	 * type is 1.
	 */
	private static final int PROGRESS_TYPE_DIAMOND = 2;

	protected final ImageView imageView;
	protected final ProgressBar progressView;
	protected final Interpolator interpolator = new LinearInterpolator();
	protected final boolean showProgressView;
	protected final int progressType;

	private final LinearLayout content;
	private final TextView headerText;
	private final TextView subHeaderText;

	private CharSequence pullLabel = "下拉刷新";
	private CharSequence refreshingLabel = "正在刷新...";
	private CharSequence releaseLabel = "松开刷新";
	private Drawable loadingDrawable;
	private Drawable releaseDrawable;

	public LoadingLayout(Context context, PullDirection mode, PullToRefreshBase.Orientation scrollDirection,
			LayoutOptions attrs) {
		super(context);
		// Defaults to true when the attribute is absent or no attributes were given.
		showProgressView = attrs.getBoolean(PullToRefreshAttr.refresh_progress_visable.getAttrName(), true);
		// hasAttribute is checked first because getInt reads the AttributeSet without a null
		// check.
		progressType = attrs.hasAttribute(PullToRefreshAttr.refresh_progress_type.getAttrName())
				? attrs.getInt(PullToRefreshAttr.refresh_progress_type.getAttrName()) : 1;

		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		// 12 dp in pixels; at a density of 2 this is 24 px on every side.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);

		FrameLayout iconFrame = new FrameLayout(context);
		imageView = progressType == PROGRESS_TYPE_DIAMOND ? new DiamondProgressView(context) : new ImageView(context);
		// The image and progress bar share the same 24 dp square centred in one FrameLayout, so
		// showing one over the other needs only visibility changes.
		int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
		iconFrame.addView(imageView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
		progressView = new ProgressBar(context);
		progressView.setIndeterminate(true);
		progressView.setVisibility(View.GONE);
		iconFrame.addView(progressView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
		content.addView(iconFrame);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		headerText = new TextView(context);
		headerText.setTextColor(Color.DKGRAY);
		subHeaderText = new TextView(context);
		subHeaderText.setTextColor(Color.GRAY);
		// The subtitle stays hidden until setLastUpdatedLabel receives non-empty text.
		subHeaderText.setVisibility(View.GONE);
		texts.addView(headerText);
		texts.addView(subHeaderText);
		content.addView(texts);

		// 头部的内容贴着下边缘（紧挨列表），尾部的贴着上边缘
		addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, mode == PullDirection.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));

		if (!(imageView instanceof DiamondProgressView)) {
			// The arrow is set only for a plain ImageView. setLoadingDrawable calls the abstract
			// setDrawable during this constructor, before subclass fields are initialised.
			setLoadingDrawable(getResources().getDrawable(R.drawable.ic_pulltorefresh_arrow));
		}
		headerText.setText(pullLabel);
	}

	/**
	 * Does nothing until the layout has LayoutParams, that is, until it has been added to a
	 * parent.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.height = height;
			requestLayout();
		}
	}

	/**
	 * The content row's measured height, not the padded-out layout height. It is 0 before the
	 * first layout pass.
	 */
	public final int getContentSize() {
		return content.getHeight();
	}

	public final void pull(float scaleOfLayout) {
		onPull(scaleOfLayout);
	}

	/**
	 * The loading drawable is restored only when a release drawable exists, because otherwise the
	 * icon was never changed.
	 */
	public final void pullToRefresh() {
		headerText.setText(pullLabel);
		if (releaseDrawable != null) {
			imageView.setImageDrawable(loadingDrawable);
		}
		onPullStart();
	}

	public final void releaseToRefresh() {
		headerText.setText(releaseLabel);
		if (releaseDrawable != null) {
			imageView.setImageDrawable(releaseDrawable);
		}
		onRefresh();
	}

	/**
	 * Only the text changes here; anything done with the icon or progress bar is left to
	 * onRelease.
	 */
	public final void refreshing() {
		headerText.setText(refreshingLabel);
		onRelease();
	}

	public final void reset() {
		headerText.setText(pullLabel);
		// The icon is made visible again so a new pull starts with it shown, whatever onRelease
		// did.
		imageView.setVisibility(View.VISIBLE);
		if (releaseDrawable != null) {
			imageView.setImageDrawable(loadingDrawable);
		}
		onReset();
	}

	public final void setLastUpdatedLabel(CharSequence label) {
		subHeaderText.setText(label);
		// Null or empty text hides the subtitle, so the title stays centred alone.
		subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	public final void setLoadingDrawable(Drawable drawable) {
		loadingDrawable = drawable;
		imageView.setImageDrawable(drawable);
		// The subclass receives every new loading drawable, including the one set from the
		// constructor.
		setDrawable(drawable);
	}

	public final void setReleaseLoadingDrawable(Drawable drawable) {
		releaseDrawable = drawable;
	}

	public final void setPullLabel(CharSequence label) {
		pullLabel = label;
		// The text is compared by identity (==), not by content. The new pull label is shown only
		// when the title does not currently hold the refreshing or release label object.
		if (!isRefreshingLabelShown()) {
			headerText.setText(label);
		}
	}

	public final void setRefreshingLabel(CharSequence label) {
		// The visible text is not changed; the new label appears at the next refreshing call. The
		// same holds for setReleaseLabel.
		refreshingLabel = label;
	}

	public final void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	private boolean isRefreshingLabelShown() {
		return headerText.getText() == refreshingLabel || headerText.getText() == releaseLabel;
	}

	protected abstract void setDrawable(Drawable drawable);

	protected abstract void onPullStart();

	/**
	 * The argument is the pull distance divided by the content size and can exceed 1, for example
	 * 1.25 when pulled past the threshold.
	 */
	protected abstract void onPull(float scaleOfLayout);

	protected abstract void onRelease();

	protected abstract void onRefresh();

	protected abstract void onReset();
}
