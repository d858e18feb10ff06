/*
 * Shows one word question as a grid of pictures whose paths come from the question's first
 * sub-content, with the word's pronunciation loaded into the audio view. Each picture's height is
 * the screen width read in onCreate, minus a 30 dp margin, divided by three. A tap posts the
 * chosen letter as a JSON array and disables further taps. An answer-result event stores the right
 * and wrong positions in the inner adapter, which redraws cells with a right or wrong overlay, and
 * forwards the result with the question index and word id. Time-up submits an empty answer, and
 * audio is stopped in onStop and released in onDestroyView.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.AudioPlayView;
import com.sybelio.studycraft.view.FixGridView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WordOptionPicFragment extends Fragment implements
        AdapterView.OnItemClickListener, EventCenter.EventSubscriber {

    /**
     * Maps grid positions to answer letters, for example position 2 to "C", and back through
     * indexOf, which returns -1 for a letter not in the table.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMN";

    private FixGridView gridView;
    private PicAdapter adapter;
    private SelfStudyQuestionResult.Question questionItem;
    private AudioPlayView audioPlayView;
    /**
     * Screen width in pixels, set in onCreate and used by the adapter to size every cell; it stays
     * 0 until then.
     */
    private int screenWidth = 0;

    private int correctIndex = -1;

    private int questionIndex = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must carry the serialized question under key_question_item and its position
        // under key_question_index.
        Bundle args = getArguments();
        questionItem = (SelfStudyQuestionResult.Question) args
                .getSerializable("key_question_item");

        questionIndex = args.getInt("key_question_index");
        // The width is read once, from the activity's default display.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.word_option_pic_view, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (FixGridView) view.findViewById(R.id.fix_grid_view);
        audioPlayView = (AudioPlayView) view.findViewById(R.id.audio_play_view);
        View indexView = view.findViewById(R.id.index);
        indexView.setVisibility(View.GONE);
        TextView wordTv = (TextView) view.findViewById(R.id.word_name);

        List<String> datas = new ArrayList<String>();
        if (questionItem.subContents != null && questionItem.subContents.size() > 0) {
            // The first sub-content's options hold the picture paths handed to the adapter.
            datas = questionItem.subContents.get(0).options;
            wordTv.setText(questionItem.subContents.get(0).content);
            if (questionItem.subContents.get(0).answers.size() > 0) {
                correctIndex = LETTERS.indexOf(questionItem.subContents.get(0).answers
                        .get(0));
            }
        }
        CardListResponseData.Card card = questionItem.word;
        if (card != null) {
            audioPlayView.setAudio(card.audioUkUrl,
                    card.audioUsUrl, card.pronounceUs, card.pronounceUk);
        }
        // prepare runs even when no card supplied audio.
        audioPlayView.prepare();
        adapter = new PicAdapter(datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        EventCenter.subscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
                this);
        // These subscriptions are paired with the unsubscribes in onDestroyView.
        EventCenter.subscribe(EventCodes.WORD_TEST_TIME_UP, this);
        // play automatically only when the setting is on
        boolean auto = PreferenceUtils.getBoolean("shared_preferences_set",
                "auto_audio_voca", false);
        if (auto) {
            audioPlayView.play();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // send the chosen option letter as a JSON array
        String answer = LETTERS.charAt(position) + "";
        JSONArray ja = new JSONArray();
        ja.put(answer);
        EventCenter.post(new EventCenter.Event(
                EventCodes.WORD_ANSWER_SUBMITTED,
                ja.toString()));
        // Removing the listener after the first tap accepts only one tapped answer per question
        // view.
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops, while the player itself is kept until
        // onDestroyView releases it.
        if (audioPlayView != null) {
            audioPlayView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing here means a destroyed view no longer reacts to result and time-up events.
        EventCenter.unsubscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
                this);
        EventCenter.unsubscribe(EventCodes.WORD_TEST_TIME_UP,
                this);

        if (audioPlayView != null) {
            audioPlayView.release();
        }
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        int what = event.code;
        switch (what) {
            case EventCodes.WORD_ANSWER_RESULT_RECEIVED:
                if (adapter != null && event.data != null
                        && event.data instanceof SelfStudyAnswerResult) {
                    SelfStudyAnswerResult result = (SelfStudyAnswerResult) event.data;
                    int rightPostition =-1;
                    // For right answers ["B"] and user answers ["E"] this yields 1 and 4; a null
                    // list, an empty list or an empty first user answer keeps wrongPostition at
                    // -1.
                    if(result.getRightAnswers() != null && result.getRightAnswers().size() > 0){
                        rightPostition = LETTERS.indexOf(result.getRightAnswers().get(0));
                    }
                    int wrongPostition = -1;
                    if (result.getAnswers() != null && result.getAnswers().size() > 0 && !StringUtils.isEmpty(result.getAnswers().get(0))) {
                        wrongPostition = LETTERS.indexOf(result.getAnswers()
                                .get(0));
                    }
                    // setResult only stores the positions; notifyDataSetChanged makes the grid
                    // rebind its visible cells so getView draws the overlays.
                    adapter.setResult(rightPostition,
                            wrongPostition);
                    adapter.notifyDataSetChanged();

                    // The forwarded extra pairs this question's position and word id with the
                    // server result.
                    WordTrainActivity.QuestionExtra extra = new WordTrainActivity.QuestionExtra(
                            questionIndex, questionItem.word.id);
                    extra.question = (SelfStudyAnswerResult) event.data;
                    EventCenter.post(new EventCenter.Event(
                            EventCodes.WORD_QUESTION_ANSWERED, extra));
                }
                break;
            case EventCodes.WORD_TEST_TIME_UP:
                // send an empty answer
                JSONArray ja = new JSONArray();
                // A time-up posts [""] through the same answer-submitted event a tap uses.
                ja.put("");
                EventCenter.post(new EventCenter.Event(
                        EventCodes.WORD_ANSWER_SUBMITTED,
                        ja.toString()));
                break;
            default:
                break;
        }
    }

    private class PicAdapter extends BaseAdapter {
        /**
         * Holds the picture paths; the constructor replaces this initial list with the options
         * list it receives, by reference.
         */
        private List<String> items = new ArrayList<String>();

        /**
         * Positions to mark as right and wrong; -1 marks none, and no grid position equals it.
         */
        private int rightIndex = -1;
        private int wrongIndex = -1;

        public PicAdapter(List<String> options) {
            items = options;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public String getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Call notifyDataSetChanged after this; the new marks appear only when cells are rebound.
         */
        public void setResult(int rightIndex, int wrongIndex) {
            this.rightIndex = rightIndex;
            this.wrongIndex = wrongIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated and its three child views cached in a ViewHolder tag; a
            // recycled cell reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        WordOptionPicFragment.this.getActivity()).inflate(
                        R.layout.word_pic_view, null, false);
                ViewHolder holder = new ViewHolder();
                holder.imageView = (AutoDownloadImgView) convertView
                        .findViewById(R.id.item_img);
                holder.resultBgView = convertView
                        .findViewById(R.id.result_bg_view);
                holder.resultImg = convertView.findViewById(R.id.result_img);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            String path = getItemAt(position);
            // three pictures per row
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((screenWidth - StringUtils.dipToPx(
                            WordOptionPicFragment.this.getActivity(), 30.0f)) / 3.0f));
            // With a 1080-px screen and dipToPx returning 90 for 30 dp, each image is (1080 - 90)
            // / 3 = 330 px high; the cast drops any fraction.
            holder.imageView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((screenWidth - StringUtils.dipToPx(
                            WordOptionPicFragment.this.getActivity(), 30.0f)) / 3.0f));
            // The result overlay gets the same height so it covers the picture.
            holder.resultBgView.setLayoutParams(bgLayoutParams);

            holder.imageView.loadImageWithPlaceholder(path,
                    R.drawable.default_photo_small_img);
            // Both overlay views are hidden first because a recycled cell may still show a mark
            // from another position.
            holder.resultBgView.setVisibility(View.GONE);
            holder.resultImg.setVisibility(View.GONE);

            // With rightIndex 1 and wrongIndex 3, cell 1 gets the right mark and cell 3 the wrong
            // mark; other cells stay plain.
            if (position == rightIndex) {
                holder.resultBgView.setVisibility(View.VISIBLE);
                holder.resultImg.setVisibility(View.VISIBLE);
                holder.resultBgView
                        .setBackgroundColor(-1725781908);
                holder.resultImg.setBackgroundResource(R.drawable.pic_select_right);
            }

            // When the wrong position equals the right one the pick was correct, so only the right
            // mark set above is kept.
            if (position == wrongIndex && wrongIndex != rightIndex) {
                holder.resultBgView.setVisibility(View.VISIBLE);
                holder.resultImg.setVisibility(View.VISIBLE);
                holder.resultBgView
                        .setBackgroundColor(-1713613472);
                holder.resultImg.setBackgroundResource(R.drawable.pic_select_wrong);
            }

            return convertView;
        }

        /**
         * Caches the cell's image, overlay background and result icon so getView need not look
         * them up on each rebind.
         */
        private class ViewHolder {
            public AutoDownloadImgView imageView;
            public View resultBgView;
            public View resultImg;
        }
    }
}
