/*
 * Shows the header row of a follow-up post: a class name, a subject and either a bean cost or a
 * resolved badge. The three labels are looked up once the layout has been inflated. setContent
 * then fills all of them on every call. Because it overwrites the text, background and drawable in
 * both branches, one instance can be bound again with different data.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

/**
 * 跟帖内容头, 包含了 学豆数，班级，科目信息
 */
public class CommonFollowUpContentTop extends LinearLayout {

	private TextView classText;
	private TextView subjectText;
	private TextView beanText;

	public CommonFollowUpContentTop(Context context) {
		super(context, null);
	}

	public CommonFollowUpContentTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These lookups run only after inflation, so the fields stay null until then, and
		// setContent or setBeanClickListener called earlier would throw.
		classText = (TextView) findViewById(R.id.common_follow_up_content_class);
		subjectText = (TextView) findViewById(R.id.common_follow_up_content_class_subject);
		beanText = (TextView) findViewById(R.id.common_follow_up_content_spend_bean);
	}

	public void setBeanClickListener(OnClickListener listener){
		beanText.setOnClickListener(listener);
	}
	
	public void setContent(String className, String subject, int bean,
			boolean resolved) {

		if (!StringUtils.isEmpty(className)) {
			classText.setText(className);
		} else {
			classText.setText("");
		}

		if (!StringUtils.isEmpty(subject)) {
			subjectText.setText(subject);
		} else {
			subjectText.setText("");
		}

		// A resolved post shows only the badge background. The text and every compound drawable
		// are cleared so that nothing left from an unresolved binding shows through.
		if (resolved) {
			beanText.setText("");
			beanText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			beanText.setBackgroundResource(R.drawable.faqs_home_item_bean_resolve);
		} else {
			if (!StringUtils.isEmpty("" + bean)) {
				beanText.setText(bean + "个学豆");
			} else {
				beanText.setText("0个学豆");
			}
			// A color of 0 is fully transparent. This removes the resolved badge background that
			// an earlier binding may have set on this label.
			beanText.setBackgroundColor(0);
			beanText.setTextColor(getResources().getColor(
					R.color.faqs_bean_color));

			Drawable drawable = getResources().getDrawable(
					R.drawable.faqs_home_item_bean_star);
			// setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
			// variant used above. Without this setBounds call the star would have empty bounds and
			// would not be drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			beanText.setCompoundDrawables(drawable, null, null, null);
		}
	}

	public interface IndexCallback {
		public void onIndexSelected(int index);
	}

}
