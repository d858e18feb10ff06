/*
 * Full-screen practice report dialog: it takes a HomeworkInfo through bindExam, then refreshData
 * walks the question groups to build one list row per group and a list of questions to redo, and
 * fills a list header with accuracy, question count and duration. Callers bind the exam before the
 * dialog is created, because onCreate runs initViews, which ends with refreshData. refreshData
 * touches the adapter and header views, so setKeyword and setExamInfo must come after onCreate.
 * The right bottom button posts analysis events through EventCenter, the left one opens
 * SeeErrorActivity with the redo list, and reduceErrorCount lowers the pending count shown on the
 * left button.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.errorbook.AddErrorBookActivity;
import com.sybelio.studycraft.activity.errorbook.SeeErrorActivity;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.ExamSubmitFragment;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamResultDialog extends BaseDialog implements View.OnClickListener {

    private CommonHeaderView headerView;
    private View submitView;
    private View leftLayout;
    private TextView submitAnswersView;

    private TextView leftTextView;
    /**
     * Read only when initViews fills the header, so a later bindExam does not change the unit name
     * on screen.
     */
    private String unitName = "";
    private View lineView;

    private ListView listView;
    private ExamResultAdapter adapter;

    private HomeworkInfo examData = null;

    private int lastPosition = -1;
    private int selectedIndex = -1;
    private int pendingCount = 0;

    private TextView unitNameView;
    private TextView numInfoView;

    private TextView answerDurationView;
    private TextView answerRightNumView;

    private TextView answerRightTextView;
    private TextView answerRightRateView;

    private AddErrorBookActivity.ErrorBookPayload errorBookCache = new AddErrorBookActivity.ErrorBookPayload();
    /**
     * Per-question-id override for the unanswered flag, applied in refreshData; ids with no entry
     * keep the question's current flag.
     */
    private Map<String, Boolean> answerStates = new HashMap<String, Boolean>();
    /**
     * Redo questions in group order, then question order, rebuilt by refreshData; passed to
     * SeeErrorActivity, and its size decides whether the left button is enabled.
     */
    private List<HomeworkInfo.QuestionRef> errorItems = new ArrayList<HomeworkInfo.QuestionRef>();

    private String examId;
    /**
     * keyword is a question id and highlight the favorite flag that refreshData applies to the
     * question with that id.
     */
    private String keyword;
    private boolean highlight = false;
    private int sourceType;
    private int sourceIndex;
    private String homeworkId = "";
    private int homeworkSubIndex;
    /**
     * Number of redo questions whose getRedoRight() is -2; refreshData stores it as the exam's
     * wait-note count.
     */
    private int firstWrongCount = 0;
    /**
     * Index in errorItems of the first of those questions, where SeeErrorActivity starts; reset to
     * 0 once no notes are pending.
     */
    private int firstWrongPosition = 0;
    private String practiceType = "";

    public ExamResultDialog(Context context) {
        super(context, R.style.dialog_fullscreen, Priority.LOW);
        // Back and outside taps cannot dismiss the dialog; onKeyDown handles the back key by
        // finishing the owner activity.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_result_show_fragment);
        initViews();
    }

    /**
     * Only stores state: nothing is redrawn until refreshData runs, either from initViews on
     * create or from setKeyword or setExamInfo.
     */
    public void bindExam(HomeworkInfo examData, String unitName, String practiceType) {
        this.examData = examData;
        this.unitName = unitName;
        lastPosition = -1;
        selectedIndex = -1;
        this.practiceType = practiceType;
    }

    public void setHomeworkInfo(String homeworkId, int subIndex) {
        this.homeworkId = homeworkId;
        this.homeworkSubIndex = subIndex;
    }

    public void setKeyword(String keyword, boolean highlight) {
        this.keyword = keyword;
        this.highlight = highlight;
        refreshData();
    }

    /**
     * A non-empty accuracy overrides the exam's value and marks it fully scored. examData must
     * already be bound, because it is written without a null check.
     */
    public void setExamInfo(String id, int type, int index, String accuracy) {
        this.examId = id;
        this.sourceType = type;
        this.sourceIndex = index;
        if (!StringUtils.isEmpty(accuracy)) {
            examData.setAccuracy(accuracy);
            examData.setAllScored(true);
        }
        refreshData();
    }

    /**
     * getOwnerActivity() supplies resources and the inflater, so an owner activity must be set
     * before the dialog is created.
     */
    private void initViews() {
        lineView = findViewById(R.id.line);
        submitView = findViewById(R.id.exam_submit);
        leftLayout = findViewById(R.id.left_layout);
        View bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setBackgroundColor(0xff000000);
        submitView.setBackgroundColor(0xff000000);
        leftLayout.setBackgroundColor(0xff000000);
        submitAnswersView = (TextView) findViewById(R.id.exam_submit_answers);
        submitAnswersView.setBackgroundColor(Color.TRANSPARENT);
        submitAnswersView.setText("查看解析");
        leftTextView = (TextView) findViewById(R.id.left_text);
        leftTextView.setBackgroundColor(Color.TRANSPARENT);
        leftTextView.setTextColor(getOwnerActivity().getResources().getColorStateList(R.color.add_error_text_color));
        leftTextView.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // Inflated without a parent, then added as a non-selectable list header, so it scrolls
        // with the group rows.
        View listHeader = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.exam_result_title_layout, null, false);
        answerRightTextView = (TextView) listHeader.findViewById(R.id.answer_right_text);
        answerRightRateView = (TextView) listHeader.findViewById(R.id.answer_right_rate);
        unitNameView = (TextView) listHeader.findViewById(R.id.unit_name_view);
        unitNameView.setText(unitName);
        answerDurationView = (TextView) listHeader.findViewById(R.id.answer_druation);
        answerRightNumView = (TextView) listHeader.findViewById(R.id.answer_right_num);

        listView = (ListView) findViewById(R.id.exam_list_view);
        adapter = new ExamResultAdapter();

        TextView textTip = (TextView) LayoutInflater.from(getOwnerActivity()).inflate(R.layout.blank_text_view, null, false);
        textTip.setText("点击题号查看解析");
        textTip.setTextSize(14.0f);
        // This padding is in raw pixels, while the drawable padding below is converted from 6dp.
        textTip.setPadding(0, 24, 0, 10);
        textTip.setTextColor(0xff717171);
        textTip.setCompoundDrawablePadding(StringUtils.dipToPx(getOwnerActivity(), 6.0f));
        textTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.exam_reuslt_tip);

        // Header and footer are added before setAdapter, which older Android versions require.
        listView.addHeaderView(listHeader, null, false);
        listView.addFooterView(textTip, null, false);
        listView.setAdapter(adapter);

        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setIconVisibility(View.VISIBLE, View.GONE);
        headerView.setIcon(R.drawable.cancle);
        headerView.setCenterText("练习报告");
        headerView.setOnHeaderClickListener(new HeaderBackListener(this));

        refreshData();
    }

    public void refreshData() {

        // Counters and both lists are cleared first, so repeated calls rebuild from scratch
        // instead of appending.
        firstWrongPosition = 0;
        firstWrongCount = 0;

        errorItems.clear();
        errorBookCache.getSections().clear();
        // With no exam bound, nothing is drawn and the cleared state stays.
        if (examData != null) {
            List<AddErrorBookActivity.ErrorBookSection> errorSections = new ArrayList<AddErrorBookActivity.ErrorBookSection>();

            List<HomeworkInfo.QuestionGroup> gList = examData.getQuestionBoxes();
            List<ExamSubmitFragment.SectionItem> items = new ArrayList<ExamSubmitFragment.SectionItem>();

            // One SectionItem per question group, in order, holding one QuestionState for each
            // numbered cell shown under that group.
            for (int i = 0; i < gList.size(); ++i) {
                HomeworkInfo.QuestionGroup g = gList.get(i);
                AddErrorBookActivity.ErrorBookSection section = new AddErrorBookActivity.ErrorBookSection();
                List<HomeworkInfo.QuestionRef> wrongQuestion = new ArrayList<HomeworkInfo.QuestionRef>();
                section.setTitle(g.title);
                ExamSubmitFragment.SectionItem item = new ExamSubmitFragment.SectionItem();
                item.title = g.title;

                List<ExamSubmitFragment.QuestionState> states = new ArrayList<ExamSubmitFragment.QuestionState>();

                List<QuestionPage.Question> qList = g.questions;

                for (int j = 0; j < qList.size(); ++j) {
                    QuestionPage.Question q = qList.get(j);
                    Boolean hasUnanswered = answerStates.get(q.getQuestionId());
                    if (hasUnanswered != null) {
                        q.setHasUnanswered(hasUnanswered.booleanValue());
                    }

                    if (StringUtils.isEqual(q.getQuestionId(), keyword)) {
                        q.setFavorite(highlight);
                    }

                    List<QuestionPage.SubContent> subs = new ArrayList<QuestionPage.SubContent>();

                    // numberType 1 gives one cell per sub content, numbered seq, seq+1 and so on;
                    // numberType 2 gives a single cell numbered seq and scored by the question's
                    // status; any other type adds no cell. For example, a type-1 question with seq
                    // 5 and three sub contents yields cells 5, 6 and 7.
                    int rank = q.getRank();
                    switch (q.getNumberType()) {
                        case 1:
                            for (int k = 0; k < q.getSubContents().size(); ++k) {
                                QuestionPage.SubContent c = q.getSubContents().get(k);
                                if (!c.isRight()) {
                                    subs.add(c);
                                }
                                ExamSubmitFragment.QuestionState state = new ExamSubmitFragment.QuestionState();
                                state.checked = true;
                                state.groupIndex = rank;
                                state.index = q.getSeq() + k;
                                // correct follows whether the exam is scored online, not whether
                                // this answer was right.
                                if (!examData.isCanOnline()) {
                                    state.correct = false;

                                } else {
                                    state.correct = true;
                                }
                                // The cell's score is the first vacant status; with none, score
                                // keeps its default.
                                if (c.getVacantStatus().size() > 0) {
                                   state.score = c.getVacantStatus().get(0);
                                }

                                states.add(state);
                            }
                            break;

                        case 2:
                            ExamSubmitFragment.QuestionState state = new ExamSubmitFragment.QuestionState();
                            state.checked = true;
                            state.groupIndex = rank;
                            state.index = q.getSeq();
                            if (!examData.isCanOnline()) {
                                state.correct = false;

                            } else {
                                state.correct = true;
                            }
                            state.score = q.getStatus();

                            states.add(state);
                            break;
                        default:
                            break;
                    }

                    // questions to redo are collected for the error browser
                    if (q.isRedo() && (q.getStatus() == -2 || q.getStatus() == 0 || q.getStatus() == 2)) {
                        QuestionPage.Question qq = q.copy();

                        HomeworkInfo.QuestionRef ref = new HomeworkInfo.QuestionRef(1,
                                examData.getTotalCount(), g.title);
                        // A redoRight of -2 counts as pending, and the first one marks where the
                        // browser opens. For example, redo questions with redoRight -2, 1, -2 give
                        // a count of 2 and position 0.
                        if (q.getRedoRight() == -2) {
                            if (firstWrongCount == 0) {
                                firstWrongPosition = errorItems.size();
                            }
                            firstWrongCount++;
                        }
                        ref.question = qq;
                        // Set before the add, so score holds this ref's own index in errorItems,
                        // starting at 0.
                        ref.score = errorItems.size();
                        errorItems.add(ref);
                    }
                }

                item.questions = states;
                items.add(item);

                if (section.getItems().size() > 0) {
                    errorSections.add(section);
                }
            }
            // Overwrites the wait-note count, so decrements from reduceErrorCount are replaced by
            // the recount on every refresh.
            examData.setWaitNoteCount(firstWrongCount);
            errorBookCache.setSections(errorSections);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            String accuracy = examData.getAccuracy();
            // Drops the percent sign so the number and the % label can be styled separately, e.g.
            // 85% shows 85. getAccuracy must not return null here.
            String result = accuracy.replace("%", "");
            int totalCount = examData.getTotalCount();
            long duration = examData.getDuration();

            examData.getCanAnswerVacant();

            // For example, 12 questions give 共12题 followed by the formatted duration.
            String bottomString = "共" + totalCount + "题 " + TimeFormatter.formatDuration(duration);

            // Exams scored online show duration and accuracy; other exams hide the whole summary.
            if (examData.isCanOnline()) {
                answerDurationView.setText(bottomString);
                answerRightNumView.setText(result);
                answerRightRateView.setText("%");
                answerRightRateView.setTextColor(0xff22a86c);
                answerRightRateView.setTextSize(StringUtils.scaleTextSize(14.0f));
                answerDurationView.setVisibility(View.VISIBLE);
                answerRightNumView.setVisibility(View.VISIBLE);
                answerRightTextView.setVisibility(View.VISIBLE);
                answerRightRateView.setVisibility(View.VISIBLE);
            } else {
                answerRightNumView.setVisibility(View.GONE);
                answerDurationView.setVisibility(View.GONE);
                answerRightTextView.setVisibility(View.GONE);
                answerRightRateView.setVisibility(View.GONE);
            }
            // With an empty accuracy, correctType 2 or 1 replaces the summary with a small pending
            // label. These checks come after the online branch so their visibility settings win.
            if (examData.getCorrectType() == 2 && StringUtils.isEmpty(accuracy)) {
                answerRightTextView.setVisibility(View.GONE);
                answerRightRateView.setVisibility(View.VISIBLE);
                answerRightNumView.setVisibility(View.GONE);
                answerRightRateView.setText("部分待自评");
                answerRightRateView.setTextColor(0xff26a6d1);
                answerRightRateView.setTextSize(StringUtils.scaleTextSize(6.0f));
            }
            if (examData.getCorrectType() == 1 && StringUtils.isEmpty(accuracy)) {
                answerRightTextView.setVisibility(View.GONE);
                answerRightRateView.setVisibility(View.VISIBLE);
                answerRightNumView.setVisibility(View.GONE);
                answerRightRateView.setText("部分待批改");
                answerRightRateView.setTextColor(0xff26a6d1);
                answerRightRateView.setTextSize(StringUtils.scaleTextSize(6.0f));
            }
            updateErrorBookButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_submit:
                // Analysis always starts at group 0, sub-question 0.
                postAnalysisEvents(0, 0);
                break;
            case R.id.left_layout:
                // The redo list is wrapped in a new HomeworkInfo to travel as an intent extra, and
                // the browser opens at firstWrongPosition.
                HomeworkInfo info = new HomeworkInfo();
                info.setQuestionRefs(errorItems);
                Intent intent = new Intent(getOwnerActivity(), SeeErrorActivity.class);
                intent.putExtra("data_item", info);
                intent.putExtra("is_analysis", true);
                intent.putExtra("homework_id", homeworkId);
                intent.putExtra("key_sub_index", homeworkSubIndex);
                AnalysisPosition pos = new AnalysisPosition(firstWrongPosition, 0);
                intent.putExtra("anslysis_item", pos);
                intent.putExtra("key_practice_type", practiceType);
                getOwnerActivity().startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Posts the group index, the sub index and a combined AnalysisPosition as three separate
     * events, in that order.
     */
    private void postAnalysisEvents(int index, int subIndex) {
        EventCenter.post(new EventCenter.Event(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, Integer.valueOf(index)));
        EventCenter.post(new EventCenter.Event(EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED, Integer.valueOf(subIndex)));
        EventCenter.post(new EventCenter.Event(EventCodes.EXAM_RESULT_ANALYSIS_POSITION_SELECTED, new AnalysisPosition(index, subIndex)));
    }

    /**
     * Lowers the pending count by one on each call, with no lower bound. At 0 or below, the button
     * switches to browse mode and the start position resets to 0. The next refreshData recounts.
     */
    public void reduceErrorCount() {
        if (examData != null) {
            examData.setWaitNoteCount(examData.getWaitNoteCount() - 1);
            updateErrorBookButton();
        }
    }

    /**
     * Three states: disabled when there are no redo items, labelled with the count while notes are
     * pending (e.g. 改错题(3)), and a browse label once the count is 0 or less.
     */
    private void updateErrorBookButton() {
        if (errorItems.size() > 0) {
            leftLayout.setEnabled(true);
            leftTextView.setEnabled(true);
            if (examData.getWaitNoteCount() <= 0) {
                firstWrongPosition = 0;
                leftTextView.setText("错题浏览");
            } else {
                leftTextView.setText("改错题(" + examData.getWaitNoteCount() + ")");
            }
        } else {
            leftTextView.setText("改错题");
            leftTextView.setEnabled(false);
            leftLayout.setEnabled(false);
        }

    }

    /**
     * Serializable so it can be sent both as an intent extra and as an event payload; the fixed
     * serialVersionUID keeps its serialized form stable.
     */
    public static class AnalysisPosition implements Serializable {
        private static final long serialVersionUID = -2887571017932176072L;
        public int index;
        public int subIndex;

        public AnalysisPosition(int index, int subIndex) {
            this.index = index;
            this.subIndex = subIndex;
        }
    }

    /**
     * Back finishes the owner activity and consumes the key, so the dialog closes together with
     * its activity; without an owner, the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getOwnerActivity() != null) {
            getOwnerActivity().finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each row is one question group. setItems swaps in the caller's list, so refreshData calls
     * notifyDataSetChanged afterwards.
     */
    public class ExamResultAdapter extends BaseAdapter {

        private List<ExamSubmitFragment.SectionItem> items = new ArrayList<ExamSubmitFragment.SectionItem>();

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for any position outside the list.
         */
        public ExamSubmitFragment.SectionItem getItemAt(int pos) {
            if (pos >= 0 && pos < getCount()) {
                return items.get(pos);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; only views that are an ExamResultItemView get bound, and each
            // bound row is forced to the expanded state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.exam_result_list_item_layout, null, false);
            }

            if (convertView instanceof ExamResultItemView) {
                ExamSubmitFragment.SectionItem item = getItemAt(position);
                item.expanded = true;
                if (item != null) {
                    ((ExamResultItemView) convertView).bindData(item, false);
                }
            }

            return convertView;
        }

        public void setItems(List<ExamSubmitFragment.SectionItem> items) {
            this.items = items;
        }
    }

}
