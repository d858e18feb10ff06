/*
 * Shows an error-book section as a title plus a grid of toggleable question options. showGroup
 * inflates a FixGridView, sets the section title and fills the grid through an OptionAdapter. Each
 * option cell is a text view tagged with its ErrorBookQuestion. Clicking a cell flips its
 * activated state, writes that state into the question with setSelected and reports it to the
 * OnOptionCheckedListener. The selection is held in the question objects, not in the view.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.errorbook.AddErrorBookActivity;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookManagerView extends LinearLayout implements View.OnClickListener {

    protected TextView indexView;

    protected LinearLayout groupLayout;

    private OptionAdapter optionAdapter;

    public ErrorBookManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorBookManagerView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indexView = (TextView) findViewById(R.id.index);
        groupLayout = (LinearLayout) findViewById(R.id.group);
    }

    /**
     * Each call appends another grid to groupLayout and replaces optionAdapter, so two calls show
     * two grids while only the newest adapter is kept. The title is concatenated with an empty
     * string, so a null title shows as the text null.
     */
    public void showGroup(AddErrorBookActivity.ErrorBookSection section) {
        FixGridView optionLayout = (FixGridView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_choice_grid, null, false);
        indexView.setText(section.getTitle() + "");
        optionAdapter = new OptionAdapter(section.getItems());
        optionLayout.setAdapter(optionAdapter);
        groupLayout.addView(optionLayout);
    }

    /**
     * The activated flag gives the option background its checked look. The question and the
     * listener are updated only when the tag is an ErrorBookQuestion; instanceof is false for
     * null, so a missing tag is also skipped.
     */
    @Override
    public void onClick(View v) {
        v.setActivated(!v.isActivated());
        Object tag = v.getTag();
        if (tag != null && tag instanceof AddErrorBookActivity.ErrorBookQuestion) {
            AddErrorBookActivity.ErrorBookQuestion question = (AddErrorBookActivity.ErrorBookQuestion) tag;
            question.setSelected(v.isActivated());
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(v.isActivated());
            }
        }
    }

    private OnOptionCheckedListener checkedListener;

    public void setOnCheckedListener(OnOptionCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * Grid adapter over the section's questions. The constructor replaces the initial empty list
     * with the list passed in and uses that list directly.
     */
    private class OptionAdapter extends BaseAdapter {

        private List<AddErrorBookActivity.ErrorBookQuestion> options = new ArrayList<AddErrorBookActivity.ErrorBookQuestion>();

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The background, 4 dp padding and click listener are set only when a cell is first
         * inflated, and reused cells keep them. The tag is set again on every bind, so a recycled
         * cell reports its current question.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.blank_text_view, null, false);
                convertView.setBackgroundResource(R.drawable.o2o_card_option_bg);
                convertView.setPadding(StringUtils.dipToPx(getContext(), 4), StringUtils.dipToPx(getContext(), 4), StringUtils.dipToPx(getContext(), 4),
                        StringUtils.dipToPx(getContext(), 4));
                convertView.setOnClickListener(ErrorBookManagerView.this);
            }
            AddErrorBookActivity.ErrorBookQuestion option = getItemAt(position);
            if (option != null && convertView instanceof TextView) {
                convertView.setTag(option);
                ((TextView)convertView).setText(option.getText() + "");
            }
            return convertView;
        }

        public OptionAdapter(List<AddErrorBookActivity.ErrorBookQuestion> options) {
            this.options = options;
        }

        /**
         * An index out of range returns null instead of throwing, and getView checks for that
         * before binding.
         */
        public AddErrorBookActivity.ErrorBookQuestion getItemAt(int index) {
            if (index >= 0 && index < getCount()) {
                return options.get(index);
            } else {
                return null;
            }
        }

    }

    /**
     * Receives the new checked state of the clicked option.
     */
    public interface OnOptionCheckedListener {
        void onCheckedChanged(boolean checked);
    }
}
