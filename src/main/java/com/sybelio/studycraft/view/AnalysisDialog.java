/*
 * Shows a block of HTML in a WebView inside a low-priority dialog. The HTML is loaded only once,
 * in onCreate, so setAnalysisHtml must be called before the dialog is first shown.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;

public class AnalysisDialog extends BaseDialog implements View.OnClickListener {
	
	private String analysisHtml;	
	private WebView webView;
	
	public AnalysisDialog(Context context){
		super(context, Priority.LOW);
	}

	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.self_study_analysis_dialog_layout);
		webView=(WebView)findViewById(R.id.self_study_answer_analysis_web);
		// Color 0 is fully transparent, so the dialog's own background shows behind the page.
		webView.setBackgroundColor(0);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
        // Loads the stored string as UTF-8 HTML. A later call to setAnalysisHtml does not reload
        // the page.
        webView.loadDataWithBaseURL(null, analysisHtml, "text/html", "utf-8",null); 
	}
	
	public void setAnalysisHtml(String analysisHtmlString){
		this.analysisHtml = analysisHtmlString;
	}
	
	@Override
	public void onClick(View v) {
		this.dismiss();
	}

}
