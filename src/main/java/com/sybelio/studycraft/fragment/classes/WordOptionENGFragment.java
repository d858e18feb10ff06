/*
 * Shows one word question as a tappable list of text options from its first sub-content, with the
 * word's pronunciation loaded into the audio view. Audio is prepared on every view creation and
 * played at once only when the auto_audio_voca preference is on. It is stopped in onStop and
 * released in onDestroyView. A tap posts the chosen letter as a JSON array and disables further
 * taps. An answer-result event marks the right and wrong rows and forwards the result with the
 * question index and word id, and a time-up event submits an empty answer.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.WordOptionAdapter;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.AudioPlayView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WordOptionENGFragment extends Fragment implements
        AdapterView.OnItemClickListener, EventCenter.EventSubscriber {

    /**
     * Maps option positions to answer letters, for example position 1 to "B", and back through
     * indexOf, which returns -1 for a letter not in the table.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMN";

    private ListView listView;
    private WordOptionAdapter adapter;
    private SelfStudyQuestionResult.Question questionItem;
    private AudioPlayView audioPlayView;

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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.word_option_text_view, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.fix_list_view);
        audioPlayView = (AudioPlayView) view.findViewById(R.id.audio_play_view);
        View indexView = view.findViewById(R.id.index);
        indexView.setVisibility(View.GONE);
        TextView wordTv = (TextView) view.findViewById(R.id.word_name);

        List<String> datas = new ArrayList<String>();
        // The first sub-content drives the options, the displayed word and the correct letter. With no
        // sub-contents the list is empty and the word blank.
        if (questionItem.subContents != null && questionItem.subContents.size() > 0) {
            datas = questionItem.subContents.get(0).options;
            wordTv.setText(questionItem.subContents.get(0).content);
            if (questionItem.subContents.get(0).answers.size() > 0) {
                correctIndex = LETTERS.indexOf(questionItem.subContents.get(0).answers
                        .get(0));
            }
        }
        CardListResponseData.Card card = questionItem.word;
        if (card != null) {
            // The card's UK and US audio URLs, then its US and UK pronunciations, are passed in
            // that order; with no card no audio is set before prepare.
            audioPlayView.setAudio(card.audioUkUrl,
                    card.audioUsUrl, card.pronounceUs, card.pronounceUk);
        }

        // prepare runs even when no card supplied audio.
        audioPlayView.prepare();
        adapter = new WordOptionAdapter(getActivity(), datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        EventCenter.subscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
                this);
        EventCenter.subscribe(EventCodes.WORD_TEST_TIME_UP, this);
        // Auto-play stays off unless the shared_preferences_set store holds auto_audio_voca as
        // true; a missing value counts as false.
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
        // Dropping the listener after the first tap allows one tapped answer per question view.
        listView.setOnItemClickListener(null);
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

        // Unsubscribing here pairs with the subscriptions in onViewCreated, so a destroyed view no
        // longer reacts to result and time-up events.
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
                    // For right answers ["A"] and user answers ["C"] this yields 0 and 2; a null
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
                    adapter.setAnswerState(rightPostition,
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

}
