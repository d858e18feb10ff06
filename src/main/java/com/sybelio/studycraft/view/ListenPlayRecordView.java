/*
 * A read-only row that shows a sentence and colors it by playing and read state. Views are looked
 * up after inflation, and bind sets only the text and its color. The score argument is ignored.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.views.CustomAnimationList;

/**
 *听力播放录音摘要
 */
public class ListenPlayRecordView extends LinearLayout {
	/**
	 * 文本内容
	 */
	private TextView contentView;

	/**
	 * 动画
	 */
	private CustomAnimationList playAnimView;
	/**
	 * 分数
	 */
	private TextView scoreView;

	private RelativeLayout layoutView;

	public ListenPlayRecordView(Context context) {
		super(context);
	}

	public ListenPlayRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = (TextView) findViewById(R.id.listen_content);
		playAnimView = (CustomAnimationList) findViewById(R.id.listen_content_play);
		scoreView = (TextView) findViewById(R.id.listen_content_score);
		layoutView = (RelativeLayout) findViewById(R.id.listen_layout_view);
	}

	/**
	 * 绑定数据
	 * 
	 * @param text
	 *            文本内容
	 * @param play
	 *            是否正在播放
	 * @param highlight
	 *            是否已读
	 * @param score
	 *            分数（未使用）
	 */
	public void bind(String text, boolean play, boolean highlight, int score) {
		// Worked cases: play is selected color in every case. Not playing but highlighted gives
		// the read color. Neither gives the no-read color.
		contentView.setText(text);
		TextPaint tp = contentView.getPaint();
		/**
		 * 禁止加粗
		 */
		tp.setFakeBoldText(false);
		// The read color is set first, and a playing row overwrites it below.
		if (highlight) {
			contentView.setTextColor(getResources().getColor(
					R.color.listen_list_content_read_color));
		}
		// Playing uses the selected color; otherwise the read or unread color is applied.
		if (play) {
			contentView.setTextColor(getResources().getColor(
					R.color.listen_list_content_select_color));
		} else if (!highlight) {
			contentView.setTextColor(getResources().getColor(
					R.color.listen_list_content_no_read_color));
		}

	}

}
