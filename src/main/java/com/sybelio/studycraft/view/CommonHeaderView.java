package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

/**
 * A title bar with a left button, a right button, a center title and a "more" button, all of which
 * report clicks through one IndexCallback as TYPE_LEFT, TYPE_RIGHT, TYPE_CENTER or TYPE_MORE. The
 * views are looked up and wired to this class's onClick after inflation. There is only one
 * listener field. Every registration method, including the adapters for OnTitleBarClickListener
 * and CommonHeaderViewClickListener and the many alias setters, goes through
 * setOnHeaderClickListener, so the last call replaces any earlier listener. The styling methods
 * rebuild layout params, drawables and colors on the existing child views, and setNightMode
 * switches the title background and bottom line between two color pairs.
 */
public class CommonHeaderView extends LinearLayout implements View.OnClickListener {
	/**
	 * These values are the index passed to onIndexSelected, and onClick picks one of them from the
	 * clicked view's id.
	 */
	public static final int TYPE_LEFT = 0;
	public static final int TYPE_RIGHT = 1;
	public static final int TYPE_CENTER = 2;
	public static final int TYPE_MORE = 3;
	
	private TextView leftButton;
	private TextView rightButton;
	private TextView centerTitle;
	private TextView moreButton;
	
	private RelativeLayout titleLayout;
	
	private View lineView;
	
	/**
	 * A null listener is allowed, and onClick then ignores every click.
	 */
	private IndexCallback listener;
	
	public void setOnHeaderClickListener(IndexCallback listener){
		this.listener = listener;
	}
	
	public CommonHeaderView(Context context) {
		super(context, null);
	}
	
	public CommonHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		titleLayout = (RelativeLayout) findViewById(R.id.common_header_title_layout);
		leftButton =(TextView) findViewById(R.id.common_header_left_button);
		rightButton = (TextView) findViewById(R.id.common_header_right_button);
		centerTitle = (TextView) findViewById(R.id.common_header_center_title);
		moreButton = (TextView) findViewById(R.id.common_header_more);
		lineView = findViewById(R.id.common_header_line);
		
		// All four children share this view as their click handler, so onClick has to route by
		// view id.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		centerTitle.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(listener == null){
			return;
		}
		switch(view.getId()){
		case R.id.common_header_left_button:
			listener.onIndexSelected(TYPE_LEFT);
			break;
		case R.id.common_header_right_button:
			listener.onIndexSelected(TYPE_RIGHT);
			break;
		case R.id.common_header_center_title:
			listener.onIndexSelected(TYPE_CENTER);
			break;
		case R.id.common_header_more:
			listener.onIndexSelected(TYPE_MORE);
			break;
		default:
			break;
		}
	}
	
	public void setCenterTitle(String title){
		centerTitle.setText(title);
	}
	
	public void setLeftIcon(int icon){
		// An icon value of 0 clears the left drawable. Any other value is loaded as a drawable
		// resource and shown at its intrinsic size.
		leftButton.setCompoundDrawablesWithIntrinsicBounds((icon == 0)?null:getResources().getDrawable(icon), null, null, null);
	}

	/**
	 * New layout params replace those from the layout file, so the button is placed again at the
	 * right edge, vertically centered. The margin of 15 and the padding are raw pixels, and
	 * setTextSize(17) is in scaled pixels. Any drawable is cleared before the background resource
	 * and text are set.
	 */
	public void setRightButton(int bgResId, String leftText){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl.rightMargin = 15;  
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
		rl.addRule(RelativeLayout.CENTER_VERTICAL);  
		rl.alignWithParent = true;  
		rightButton.setLayoutParams(rl);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		rightButton.setBackgroundResource(bgResId);
		rightButton.setText(leftText);
		rightButton.setTextColor(getResources().getColor(R.color.normal_blue_color));
		rightButton.setTextSize(17);
		rightButton.setPadding(20, 5, 20, 5);
	}
	
	/**
	 * An empty or null text hides the button with GONE. Otherwise it builds the same params as
	 * setRightButton, but with a 12dp margin converted through dipToPx and a caller-supplied color
	 * value rather than a color resource.
	 */
	public void setRightButtonIfText(int bgResId, String leftText,int textColor){
		if(StringUtils.isEmpty(leftText)){
			rightButton.setVisibility(View.GONE);
		}else{
			rightButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rl.rightMargin = StringUtils.dipToPx(getContext(), 12);  
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			rl.addRule(RelativeLayout.CENTER_VERTICAL);  
			rl.alignWithParent = true;  
			rightButton.setLayoutParams(rl);
			rightButton.setGravity(Gravity.CENTER);
			rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			rightButton.setBackgroundResource(bgResId);
			rightButton.setText(leftText);
			rightButton.setTextColor(textColor);
			rightButton.setTextSize(17);
			rightButton.setPadding(20, 5, 20, 5);
		}

	}
	/**
	 * This mirrors setRightButtonIfText on the left edge, with a 12dp left margin, and always
	 * shows the text, even when it is empty.
	 */
	public void setLeftButton(int bgResId, String rightText,int textColor){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl.leftMargin = StringUtils.dipToPx(getContext(), 12); 
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
		rl.addRule(RelativeLayout.CENTER_VERTICAL);  
		rl.alignWithParent = true;  
		leftButton.setLayoutParams(rl);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		leftButton.setBackgroundResource(bgResId);
		leftButton.setText(rightText);
		leftButton.setTextColor(textColor);
		leftButton.setTextSize(17);
		leftButton.setPadding(20, 5, 20, 5);
	}
	
	public void setRightIcon(int icon){
		rightButton.setCompoundDrawablesWithIntrinsicBounds((icon == 0)?null:getResources().getDrawable(icon), null, null, null);
	}
	
	public void setCenterIcon(int icon){
		// The center and more icons are placed after the text, in the right compound slot, while
		// the left and right buttons place theirs before the text. A value of 0 clears the icon.
		centerTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,(icon == 0)?null:getResources().getDrawable(icon), null);
	}
	
	public void setMoreIcon(int icon){
		moreButton.setCompoundDrawablesWithIntrinsicBounds(null,null,(icon == 0)?null:getResources().getDrawable(icon), null);
	}
	
	/**
	 * This edits the more button's existing layout params in place, so its parent must be a
	 * RelativeLayout. When the right button is GONE, the more button is aligned to the parent's
	 * right edge to take its place. Otherwise, passing 0 as the rule value removes that alignment.
	 * The rule is changed before the visibilities, which then trigger the layout pass that applies
	 * it.
	 */
	public void setMoreVisibility(int more, int right){
		if(right == View.GONE){
			((RelativeLayout.LayoutParams)moreButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
		}else{
			((RelativeLayout.LayoutParams)moreButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
		}
		rightButton.setVisibility(right);
		moreButton.setVisibility(more);
	}
	
	public void setLeftText(String left){
		leftButton.setText(left);
	}
	
	public void setRightText(String right){
		rightButton.setText(right);
	}
	
	public void setMoreText(String more){
		moreButton.setText(more);
	}
	
	/**
	 * The current label of the right button as a String, which can be empty but not null.
	 */
	public String getRightText(){
		return rightButton.getText().toString();
	}
	
	public void setLeftEnabled(boolean enabled){
		leftButton.setEnabled(enabled);
	}

	public void setRightEnabled(boolean enabled){
		rightButton.setEnabled(enabled);
	}
	
	public void setLeftAndRightVisibility(int left, int right){
		leftButton.setVisibility(left);
		rightButton.setVisibility(right);
	}
	
	/**
	 * The argument is a color resource id, resolved through getColor, whereas setTitleBackground
	 * takes any background resource id.
	 */
	public void setTitleBackgroundColor(int resId){
		titleLayout.setBackgroundColor(getResources().getColor(resId));
	}
	
	public void setTitleBackground(int resId){
		titleLayout.setBackgroundResource(resId);
	}
	
	/**
	 * The argument is a color value, not a resource id.
	 */
	public void setCenterTextColor(int color){
		centerTitle.setTextColor(color);
	}
	
	/**
	 * Both branches set the title background and the bottom line together, so the pair always
	 * matches either the night or the day scheme.
	 */
	public void setNightMode(boolean isNight){
		if(isNight){
			titleLayout.setBackgroundResource(R.color.title_night_mode);
			lineView.setBackgroundResource(R.color.title_line_night_mode);
		}else{
			titleLayout.setBackgroundResource(R.color.normal_green_color);
			lineView.setBackgroundResource(R.color.normal_title_bottom_line_color);
		}
	}
	
	/**
	 * These getters return the child views themselves, so callers can style or measure them
	 * directly.
	 */
	public View getRightButton(){
		return rightButton;
	}
	
	public View getCenterTitle(){
		return centerTitle;
	} 
	
	public View getTitleLayout(){
		return titleLayout;
	}
	
	public interface IndexCallback{
		public void onIndexSelected(int index);
	}

	/**
	 * IndexCallback under the name most screens use; a listener overrides either method.
	 */
	public interface OnHeaderClickListener extends IndexCallback {
		/**
		 * The empty default lets an implementation override just one of the two methods.
		 */
		default void onHeaderClick(int index) {
		}

		@Override
		default void onIndexSelected(int index) {
			// Clicks arrive through onIndexSelected, and this default forwards them, so an
			// implementation that overrides only onHeaderClick still receives them. Overriding
			// onIndexSelected skips onHeaderClick entirely.
			onHeaderClick(index);
		}
	}

	/**
	 * This interface only reports the left and right buttons. Center and more clicks are not
	 * passed on.
	 */
	public interface OnTitleBarClickListener {
		void onLeftButtonClick();

		void onRightButtonClick();
	}

	public void setOnTitleBarClickListener(final OnTitleBarClickListener l) {
		// Wraps the listener in an IndexCallback and stores it as the only listener, which
		// replaces any earlier one. TYPE_CENTER and TYPE_MORE fall through and do nothing.
		setOnHeaderClickListener(new IndexCallback() {
			@Override
			public void onIndexSelected(int index) {
				if (index == TYPE_LEFT) {
					l.onLeftButtonClick();
				} else if (index == TYPE_RIGHT) {
					l.onRightButtonClick();
				}
			}
		});
	}

	/**
	 * Same adaptation, but each callback also receives this header view. Center and more clicks
	 * are again dropped.
	 */
	public void setOnHeaderClickListener(final CommonHeaderViewClickListener l) {
		setOnHeaderClickListener(new IndexCallback() {
			@Override
			public void onIndexSelected(int index) {
				if (index == TYPE_LEFT) {
					l.onHeaderLeftViewClick(CommonHeaderView.this);
				} else if (index == TYPE_RIGHT) {
					l.onHeaderRightViewClick(CommonHeaderView.this);
				}
			}
		});
	}

	// The other names the screens call the methods above by.
	public void setHeaderListener(IndexCallback l) { setOnHeaderClickListener(l); }
	/**
	 * These are pure aliases. Each stores the same single listener, so whichever registration runs
	 * last is the one that receives clicks.
	 */
	public void setHeaderClickListener(IndexCallback l) { setOnHeaderClickListener(l); }
	public void setOnButtonClickListener(IndexCallback l) { setOnHeaderClickListener(l); }
	public void setTitle(String title) { setCenterTitle(title); }
	public void setTitleText(String title) { setCenterTitle(title); }
	public void setCenterText(String title) { setCenterTitle(title); }
	public void setDropDownText(String title) { setCenterTitle(title); }
	public void setDropDownIcon(int icon) { setCenterIcon(icon); }
	public void setTitleDrawable(int icon) { setCenterIcon(icon); }
	public void setTitleIcon(int icon) { setCenterIcon(icon); }
	public void setLeftImage(int icon) { setLeftIcon(icon); }
	public void setIcon(int icon) { setLeftIcon(icon); }
	public void setLeftDrawable(int icon, int unused) { setLeftIcon(icon); }
	public void setRightImage(int icon) { setRightIcon(icon); }
	public void setRightImageResource(int icon) { setRightIcon(icon); }
	public void setLeftButtonText(String left) { setLeftText(left); }
	/**
	 * Sets the left button's visibility directly, with no effect on the right button.
	 */
	public void setLeftVisibility(int left) { leftButton.setVisibility(left); }
	public void setLeftButtonVisibility(int left) { leftButton.setVisibility(left); }
	/**
	 * Every two-argument visibility alias below, whatever its name, sets the left button from its
	 * first argument and the right button from its second.
	 */
	public void setButtonVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setButtonsVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setLeftRightVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setIconVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setLeftVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setRightVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setCenterVisibility(int left, int right) { setLeftAndRightVisibility(left, right); }
	public void setHeaderBackgroundColor(int resId) { setTitleBackgroundColor(resId); }
	/**
	 * 0 selects the day colors, and any other value selects night. For example, setStyle(2)
	 * behaves like setNightMode(true).
	 */
	public void setStyle(int style) { setNightMode(style != 0); }
	/**
	 * Returns the center title label.
	 */
	public View getTitleView() { return getCenterTitle(); }

}
