/*
 * Row for a child knowledge point in the subject tree, showing its name, its error count and a
 * practice button. bindData fills in the text, and setPracticeClickListener attaches the caller's
 * handler to the practice button. Both need the views found after inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class ErrorSubjectKnowledgeChild extends LinearLayout {
    private ImageView stateIcon;

    private TextView nameView;

    private TextView errorCountView;

    private ImageView iconView;

    private ImageView practiceButton;

    public ErrorSubjectKnowledgeChild(Context context) {
        this(context, null);
    }

    public ErrorSubjectKnowledgeChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stateIcon = (ImageView) findViewById(R.id.knowledge_point_state);
        nameView = (TextView) findViewById(R.id.self_subject_knowledge_child_name);
        errorCountView = (TextView) findViewById(R.id.self_subject_knowledge_error_num);
        practiceButton = (ImageView) findViewById(R.id.self_knowledge_practice_look);
    }

    public void setPracticeClickListener(View.OnClickListener listener) {
        practiceButton.setOnClickListener(listener);
    }

    /**
     * A count of 0 uses INVISIBLE rather than GONE, so the row keeps its layout. Any other value
     * is shown with the 道 suffix, e.g. 3 shows as 3道.
     */
    public void bindData(String knowledgeName, int errorCount) {
        nameView.setText(knowledgeName);
        if (errorCount != 0) {
            errorCountView.setText(errorCount + "道");
            errorCountView.setVisibility(View.VISIBLE);
        } else {
            errorCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets this row's visibility, the same way applyVisibility does on the parent row.
     */
    public void applyVisibility(int visibility) {
        setVisibility(visibility);
    }

    public interface OnChildStateChangeListener {
        public void onStateChanged(int state);
    }

}
