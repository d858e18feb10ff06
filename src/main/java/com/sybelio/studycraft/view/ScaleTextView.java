/*
 * A TextView that plays a bounce animation when setAnimatedText changes its text. Its only
 * constructor reads the scale and duration from the ScaleTextView styleable. It builds an
 * AnimationSet that grows the text while fading it in, and when the set ends its listener starts a
 * 200 ms shrink back to normal size. The isFirst flag keeps the very first text from animating,
 * and setFirst(true) brings that back for the next call.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class ScaleTextView extends TextView {
	/**
	 * Compared with the next text, so setting the same string again doesn't animate.
	 */
	private String currentText = "";
	private boolean animationEnabled = true;
	private static final String TAG = "MyTextView";
	private AnimationSet animationSet;

	/**
	 * Started by the set's listener after the grow-in ends. It has no listener of its own, so the
	 * sequence stops after it.
	 */
	ScaleAnimation scaleAnimation;
	private boolean isFirst = true;

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	// 构造初始化
	public ScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i(TAG, "MyTextView");
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.ScaleTextView);
		// Attributes are read by index in the styleable's order: 0 is fromScale (default 2), 1 is
		// the duration in ms (default 1000), 2 is toScale (default 1).
		float fromScale = arr.getFloat(0, 2f);
		int animationDuration = arr.getInt(1,
				1000);
		float toScale = arr.getFloat(2, 1f);
		// With the defaults, the text grows from 1x to 2x and fades from 0.1 to full opacity over
		// 1000 ms, then shrinks back to 1x in 200 ms.
		initAnimations(fromScale, animationDuration, toScale);
		// recycle must come after all reads from the TypedArray.
		arr.recycle();
	}

	// 动画结束的动画监听
	private class ScaleAnimationListener implements
			Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {

		}

		// 当动画结束的时候，播放缩回原样的动画
		public void onAnimationEnd(Animation animation) {

			startAnimation(scaleAnimation);

		}

		public void onAnimationRepeat(Animation animation) {

		}
	}

	// 初始化缩放动画
	private void initAnimations(float fromScale, int animationDuration,
			float toScale) {
		// 初始第一次动画
		ScaleAnimation scaleInAnimation = new ScaleAnimation(1.0f, fromScale,
				1.0f, fromScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleInAnimation.setDuration(animationDuration);
		// Fill-after keeps the enlarged size when the set ends, so the shrink starts from
		// fromScale without a jump.
		scaleInAnimation.setFillAfter(true);

		// 初始第一次透明动画
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
		alphaAnimation.setDuration(animationDuration);

		// 第二次动画
		scaleAnimation = new ScaleAnimation(fromScale, 1.0f, fromScale,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		// 把第一次的缩放和透明动画添加到集合中
		this.animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleInAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setInterpolator(new BounceInterpolator());
		animationSet.setAnimationListener(new ScaleAnimationListener());
	}

	public boolean isAnimationEnabled() {
		return animationEnabled;
	}

	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}

	// 设置动画的text信息
	public final void setAnimatedText(String text) {
		Log.e("TEXT_DEBUG", "mIsFirst=" + isFirst + " text=" + text + " mCurrentText="
				+ currentText);
		// With animation disabled the text is set without the animation.
		if (animationEnabled) {
			// Example: "3" on the first call doesn't animate, "4" next animates, and "4" again
			// doesn't.
			if (!isFirst && !StringUtils.isEmpty(text) && !StringUtils.isEqual(text, currentText)) {
				startAnimation(animationSet);
			}
		}

		// The flag and the current text update even when nothing animates, so the next comparison
		// is against the text actually shown.
		isFirst = false;
		currentText = text;
		setText(text);
	}
}
