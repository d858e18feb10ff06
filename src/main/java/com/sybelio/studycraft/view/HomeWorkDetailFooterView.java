/*
 * A footer for a homework detail screen that either shows an author line or hides itself
 * completely.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class HomeWorkDetailFooterView extends LinearLayout {

    private TextView authorText;

    private Context context;

    public HomeWorkDetailFooterView(Context context) {
        super(context);
        this.context = context;
    }

    public HomeWorkDetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        authorText = findViewById(R.id.homework_author);
    }

    public void setAuthor(boolean hasDesc,String content){
         // When hasDesc is false the footer is set to GONE and the text is left unchanged, so
         // content is ignored.
         if (hasDesc){
             setVisibility(VISIBLE);
             authorText.setText(content);
         }else{
             setVisibility(GONE);
         }
    }
}
