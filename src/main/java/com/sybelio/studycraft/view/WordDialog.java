/*
 * Low-priority dialog that shows a quote's text, author and source, and closes on a mission-view
 * tap or an outside touch. setWordData must be called before the dialog is first created, because
 * onCreate binds the stored strings only once.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class WordDialog extends BaseDialog {

	private TextView contentView;
	private TextView authorView;
	private TextView sourceView;
	private String contentText = "";
	private String authorText = "";
	private String sourceText = "";
	private View missionView;

	public WordDialog(Context context) {
		super(context, Priority.LOW);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_word_dialog_layout);
		initViews();
		bindData();
	}

	private void initViews() {
		contentView = (TextView) findViewById(R.id.word_content);
		authorView = (TextView) findViewById(R.id.word_author);
		sourceView = (TextView) findViewById(R.id.word_resource);

		missionView = findViewById(R.id.do_your_mession);
		missionView.setOnClickListener(new WordDialogDismissListener(this));
	}

	public void setWordData(String content, String author, String source) {
		contentText = content;
		authorText = author;
		sourceText = source;
	}

	private void bindData() {

		// Empty or null content hides its view, and the source is handled the same way below. The
		// author view is always shown.
		if (StringUtils.isEmpty(contentText)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(contentText);
		}

		if (StringUtils.isEmpty(authorText)) {
			// The placeholder name is written back into authorText, so any later bind sees the
			// author as set.
			authorText = "佚名";
		}
		authorView.setVisibility(View.VISIBLE);
		authorView.setText(authorText);

		if (StringUtils.isEmpty(sourceText)) {
			sourceView.setVisibility(View.GONE);
		} else {
			sourceView.setVisibility(View.VISIBLE);
			sourceView.setText(sourceText);
		}
	}
}
