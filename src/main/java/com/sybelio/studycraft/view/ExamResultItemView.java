/*
 * Shows one exam section as a title plus a grid of numbered answer cells, and turns taps on a cell
 * into navigation events. bindData stores the section's expanded flag as the review mode and the
 * dark flag, fills the title, builds a new AnswerGridAdapter over the section's question states
 * and applies the theme. The adapter reads the dark flag when it colours cells, and onItemClick
 * reads the review flag to pick which event codes to post through EventCenter. The child views are
 * looked up in onFinishInflate, so bindData must come after inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.ExamSubmitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个模块的答案
 */
public class ExamResultItemView extends LinearLayout
        implements AdapterView.OnItemClickListener {

    /**
     * Both are found by id in onFinishInflate and stay null until this view is inflated from XML.
     */
    private TextView titleView;
    private GridView gridView;
    private AnswerGridAdapter adapter;

    /**
     * Taken from SectionItem.expanded in bindData; when true, taps post the analysis event codes
     * instead of the answer-sheet ones.
     */
    private boolean reviewMode = false;
    /**
     * Read by the adapter's getView for unanswered cells; bindData assigns it before setAdapter,
     * so the first cells drawn already use the new value.
     */
    private boolean darkMode = false;

    public ExamResultItemView(Context context) {
        super(context);
    }

    public ExamResultItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.exam_result_item_title);
        this.gridView = (GridView) findViewById(R.id.exam_result_item_grid_view);
    }

    /**
     * Creates a new adapter on each call rather than updating the old one, so rebinding always
     * starts from the given section's question list.
     */
    public void bindData(ExamSubmitFragment.SectionItem sectionItem, boolean darkMode) {
        this.reviewMode = sectionItem.expanded;
        this.darkMode = darkMode;
        this.titleView.setText(sectionItem.title);
        this.adapter = new AnswerGridAdapter(sectionItem.questions);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        applyTheme(this.darkMode);
    }

    /**
     * Dark mode uses fixed colour ints for both the background and the title, while light mode
     * takes the title colour from resources.
     */
    private void applyTheme(boolean darkMode) {
        if (darkMode) {
            setBackgroundColor(-13816531);
            titleView.setTextColor(-6447715);
        } else {
            setBackgroundColor(-460552);
            titleView.setTextColor(getResources().getColor(R.color.question_title_text_normal_mode));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // getAnswer returns null for an out-of-range position, so such a tap posts nothing at all.
        ExamSubmitFragment.QuestionState answer = adapter.getAnswer(position);
        if (answer != null) {

            if (!reviewMode) {
                // Each of the two selections is posted only when its value is zero or more,
                // independently of the other.
                if (answer.groupIndex >= 0) {
                    EventCenter.post(new EventCenter.Event(EventCodes.EXAM_ANSWER_SHEET_GROUP_SELECTED, answer.groupIndex));
                }
                if (answer.type >= 0) {
                    EventCenter.post(new EventCenter.Event(EventCodes.EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED, answer.type));
                }
            } else {

                if (answer.groupIndex >= 0) {
                    EventCenter.post(new EventCenter.Event(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, answer.groupIndex));
                }
                if (answer.type >= 0) {
                    EventCenter.post(new EventCenter.Event(EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED, answer.type));
                }
            }
            // Posted for every non-null answer in both modes, carrying groupIndex and type as they
            // are, negative values included.
            EventCenter.post(new EventCenter.Event(EventCodes.EXAM_RESULT_ANALYSIS_POSITION_SELECTED,
                    new ExamResultDialog.AnalysisPosition(answer.groupIndex, answer.type)));
        }

    }


    /**
     * Backs the grid with the section's question states; each cell shows the question index and a
     * background chosen from the checked, answered and score fields.
     */
    private class AnswerGridAdapter extends BaseAdapter {

        private List<ExamSubmitFragment.QuestionState> items = new ArrayList<ExamSubmitFragment.QuestionState>();

        public AnswerGridAdapter(List<ExamSubmitFragment.QuestionState> answerBeans) {
            items = answerBeans;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null instead of throwing for any position outside 0..getCount()-1; getItem and
         * onItemClick both rely on this.
         */
        public ExamSubmitFragment.QuestionState getAnswer(int position) {
            ExamSubmitFragment.QuestionState answer = null;

            if (position >= 0 && position < getCount()) {
                answer = items.get(position);
            }

            return answer;
        }

        @Override
        public Object getItem(int position) {
            return getAnswer(position);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position itself as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a cell only when no recycled view is offered and caches its TextView in a
            // ViewHolder tag, so recycled cells skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.self_study_finish_answers, null, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.stateView = (TextView) view.findViewById(R.id.self_study_finish_state);
                view.setTag(viewHolder);
            }

            final ViewHolder viewHolder = (ViewHolder) view.getTag();

            ExamSubmitFragment.QuestionState answerItem = getAnswer(position);
            //添加答案圈
            if (answerItem != null) {
                viewHolder.stateView.setText("" + answerItem.index);
                // Before checking, a cell only tells answered from unanswered, and the unanswered
                // text colour depends on darkMode.
                if (!answerItem.checked) {
                    if (answerItem.answered) {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_answer_choic_done);
                        viewHolder.stateView.setTextColor(-1);
                    } else {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_answer_choic_default);
                        if (darkMode) {
                            viewHolder.stateView.setTextColor(-1);
                        } else {
                            viewHolder.stateView.setTextColor(-11711155);
                        }
                    }
                } else {
                    // After checking, the score picks the drawable: 1, 0, -1, 2 and -2 each map to
                    // their own background, and -2 also gets a different text colour from the
                    // others.
                    if (answerItem.score == 1) {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_answer_choic_right);
                        viewHolder.stateView.setTextColor(-1);
                    } else if (answerItem.score == 0) {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_complex_answers_error);
                        viewHolder.stateView.setTextColor(-1);
                    } else if (answerItem.score == -1) {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_answer_choic_done);
                        viewHolder.stateView.setTextColor(-1);
                    } else if (answerItem.score == 2) {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_answer_choic_error);
                        viewHolder.stateView.setTextColor(-1);
                    } else if (answerItem.score == -2) {
                        viewHolder.stateView.setBackgroundResource(R.drawable.self_study_answer_choic_default);
                        viewHolder.stateView.setTextColor(-6447715);
                    }
                }
            }
            return view;
        }

        private class ViewHolder {
            public TextView stateView;
        }
    }

}
