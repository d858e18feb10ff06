/*
 * Footer row for a list that switches between a hidden state, a tap-to-load-more label and a
 * loading indicator. Its child views are looked up once inflation finishes, so the layout must
 * contain the three ids used below. setLoadMoreStatus, or its alias setStatus, then shows or hides
 * those children and starts or stops the progress bar. setProgressColor tints the spinner.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.views.CustomProgressBar;

/**
 * 自定义的列表streamView的 加载更多view 
 *
 */
public class CustomFooterLoadMoreView extends LinearLayout{
    
	/**
	 * Status values passed to setLoadMoreStatus; Complete is displayed exactly like Click.
	 */
	public static enum LoadMoreStatus {
		enLoadMoreStatusHide,			//隐藏
		enLoadMoreStatusLoading,		//加载中
		enLoadMoreStatusClick,			//加载更多
		enLoadMoreStatusComplete,		//加载结束, shown as Click
	}
	
	private View loadingView = null;
	
	private TextView moreView = null;
	
	private CustomProgressBar progressBar;
	
	public CustomFooterLoadMoreView(Context context) {
		super(context);
	}

	public CustomFooterLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The children exist only after inflation, so the fields stay null for an instance built in
	 * code, and any visible status would then fail.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews() {

		progressBar = (CustomProgressBar) findViewById(R.id.custom_footer_load_more_loading_progress);
        progressBar.setIndeterminateDrawable(progressBar.getIndeterminateDrawable());
       
		loadingView = findViewById(R.id.custom_footer_load_more_loading);
		moreView = (TextView) findViewById(R.id.custom_footer_load_more_more);
	}

	/**
	 * Hide collapses the whole footer with GONE and leaves the children alone. Every other state
	 * makes the footer visible and shows exactly one of the label and the loading view. The
	 * progress bar stops when the label shows and starts when the loading view shows.
	 */
	public void setLoadMoreStatus(LoadMoreStatus loadMoreStatus){
		switch (loadMoreStatus) {
		case enLoadMoreStatusHide:
			setVisibility(View.GONE);
			break;
		
		case enLoadMoreStatusClick:
		case enLoadMoreStatusComplete:
			setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			progressBar.stopProgress();
			break;
			
		case enLoadMoreStatusLoading:
			setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			progressBar.startProgress();
			break;
			
		}
	}

	public void setStatus(LoadMoreStatus loadMoreStatus) {
		setLoadMoreStatus(loadMoreStatus);
	}

	/**
	 * A LightingColorFilter with multiplier 0 and the given add value replaces every pixel's RGB
	 * with the color's RGB and keeps the drawable's alpha, so the spinner keeps its shape and only
	 * its color changes. The null check makes this do nothing before inflation.
	 */
	public void setProgressColor(int color) {
		if (null != progressBar) {
			Drawable drawable = progressBar.getIndeterminateDrawable();
			drawable.setColorFilter(new LightingColorFilter( 0,color));
			progressBar.setIndeterminateDrawable(drawable);
		}
		
	}
}
