/*
 * Row for a parent knowledge point in an expandable subject tree, showing its name and a state
 * icon. bind sets the name and the expanded or collapsed icon. bindWithFlags then replaces the
 * icon with tree-line variants, depending on whether the node has a parent and siblings.
 * setClickListener puts one listener on both the icon and the row content, so a tap on either
 * reaches the caller.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class ErrorSubjectKnowledge extends LinearLayout {

    private LinearLayout contentLayout;

    private ImageView stateIcon;

    private TextView nameView;

    public ErrorSubjectKnowledge(Context context) {
        this(context, null);
    }

    public ErrorSubjectKnowledge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentLayout = (LinearLayout) findViewById(R.id.self_subject_knowledge_layout);
        stateIcon = (ImageView) findViewById(R.id.knowledge_point_state_top);
        nameView = (TextView) findViewById(R.id.self_knowledge_name);
    }

    public void setClickListener(View.OnClickListener listener) {
        stateIcon.setOnClickListener(listener);
        contentLayout.setOnClickListener(listener);
    }

    /**
     * bind runs first, so the three checks only override its icon. The conditions never overlap.
     * Example: an expanded node with a parent and a sibling gets self_subject_less_line, while a
     * collapsed node without a parent keeps the plain collapsed icon from bind.
     */
    public void bindWithFlags(String knowledgeName, boolean expanded, boolean hasChildren, boolean hasParent, boolean hasBrother) {
        bind(knowledgeName, expanded, hasChildren);
        if (expanded && !hasParent && !hasBrother) {// 这个节点展开，并且没有父节点也没有兄弟
            stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_less_child);
        }
        if (!expanded && hasBrother && hasParent) {// 这个节点收起，并且有父节点且有兄弟
            stateIcon.setBackgroundResource(R.drawable.self_subject_more_line);
        }
        if (expanded && hasBrother && hasParent) {// 这个节点展开，并且有兄弟有父节点
            stateIcon.setBackgroundResource(R.drawable.self_subject_less_line);
        }
    }

    /**
     * Chooses only between the expanded and collapsed icons.
     */
    public void bind(String knowledgeName, boolean expanded, boolean hasChildren) {
        nameView.setText(knowledgeName);
        if (expanded) {
            stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_less);
        } else {
            stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_more);
        }
    }

    public void applyVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * Makes the same icon choice as bind without rebinding the name. It replaces any tree-line
     * icon set by bindWithFlags.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_less);
        } else {
            stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_more);
        }
    }

    public interface OnStateChangeListener {
        public void onStateChanged(int state);
    }
}
